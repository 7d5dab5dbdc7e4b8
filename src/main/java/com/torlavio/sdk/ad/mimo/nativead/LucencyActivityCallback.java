/*
 * Pauses and resumes the 30-second refresh timer of a LucencyNativeAd along with the host
 * activity's lifecycle. onPause records the time and cancels the pending refresh. onResume reposts
 * it with only the time the pause did not use up. Every other lifecycle hook is empty.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.torlavio.sdk.base.IActivityCallback;

import java.util.Calendar;

class LucencyActivityCallback implements IActivityCallback {
    final LucencyNativeAd owner;

    LucencyActivityCallback(LucencyNativeAd ad) {
        owner = ad;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onResume() {
        // lastPauseTime stays 0 until onPause has run while the ad was showing, so a resume with
        // no recorded pause never posts a refresh.
        if (owner.isShowing && null != owner.handler && owner.lastPauseTime != 0) {
            long elapsed = Calendar.getInstance().getTime().getTime() - owner.lastPauseTime;
            // The pause counts toward the 30-second wait. For example, resuming 12000 ms after the
            // pause posts the refresh in 18000 ms. A pause longer than 30 s refreshes at once.
            if (elapsed <= 30000) {
                owner.handler.postDelayed(owner.refreshTask, 30000 - elapsed);
            }else {
                owner.handler.postDelayed(owner.refreshTask, 0);
            }
        }
    }

    @Override
    public void onPause() {
        if (owner.isShowing && null != owner.handler) {
            owner.lastPauseTime = Calendar.getInstance().getTime().getTime();
            // Without this cancel, the refresh would still fire while the activity is in the
            // background.
            owner.handler.removeCallbacks(owner.refreshTask);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onRestart() {
    }
}

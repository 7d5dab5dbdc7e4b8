/*
 * Receives display events for an ActivityInterstitialAd and forwards them to its owner. Clicks go
 * to onClick, shown and render-failure events go to onShow, and a close goes to hide. Video
 * completion and skip are only logged and change no state.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.torlavio.sdk.MARSDK;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

/**
 * A close goes to the owner's hide, whose doHide sends result 101.
 */
class ActivityInterstitialInteractionListener implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {
    final ActivityInterstitialAd owner;
    ActivityInterstitialInteractionListener(ActivityInterstitialAd owner){
        this.owner = owner;
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        owner.onClick();
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.d("MARSDK-AD", "inters video onAdClosed");
        owner.hide();
    }

    /**
     * A render failure sends result 101 with "0", the same report doHide makes, then marks the
     * show as failed. hide is not called on this path.
     */
    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
        Log.d("MARSDK-AD", "inters video onAdRenderFail:" + code +":"+msg);
        MARSDK.getInstance().onResult(101,"0");
        owner.onShow(false, msg);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        owner.onShow(true, null);
        Log.d("MARSDK-AD", "inters video onAdShown");
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
         Log.d("MARSDK-AD", "inters video onAdVideoComplete");
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        Log.d("MARSDK-AD", "reward video onAdVideoSkipped");
    }
}

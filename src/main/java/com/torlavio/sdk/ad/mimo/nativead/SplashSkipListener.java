/*
 * Skip-button handler that hides the splash at once instead of waiting for the countdown.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.view.View;

class SplashSkipListener implements View.OnClickListener {
    final MimoSplashAd owner;

    SplashSkipListener(MimoSplashAd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hide();
    }
}

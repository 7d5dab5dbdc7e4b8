/*
 * Click handler that hides the given native interstitial ad when its view is tapped.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.view.View;

class NativeIntersCloseListener implements View.OnClickListener {
    final NativeIntersAd ad;

    NativeIntersCloseListener(NativeIntersAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        ad.hide();
    }
}

/*
 * Close-button handler that hides the overlay and restarts the 30-second refresh wait.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.view.View;

class LucencyCloseListener implements View.OnClickListener {
    final LucencyNativeAd owner;
    LucencyCloseListener(LucencyNativeAd ad) {
        owner = ad;
    }

    @Override
    public void onClick(View v) {
        owner.hideAndRescheduleRefresh();
    }
}

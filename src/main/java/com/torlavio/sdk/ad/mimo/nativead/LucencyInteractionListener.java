/*
 * Forwards Mimo feed-ad interaction events for the overlay ad. An error is reported as a failed
 * show. A click hides the overlay, restarts its 30-second refresh timer and then reports the click
 * to the owner.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class LucencyInteractionListener implements MMFeedAd.FeedAdInteractionListener {
    final LucencyNativeAd owner;
    LucencyInteractionListener(LucencyNativeAd ad) {
        owner = ad;
    }


    @Override
    public void onAdShown(MMFeedAd mmFeedAd) { }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeLucency] onAdError mmAdError:" + mmAdError.toString());
        owner.onShow(false, mmAdError.toString());
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        // Hiding first means the refresh is already rescheduled before the click is reported.
        owner.hideAndRescheduleRefresh();
        owner.onClick();
    }
}

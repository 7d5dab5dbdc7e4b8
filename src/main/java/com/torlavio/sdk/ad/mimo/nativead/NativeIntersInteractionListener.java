/*
 * Relays interaction callbacks of a native interstitial feed ad back to its NativeIntersAd.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class NativeIntersInteractionListener implements MMFeedAd.FeedAdInteractionListener {
    final NativeIntersAd ad;
    NativeIntersInteractionListener(NativeIntersAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) {
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        Log.d("MARSDK-AD","native inters click");
        Log.d("MARSDK-AD", "onAdClicked: 1");
        // The click is reported before hiding, so any ad click also closes the interstitial.
        ad.onClick();
        ad.hide();
    }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeInters] onAdError mmAdError:" + mmAdError.toString());
        // An interaction error is reported as a failed show carrying the error text.
        ad.onShow(false,mmAdError.toString());
    }
}

/*
 * Forwards interaction events for the native splash ad. An error is reported as a failed show, and
 * a click is reported through onClick before the splash is hidden.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class SplashInteractionListener implements MMFeedAd.FeedAdInteractionListener {
    final MimoSplashAd owner;
    SplashInteractionListener(MimoSplashAd ad) {
        owner = ad;
    }

    @Override
    public void onAdShown(MMFeedAd mmFeedAd) { }

    @Override
    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeSplash] onAdError mmAdError:" + mmAdError.toString());
        owner.onShow(false, mmAdError.toString());
    }

    @Override
    public void onAdClicked(MMFeedAd mmFeedAd) {
        Log.d("MARSDK-AD", "native inters click");
        owner.onClick();
        owner.hide();
    }
}

/*
 * Receives the load outcome for an ActivityInterstitialAd. On success it hands the ad to the
 * owner's interstitialAd field and reports onLoad(true); on error it logs and reports
 * onLoad(false) with the error text.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

class ActivityInterstitialLoadListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener{

    final ActivityInterstitialAd owner;
    ActivityInterstitialLoadListener(ActivityInterstitialAd owner){
        this.owner = owner;
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "onFullScreenInterstitialAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    /**
     * The ad is stored before onLoad is reported, so code reacting to a successful load can
     * already show it.
     */
    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitialAd) {
        owner.interstitialAd = interstitialAd;
        owner.onLoad(true, null);
    }
}

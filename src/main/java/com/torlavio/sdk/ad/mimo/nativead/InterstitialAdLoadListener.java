/*
 * Reports the interstitial load result to InterstitialAd. A loaded ad is stored in interstitialAd
 * and then signalled with onLoad(true); an error is logged and signalled with onLoad(false) plus
 * the error text.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

class InterstitialAdLoadListener implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener{

    final InterstitialAd owner;
    InterstitialAdLoadListener(InterstitialAd owner){
        this.owner = owner;
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "onFullScreenInterstitialAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    /**
     * Storing the ad before onLoad lets code reacting to the success call show it straight away.
     */
    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitialAd) {
        owner.interstitialAd = interstitialAd;
        owner.onLoad(true, null);
    }
}

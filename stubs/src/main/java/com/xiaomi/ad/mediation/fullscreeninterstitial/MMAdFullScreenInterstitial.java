/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Loads a template full-screen interstitial for one placement id. */
public class MMAdFullScreenInterstitial extends AdStandIn.Loader {
    private MMAdConfig config;
    private FullScreenInterstitialAdListener listener;

    public MMAdFullScreenInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        this.config = config;
        this.listener = listener;
        answer();
    }

    @Override
    protected void onError(MMAdError error) {
        listener.onFullScreenInterstitialAdLoadError(error);
    }

    @Override
    protected void onLoaded(AdStandIn.Entry entry) {
        listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(entry, config.getInsertActivity()));
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}

/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Loads a template full-screen interstitial for one placement id. */
public class MMAdFullScreenInterstitial {
    private final String placementId;
    private boolean created;

    public MMAdFullScreenInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Must be called once before load. */
    public void onCreate() {
        created = true;
    }

    /** Answers later on the main looper with the ad, or an error. */
    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAdError error = AdStandIn.loadError(created, placementId);
        AdStandIn.postLoadAnswer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onFullScreenInterstitialAdLoadError(error);
                    return;
                }
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(
                        AdStandIn.find(placementId), config == null ? null : config.getInsertActivity()));
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}

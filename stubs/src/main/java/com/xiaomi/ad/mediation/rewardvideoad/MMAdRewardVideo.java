/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Loads a template reward video for one placement id. */
public class MMAdRewardVideo {
    private final String placementId;
    private boolean created;

    public MMAdRewardVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Must be called once before load. */
    public void onCreate() {
        created = true;
    }

    /** Answers later on the main looper with the ad, or an error. */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = AdStandIn.loadError(created, placementId);
        AdStandIn.postLoadAnswer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onRewardVideoAdLoadError(error);
                    return;
                }
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(AdStandIn.find(placementId),
                        config == null ? new MMAdConfig() : config));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}

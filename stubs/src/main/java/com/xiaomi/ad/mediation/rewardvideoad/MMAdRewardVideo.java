/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/** Loads a template reward video for one placement id. */
public class MMAdRewardVideo extends AdStandIn.Loader {
    private MMAdConfig config;
    private RewardVideoAdListener listener;

    public MMAdRewardVideo(Context context, String placementId) {
        super(placementId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        this.config = config;
        this.listener = listener;
        answer();
    }

    @Override
    protected void onError(MMAdError error) {
        listener.onRewardVideoAdLoadError(error);
    }

    @Override
    protected void onLoaded(AdStandIn.Entry entry) {
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(entry, config));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}

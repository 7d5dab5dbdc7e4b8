/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * A loaded reward video, shown as a plain full-screen dialog. The "video" plays for the
 * inventory's duration; reaching the end reports onAdVideoComplete and then onAdReward.
 */
public class MMRewardVideoAd extends AdStandIn.FullScreenAd {
    private final MMAdConfig config;
    private final long durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener listener;
    private boolean completed;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (isClosed()) {
                return;
            }
            completed = true;
            listener.onAdVideoComplete(MMRewardVideoAd.this);
            listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName,
                    Math.max(1, config.rewardCount), config.userId));
        }
    };

    MMRewardVideoAd(AdStandIn.Entry entry, MMAdConfig config) {
        super(entry);
        this.config = config;
        this.durationMs = entry.durationSeconds * 1000L;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog on the given activity (else the one from
     * MMAdConfig.setRewardVideoActivity) and starts the playback timer. The title reports
     * onAdClicked. Closing before the end first reports onAdVideoSkipped, then always onAdClosed.
     */
    public void showAd(Context context) {
        showOn(context, config.getRewardVideoActivity());
    }

    @Override
    protected void onShown() {
        listener.onAdShown(this);
        handler.postDelayed(completion, durationMs);
    }

    @Override
    protected void onClicked() {
        listener.onAdClicked(this);
    }

    @Override
    protected void onClosed() {
        handler.removeCallbacks(completion);
        if (!completed) {
            listener.onAdVideoSkipped(this);
        }
        listener.onAdClosed(this);
    }

    /** Cancels the playback timer and dismisses the dialog, without reporting anything. */
    public void destroy() {
        handler.removeCallbacks(completion);
        dismiss();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}

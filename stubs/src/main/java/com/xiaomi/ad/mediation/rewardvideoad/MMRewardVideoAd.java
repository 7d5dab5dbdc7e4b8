/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * A loaded reward video, shown as a plain full-screen dialog. The "video" plays for the
 * inventory's duration; reaching the end reports onAdVideoComplete and then onAdReward.
 */
public class MMRewardVideoAd {
    private final AdStandIn.Entry entry;
    private final MMAdConfig config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;
    private boolean completed;
    private boolean closed;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (closed || completed) {
                return;
            }
            completed = true;
            if (listener != null) {
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName,
                        Math.max(1, config.rewardCount), config.userId));
            }
        }
    };

    MMRewardVideoAd(AdStandIn.Entry entry, MMAdConfig config) {
        this.entry = entry;
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog on the given activity (else the one from
     * MMAdConfig.setRewardVideoActivity), reports onAdShown and starts the playback timer. The
     * title reports onAdClicked. The "关闭" button or back closes it: before the end it first
     * reports onAdVideoSkipped, then always onAdClosed. Without a usable activity it reports
     * onAdError.
     */
    public void showAd(Context context) {
        if (dialog != null || closed) {
            return;
        }
        Activity activity = AdStandIn.pickActivity(context, config.getRewardVideoActivity());
        if (activity == null) {
            if (listener != null) {
                listener.onAdError(this, new MMAdError("no running activity to show the reward video on"));
            }
            return;
        }
        dialog = AdStandIn.buildAdDialog(activity, entry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !closed) {
                    listener.onAdClicked(MMRewardVideoAd.this);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShown(this);
        }
        handler.postDelayed(completion, entry.durationSeconds * 1000L);
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(completion);
        dialog.dismiss();
        if (listener != null) {
            if (!completed) {
                listener.onAdVideoSkipped(this);
            }
            listener.onAdClosed(this);
        }
    }

    /** Cancels the playback timer and dismisses the dialog, without reporting anything. */
    public void destroy() {
        closed = true;
        handler.removeCallbacks(completion);
        if (dialog != null) {
            dialog.dismiss();
        }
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

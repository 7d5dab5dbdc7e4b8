/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.xiaomi.ad.mediation.AdStandIn;

/** A loaded full-screen interstitial, shown as a plain full-screen dialog. */
public class MMFullScreenInterstitialAd {
    private final AdStandIn.Entry entry;
    private final Activity insertActivity;
    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;
    private boolean closed;

    MMFullScreenInterstitialAd(AdStandIn.Entry entry, Activity insertActivity) {
        this.entry = entry;
        this.insertActivity = insertActivity;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog on the given activity (else the one from MMAdConfig.setInsertActivity) and
     * reports onAdShown. The title reports onAdClicked; the "关闭" button or back closes it and
     * reports onAdClosed. Without a usable activity it reports onAdRenderFail.
     */
    public void showAd(Context context) {
        if (dialog != null) {
            return;
        }
        Activity activity = AdStandIn.pickActivity(context, insertActivity);
        if (activity == null) {
            if (listener != null) {
                listener.onAdRenderFail(this, -1, "no running activity to show the interstitial on");
            }
            return;
        }
        dialog = AdStandIn.buildAdDialog(activity, entry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !closed) {
                    listener.onAdClicked(MMFullScreenInterstitialAd.this);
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
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        dialog.dismiss();
        if (listener != null) {
            listener.onAdClosed(this);
        }
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}

/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;

/** A loaded full-screen interstitial, shown as a plain full-screen dialog. */
public class MMFullScreenInterstitialAd extends AdStandIn.FullScreenAd {
    private final Activity insertActivity;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(AdStandIn.Entry entry, Activity insertActivity) {
        super(entry);
        this.insertActivity = insertActivity;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog on the given activity (else the one from MMAdConfig.setInsertActivity).
     * The title reports onAdClicked; closing reports onAdClosed.
     */
    public void showAd(Context context) {
        showOn(context, insertActivity);
    }

    @Override
    protected void onShown() {
        listener.onAdShown(this);
    }

    @Override
    protected void onClicked() {
        listener.onAdClicked(this);
    }

    @Override
    protected void onClosed() {
        listener.onAdClosed(this);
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

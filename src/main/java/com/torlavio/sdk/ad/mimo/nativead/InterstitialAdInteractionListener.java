/*
 * Passes interstitial display events to the owning InterstitialAd: click to onClick, shown to
 * onShow(true), render failure to onShow(false) with the SDK message, and close to hide. Video
 * completion and skip callbacks are ignored.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

class InterstitialAdInteractionListener implements MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener{

    final InterstitialAd owner;
    InterstitialAdInteractionListener(InterstitialAd owner){
        this.owner = owner;
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        owner.onClick();
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        owner.hide();
    }

    /**
     * Unlike ActivityInterstitialInteractionListener, a render failure here sends no result to
     * MARSDK and does not hide.
     */
    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
        owner.onShow(false, msg);
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        owner.onShow(true,null);
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }
}

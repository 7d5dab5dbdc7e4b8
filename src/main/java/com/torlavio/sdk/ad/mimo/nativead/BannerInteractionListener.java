/*
 * Forwards banner events to the owning BannerAd: a click goes to onClick, while dismissal and
 * render failure both hide the banner. onAdShow is left empty because BannerAd.doShow reports a
 * successful show itself before drawing.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

class BannerInteractionListener implements MMBannerAd.AdBannerActionListener{
    final BannerAd owner;
    BannerInteractionListener(BannerAd owner){
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        owner.onClick();
    }

    @Override
    public void onAdDismissed() {
        Log.d("MARSDK-AD", "BannerAd onAdDismissed");
        owner.hide();
    }

    @Override
    public void onAdRenderFail(int code, String msg) {
        Log.d("MARSDK-AD", "BannerAd onAdRenderFail. code:"+code + " msg:"+msg);
        owner.hide();
    }

    @Override
    public void onAdShow() {

    }
}

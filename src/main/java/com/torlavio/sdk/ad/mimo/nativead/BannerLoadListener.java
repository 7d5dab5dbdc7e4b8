/*
 * Turns a banner load into a single ad for BannerAd. Only the first ad of the returned list is
 * kept in bannerAd and reported with onLoad(true). An empty list counts as a failure and is
 * reported with a message holding size 0; an SDK error is logged and reported with its text.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

class BannerLoadListener implements MMAdBanner.BannerAdListener{
    final BannerAd owner;
    BannerLoadListener(BannerAd owner){
        this.owner = owner;
    }


    @Override
    public void onBannerAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "onBannerAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> list) {
        if(list.size()>0){
            owner.bannerAd = list.get(0);

            owner.onLoad(true, null);
            
        }else{
            owner.onLoad(false, "onBannerAdLoaded ad list size:" + list.size());
        }
    }
}

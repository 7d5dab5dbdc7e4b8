/*
 * Reports the main feed-ad load for NativeBannerAd. The first ad of a non-empty list becomes
 * feedAd and is reported with onLoad(true); an empty list or an SDK error is reported with
 * onLoad(false) and a message. Only the first ad is used, even when the list holds more.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class NativeBannerLoadListener implements MMAdFeed.FeedAdListener{
    final NativeBannerAd owner;

    NativeBannerLoadListener(NativeBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeBanner] onFeedAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }


    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        if(list.size()>0){
            // The ad is stored before onLoad, so code reacting to success finds it.
            owner.feedAd = list.get(0);
            owner.onLoad(true, null);
        }else{
            owner.onLoad(false, "onFeedAdLoaded ad list size:" + list.size());
        }
    }
}

/*
 * Receives the feed-ad load result for MimoSplashAd. Only the first ad is stored in feedAd, and it
 * is stored before onLoad(true) so it is in place when success is reported. Any further ads are
 * ignored. An empty list is reported as a failed load with a null message.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class SplashLoadListener implements MMAdFeed.FeedAdListener {
    final MimoSplashAd owner;
    SplashLoadListener(MimoSplashAd ad) {
        owner = ad;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeSplash] onFeedAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        if(list.size() > 0){
            owner.feedAd = list.get(0);
            owner.onLoad(true, null);
        }else{
            owner.onLoad(false, null);
        }
    }
}

/*
 * Receives the feed-ad load result for LucencyNativeAd and turns it into the owner's onLoad
 * success or failure.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class LucencyLoadListener implements MMAdFeed.FeedAdListener {
    final LucencyNativeAd owner;

    LucencyLoadListener(LucencyNativeAd ad) {
        owner = ad;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeLucency] onFeedAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // Only the first ad is kept. It is stored before onLoad(true) so that renderView finds it
        // once loading is reported. An empty list counts as a failed load with a null message.
        if(list.size() > 0){
            owner.nativeAd = list.get(0);
            owner.onLoad(true, null);
        }else{
            owner.onLoad(false, null);
        }
    }
}

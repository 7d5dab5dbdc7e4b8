/*
 * Receives feed ad load results, stores the first ad on the NativeIntersAd and reports success or
 * failure through its onLoad.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class NativeIntersLoadListener implements MMAdFeed.FeedAdListener {
    final NativeIntersAd ad;

    NativeIntersLoadListener(NativeIntersAd ad) {
        this.ad = ad;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeInters] onFeedAdLoadError mmAdError:" + mmAdError.toString());
        ad.onLoad(false,mmAdError.toString());
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> mmFeedAds) {
        // Only the first ad is kept; an empty list counts as a load failure, with its size of 0 in
        // the message.
        if (mmFeedAds.size() > 0) {
            ad.nativeAd = mmFeedAds.get(0);
            ad.onLoad(true,null);
        } else {
            ad.onLoad(false,"onFeedAdLoaded ad list size:"+mmFeedAds.size());
        }
    }
}

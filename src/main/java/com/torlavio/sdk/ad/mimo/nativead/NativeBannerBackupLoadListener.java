/*
 * Handles a backup feed-ad load for NativeBannerAd without touching its load state. A success
 * parks the first ad in pendingFeedAd, and an error is only logged. Neither path calls onLoad, and
 * an empty list is ignored.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class NativeBannerBackupLoadListener implements MMAdFeed.FeedAdListener{

    final NativeBannerAd owner;
    NativeBannerBackupLoadListener(NativeBannerAd owner){
        this.owner = owner;
    }

    @Override
    public void onFeedAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[nativeBanner] doLoadBak onFeedAdLoadError mmAdError:" + mmAdError.toString());
    }


    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        if(list.size()>0){
            owner.pendingFeedAd = list.get(0);
            Log.d("MARSDK-AD","ad [nativeBanner] backup loaded");
        }
    }
}

/*
 * Completes a BigNativeAd.doLoad request. The first ad in the result becomes feedAd and success is
 * reported through onLoad. A load error or an empty list is reported as a failure, for example
 * with the message "onFeedAdLoaded ad list size:0".
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class BigNativeLoadListener implements MMAdFeed.FeedAdListener {
   final BigNativeAd owner;

   BigNativeLoadListener(BigNativeAd owner) {
      this.owner = owner;
   }

   public void onFeedAdLoadError(MMAdError mmAdError) {
      Log.e("MARSDK-AD", "[nativeBig] onFeedAdLoadError mmAdError:" + mmAdError.toString());
      this.owner.onLoad(false, mmAdError.toString());
   }

   public void onFeedAdLoaded(List<MMFeedAd> list) {
      if (list.size() > 0) {
         // Only the first ad is kept, since doLoad asks for one.
         this.owner.feedAd = list.get(0);
         this.owner.onLoad(true, null);
      } else {
         this.owner.onLoad(false, "onFeedAdLoaded ad list size:" + list.size());
      }

   }
}

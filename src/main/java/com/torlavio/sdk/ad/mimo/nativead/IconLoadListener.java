/*
 * Delivers the result of a NativeIconAd feed load. The first returned ad is stored in the owner's
 * nativeAd and reported as a successful load. Load errors and empty lists are reported through
 * onLoad as failures with a message.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class IconLoadListener implements MMAdFeed.FeedAdListener {
   final NativeIconAd owner;

   IconLoadListener(NativeIconAd owner) {
      this.owner = owner;
   }

   public void onFeedAdLoadError(MMAdError mmAdError) {
      Log.e("MARSDK-AD", "[nativeIcon] onFeedAdLoadError mmAdError:" + mmAdError.toString());
      this.owner.onLoad(false, mmAdError.toString());
   }

   public void onFeedAdLoaded(List<MMFeedAd> list) {
      if (list.size() > 0) {
         this.owner.nativeAd = list.get(0);
         this.owner.onLoad(true, null);
      } else {
         // An empty list gives the message "onFeedAdLoaded ad list size:0".
         this.owner.onLoad(false, "onFeedAdLoaded ad list size:" + list.size());
      }

   }
}

/*
 * Receives the results of BigNativeAd.loadAd prefetches. The first returned ad is parked in
 * pendingFeedAd for a later show() or doLoad, and nothing is reported through onLoad. Errors and
 * empty lists leave pendingFeedAd as it was.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class BigNativeBackupListener implements MMAdFeed.FeedAdListener {
   final BigNativeAd owner;

   BigNativeBackupListener(BigNativeAd owner) {
      this.owner = owner;
   }

   public void onFeedAdLoadError(MMAdError mmAdError) {
      Log.e("MARSDK-AD", "[nativeBig] doLoadBak onFeedAdLoadError mmAdError:" + mmAdError.toString());
   }

   public void onFeedAdLoaded(List<MMFeedAd> list) {
      if (list.size() > 0) {
         this.owner.pendingFeedAd = list.get(0);
         Log.d("MARSDK-AD", "ad [nativeBig] backup loaded");
      }

   }
}

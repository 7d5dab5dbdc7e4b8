/*
 * Interaction callbacks for the feed ad bound in BigNativeAd.bindView. Render errors are only
 * logged and are not reported to the ad. A click sets the shared BigNativeAd.adClicked flag before
 * passing onClick to the owner.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class BigNativeAdListener implements MMFeedAd.FeedAdInteractionListener {
   final BigNativeAd owner;

   BigNativeAdListener(BigNativeAd owner) {
      this.owner = owner;
   }

   public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
      Log.e("MARSDK-AD", "[nativeBig] onAdError mmAdError:" + mmAdError.toString());
   }

   public void onAdShown(MMFeedAd mmFeedAd) {
   }

   public void onAdClicked(MMFeedAd mmFeedAd) {
      BigNativeAd.adClicked = true;
      this.owner.onClick();
   }
}

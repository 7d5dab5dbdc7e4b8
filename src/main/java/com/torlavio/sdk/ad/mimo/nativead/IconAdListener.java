/*
 * Interaction callbacks for a NativeIconAd's feed ad: clicks are passed to the owner's onClick,
 * errors are only logged, and the shown event is ignored.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class IconAdListener implements MMFeedAd.FeedAdInteractionListener {
   final NativeIconAd owner;

   IconAdListener(NativeIconAd owner) {
      this.owner = owner;
   }

   public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
      Log.e("MARSDK-AD", "[nativeIcon] onAdError mmAdError:" + mmAdError.toString());
   }

   public void onAdShown(MMFeedAd mmFeedAd) {
   }

   public void onAdClicked(MMFeedAd mmFeedAd) {
      this.owner.onClick();
   }
}

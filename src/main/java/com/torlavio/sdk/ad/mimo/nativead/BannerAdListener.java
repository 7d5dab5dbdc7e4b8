/*
 * Receives interaction callbacks for the feed ad that NativeBannerAd registers in bindView and
 * passes them to that banner. A rendering error becomes a failed show report carrying the SDK
 * error message, and a click becomes onClick.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

class BannerAdListener implements MMFeedAd.FeedAdInteractionListener {
   final NativeBannerAd banner;

   BannerAdListener(NativeBannerAd banner) {
      this.banner = banner;
   }

   public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
      Log.d("MARSDK-AD", "nativeBanner onAdError:" + mmAdError.toString());
      this.banner.onShow(false, mmAdError.errorMessage);
   }

   /**
    * The shown event is only logged, because the banner already reported its show in doShow.
    */
   public void onAdShown(MMFeedAd mmFeedAd) {
      Log.d("MARSDK-AD", "nativeBanner onAdShown");
   }

   public void onAdClicked(MMFeedAd mmFeedAd) {
      this.banner.onClick();
   }
}

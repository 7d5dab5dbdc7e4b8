/*
 * Click handler for the banner's close view, set in NativeBannerAd.bindView; a tap hides the
 * banner through the inherited hide().
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;
import android.view.View;

class BannerCloseListener implements View.OnClickListener {
   final NativeBannerAd banner;

   BannerCloseListener(NativeBannerAd banner) {
      this.banner = banner;
   }

   public void onClick(View v) {
      Log.d("MARSDK-AD", "NativeBannerAd close");
      this.banner.hide();
   }
}

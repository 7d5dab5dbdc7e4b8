/*
 * Click handler that hides the owning NativeIconAd through its hide().
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.view.View;

class IconCloseListener implements View.OnClickListener {
   final NativeIconAd owner;

   IconCloseListener(NativeIconAd owner) {
      this.owner = owner;
   }

   public void onClick(View v) {
      this.owner.hide();
   }
}

/*
 * Close button handler set in BigNativeAd.bindView; a tap hides the big ad through the inherited
 * hide().
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.view.View;

class BigNativeCloseListener implements View.OnClickListener{
    final BigNativeAd owner;
    BigNativeCloseListener(BigNativeAd owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View view){
        this.owner.hide();
    }
}

/*
 * An interstitial ad callback that adds a result hook, taking native ad info and a boolean flag
 * and returning a boolean.
 */
package com.qq.e.comm.plugin.intersitial3;

import com.qq.e.comm.plugin.gdtnativead.NativeAdContainer;
import com.qq.e.comm.plugin.intersitial2.InterstitialAdCallback;

public interface InterstitialDialogListener extends InterstitialAdCallback {
    boolean onResult(NativeAdContainer.NativeAdInfo nativeAdInfo, boolean enabled);
}

/*
 * Runs when the 30-second timer fires: it cancels other pending copies, reports the ad hidden,
 * then calls the inherited show().
 */
package com.torlavio.sdk.ad.mimo.nativead;

class LucencyRefreshTask implements Runnable {
    final LucencyNativeAd owner;
    LucencyRefreshTask(LucencyNativeAd ad){
        owner = ad;
    }
    @Override
    public void run() {
        owner.handler.removeCallbacks(owner.refreshTask);
        owner.onHide();
        owner.show();
    }
}

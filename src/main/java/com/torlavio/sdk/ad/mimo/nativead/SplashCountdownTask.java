/*
 * Splash countdown tick, run once a second. It decrements owner.countdown, updates the skip label
 * and reposts itself, or hides the splash when at most 1 remains. For example, starting from 3,
 * the labels show 2s then 1s, and the third run hides.
 */
package com.torlavio.sdk.ad.mimo.nativead;

class SplashCountdownTask implements Runnable {
    final MimoSplashAd owner;
    SplashCountdownTask(MimoSplashAd ad){
        owner = ad;
    }
    @Override
    public void run() {
        if (owner.countdown <= 1) {
            owner.handler.removeCallbacks(owner.countdownTask);
            owner.hide();
        } else {
            owner.countdown--;
            if (owner.closeButton != null) {
                owner.closeButton.setText("跳过 " + owner.countdown + "s");
            }
            owner.handler.postDelayed(owner.countdownTask, 1000);
        }
    }
}

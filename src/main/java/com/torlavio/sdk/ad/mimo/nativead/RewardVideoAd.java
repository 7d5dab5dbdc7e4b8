/*
 * Loads and shows a rewarded video through the Xiaomi mediation SDK and reports whether the reward
 * was earned. The interaction listener sets rewarded when the SDK grants a reward and clears it on
 * a skip. When the video closes it calls finishReward, which sends the outcome and resets the
 * flag.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardVideoAd extends MimoBaseAd {
    private MMAdRewardVideo rewardVideoLoader ;

    MMRewardVideoAd rewardVideoAd;
    /**
     * Set by RewardVideoInteractionListener on a reward, and cleared on a skip and after each
     * finishReward.
     */
    boolean rewarded = false;

    /**
     * Sends result 100 with "1" or "0" to MARSDK and passes the same flag to onResult; for
     * example, reward then close gives "1" and true. Resetting afterwards makes the next show
     * start unrewarded.
     */
    final void finishReward(){
        MARSDK.getInstance().onResult(100,rewarded?"1":"0");
        onResult(rewarded);
        rewarded = false;
    }

    /**
     * onAdClosed already calls finishReward before hide, so finishing here as well would report
     * the result twice.
     */
    @Override
    protected void doHide() {
        super.doHide();
        onHide();
        // do not finishReward here
    }

    @Override
    protected void doLoad(String posId) {
        super.doLoad(posId);
        Activity activity = MARSDK.getInstance().getContext();

        // A previously loaded ad is destroyed before a new load replaces it.
        if(rewardVideoAd!=null){
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }

        rewardVideoLoader = new MMAdRewardVideo(activity, posId);
        rewardVideoLoader.onCreate();

        String stime = System.currentTimeMillis()+"";
        // The user id sent with the request is the SDK user id when a user token exists, otherwise
        // the current time in milliseconds as text.
        String uid = MARSDK.getInstance().getUToken()!=null? MARSDK.getInstance().getUToken().getSdkUserID() : stime;

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1; //激励视频回调次数
        adConfig.setRewardVideoActivity(activity); //传入广告容器Activity
        adConfig.userId = uid;
        adConfig.rewardName = "1";

        rewardVideoLoader.load(adConfig, new RewardVideoLoadListener(this));
    }

    @Override
    protected void doShow() {
        super.doShow();
        rewardVideoAd.setInteractionListener(new RewardVideoInteractionListener(this));
        rewardVideoAd.showAd(MARSDK.getInstance().getContext());
    }

}

/*
 * Maps rewarded-video events onto RewardVideoAd. Clicks go to onClick, shown and error events go
 * to onShow, a granted reward sets owner.rewarded and a skip clears it. On close it reports the
 * outcome through finishReward and then hides, so the result follows the last reward or skip event
 * seen before the close.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

class RewardVideoInteractionListener implements MMRewardVideoAd.RewardVideoAdInteractionListener{
    final RewardVideoAd owner;
    RewardVideoInteractionListener(RewardVideoAd owner){
        this.owner = owner;
    }
    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
        owner.onClick();
    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {

        Log.d("MARSDK-AD", "RewardVideoAd onAdClosed");

        // finishReward must run before hide, since RewardVideoAd.doHide does not report the
        // result.
        owner.finishReward();
        owner.hide();
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[video] onAdError mmAdError:" + mmAdError.toString());
        // An error marks the show as failed but sends no reward result.
        owner.onShow(false, mmAdError.toString());
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        Log.d("MARSDK-AD", "RewardVideoAd onAdReward");
        owner.rewarded = true;
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
        owner.onShow(true,null);
        Log.d("MARSDK-AD", "RewardVideoAd onAdShown");
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        Log.d("MARSDK-AD", "RewardVideoAd onAdVideoComplete");
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
        Log.d("MARSDK-AD", "RewardVideoAd onAdVideoSkipped");
        // A skip after a reward withdraws it, so skip then close reports "0".
        owner.rewarded = false;
    }
}

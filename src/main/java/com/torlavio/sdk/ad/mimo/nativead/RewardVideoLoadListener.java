/*
 * Reports the rewarded-video load to RewardVideoAd. A loaded ad is stored in rewardVideoAd and
 * then reported with onLoad(true), and doShow depends on that stored ad. An error is logged and
 * reported with onLoad(false) and the error text.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

class RewardVideoLoadListener implements MMAdRewardVideo.RewardVideoAdListener{
    final RewardVideoAd owner;
    RewardVideoLoadListener(RewardVideoAd owner){
        this.owner = owner;
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        Log.e("MARSDK-AD", "[video] onRewardVideoAdLoadError mmAdError:" + mmAdError.toString());
        owner.onLoad(false, mmAdError.toString());
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        owner.rewardVideoAd = mmRewardVideoAd;
        owner.onLoad(true, null);
    }
}

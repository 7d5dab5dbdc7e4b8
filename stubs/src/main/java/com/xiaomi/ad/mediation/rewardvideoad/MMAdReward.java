/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.rewardvideoad;

/** The reward granted when a reward video plays to the end. */
public class MMAdReward {
    private final String rewardName;
    private final int rewardCount;
    private final String userId;

    MMAdReward(String rewardName, int rewardCount, String userId) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "MMAdReward{rewardName=" + rewardName + ", rewardCount=" + rewardCount + ", userId=" + userId + "}";
    }
}

/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Request settings handed to a loader. The size fields are accepted and kept but do not change
 * what the stand-in serves; adCount sets how many feed ads one request returns.
 */
public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount = 1;
    public String userId;
    public String rewardName;
    public boolean supportDeeplink;
    public int adCount = 1;

    private Activity rewardVideoActivity;
    private Activity bannerActivity;
    private Activity insertActivity;
    private ViewGroup bannerContainer;

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }

    public Activity getRewardVideoActivity() {
        return rewardVideoActivity;
    }

    public void setBannerContainer(ViewGroup container) {
        this.bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public void setBannerActivity(Activity activity) {
        this.bannerActivity = activity;
    }


    public void setInsertActivity(Activity activity) {
        this.insertActivity = activity;
    }

    public Activity getInsertActivity() {
        return insertActivity;
    }
}

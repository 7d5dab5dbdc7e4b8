/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads self-rendered feed ads for one placement id. The context is accepted but not needed. */
public class MMAdFeed extends AdStandIn.Loader {
    private MMAdConfig config;
    private FeedAdListener listener;

    public MMAdFeed(Context context, String placementId) {
        super(placementId);
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        this.config = config;
        this.listener = listener;
        answer();
    }

    @Override
    protected void onError(MMAdError error) {
        listener.onFeedAdLoadError(error);
    }

    @Override
    protected void onLoaded(AdStandIn.Entry entry) {
        List<MMFeedAd> ads = new ArrayList<MMFeedAd>();
        for (int i = 0; i < Math.max(1, config.adCount); i++) {
            ads.add(new MMFeedAd(entry));
        }
        listener.onFeedAdLoaded(ads);
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}

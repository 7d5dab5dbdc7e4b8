/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads self-rendered feed ads for one placement id. The context is accepted but not needed. */
public class MMAdFeed {
    private final String placementId;
    private boolean created;

    public MMAdFeed(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Must be called once before load. */
    public void onCreate() {
        created = true;
    }

    /** Answers later on the main looper with config.adCount ads (at least one), or an error. */
    public void load(MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = AdStandIn.loadError(created, placementId);
        final int count = config == null ? 1 : Math.max(1, config.adCount);
        AdStandIn.postLoadAnswer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onFeedAdLoadError(error);
                    return;
                }
                AdStandIn.Entry entry = AdStandIn.find(placementId);
                List<MMFeedAd> ads = new ArrayList<MMFeedAd>();
                for (int i = 0; i < count; i++) {
                    ads.add(new MMFeedAd(entry));
                }
                listener.onFeedAdLoaded(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}

/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads a template banner for one placement id. */
public class MMAdBanner {
    private final String placementId;
    private boolean created;

    public MMAdBanner(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Must be called once before load. */
    public void onCreate() {
        created = true;
    }

    /** Answers later on the main looper with a one-element list, or an error. */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final MMAdError error = AdStandIn.loadError(created, placementId);
        AdStandIn.postLoadAnswer(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onBannerAdLoadError(error);
                    return;
                }
                List<MMBannerAd> ads = new ArrayList<MMBannerAd>();
                ads.add(new MMBannerAd(AdStandIn.find(placementId),
                        config == null ? null : config.getBannerContainer()));
                listener.onBannerAdLoaded(ads);
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}

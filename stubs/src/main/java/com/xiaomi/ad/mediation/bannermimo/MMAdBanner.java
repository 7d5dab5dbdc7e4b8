/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/** Loads a template banner for one placement id. */
public class MMAdBanner extends AdStandIn.Loader {
    private MMAdConfig config;
    private BannerAdListener listener;

    public MMAdBanner(Context context, String placementId) {
        super(placementId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        this.config = config;
        this.listener = listener;
        answer();
    }

    @Override
    protected void onError(MMAdError error) {
        listener.onBannerAdLoadError(error);
    }

    @Override
    protected void onLoaded(AdStandIn.Entry entry) {
        List<MMBannerAd> ads = new ArrayList<MMBannerAd>();
        ads.add(new MMBannerAd(entry, config.getBannerContainer()));
        listener.onBannerAdLoaded(ads);
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}

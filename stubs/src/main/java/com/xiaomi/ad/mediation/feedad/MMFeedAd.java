/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.AdStandIn;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

/** One loaded feed ad: its material, drawn by the app, and click reporting via registerView. */
public class MMFeedAd {
    private final AdStandIn.Entry entry;

    MMFeedAd(AdStandIn.Entry entry) {
        this.entry = entry;
    }

    public String getTitle() {
        return entry.title;
    }

    public String getDescription() {
        return entry.description;
    }

    public String getCTAText() {
        return entry.ctaText;
    }

    /** The icon, or null when the ad has none. */
    public MMAdImage getIcon() {
        return TextUtils.isEmpty(entry.iconUrl) ? null : new MMAdImage(entry.iconUrl);
    }

    /** The ad's images; empty when it has none. */
    public List<MMAdImage> getImageList() {
        List<MMAdImage> images = new ArrayList<MMAdImage>();
        if (!TextUtils.isEmpty(entry.imageUrl)) {
            images.add(new MMAdImage(entry.imageUrl));
        }
        return images;
    }

    /** The network's logo. The stand-in has none, so this is always null. */
    public Bitmap getAdLogo() {
        return null;
    }

    /**
     * Makes each view in clickViews report a click of this ad, then reports the ad as shown.
     * The container, CTA view, creative views, layout params and download listener are accepted
     * but not used by the stand-in.
     */
    public void registerView(Context context, ViewGroup adContainer, View ctaView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams layoutParams,
                             final FeedAdInteractionListener listener, DownloadListener downloadListener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(MMFeedAd.this);
                        }
                    }
                });
            }
        }
        if (listener != null) {
            listener.onAdShown(this);
        }
    }

    public interface FeedAdInteractionListener {
        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);
    }

    /** Download progress of app-install ads; the stand-in serves none, so it has no events. */
    public interface DownloadListener {
    }
}

/*
 * Shows a native feed ad from the Xiaomi mediation SDK as a banner, built from the
 * activity_native_banner layout inside a full-screen container added to the activity. doLoad fills
 * feedAd through NativeBannerLoadListener, or at once from a prefetched ad in pendingFeedAd.
 * doShow binds the ad into fresh views and then starts the next prefetch through
 * NativeBannerBackupLoadListener. Clicks and render errors come back through BannerAdListener, and
 * close taps come back through BannerCloseListener.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAd extends MimoBaseAd {
    /**
     * Bound to the activity in doInit and used to set the title and description text by view id.
     */
    private AQuery query;

    private ViewGroup container;
    /**
     * Root of the inflated banner layout, replaced on every bindView.
     */
    private ViewGroup bannerView;
    private MMAdFeed adLoader;
    /**
     * The ad that bindView dereferences, so it must be set before a show.
     */
    MMFeedAd feedAd;
    /**
     * Prefetched ad waiting to become feedAd; it is set to null when promoted, so each prefetch is
     * used once.
     */
    MMFeedAd pendingFeedAd;

    /**
     * Container view passed to registerView.
     */
    private ViewGroup bannerLayout;
    /**
     * Call-to-action button, the only view registered as clickable.
     */
    private Button ctaButton;

    public NativeBannerAd() {
        this.recordShowTimeSpace = 1000;
    }

    /**
     * If the regular load has not finished but a prefetched ad is waiting, promote it and set the
     * state to LOADED before the inherited show logic runs.
     */
    public void show() {
        if (this.loadState != AdEvent.LoadState.LOADED && this.pendingFeedAd != null) {
            this.loadState = AdEvent.LoadState.LOADED;
            this.feedAd = this.pendingFeedAd;
            this.pendingFeedAd = null;
        }

        super.show();
    }

    private View findChildByName(ViewGroup layout, Context context, String name) {
        return layout.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    protected void doInit() {
        super.doInit();
        Activity activity = MARSDK.getInstance().getContext();
        this.query = new AQuery(activity);
        this.container = new FrameLayout(activity);
        // Unlike BigNativeAd, the container is not hidden here; bindView hides it and doShow makes
        // it visible.
        activity.addContentView(this.container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Requests one more ad under a fresh id from genNextAdId for later use; the result goes to
     * NativeBannerBackupLoadListener instead of the regular load listener.
     */
    protected void loadAd() {
        Activity activity=MARSDK.getInstance().getContext();
        MMAdConfig config = new MMAdConfig();
        config.imageWidth=240;
        config.imageHeight=240;
        config.adCount=1;
        this.adLoader = new MMAdFeed(activity, this.genNextAdId());
        this.adLoader.onCreate();
        this.adLoader.load(config, new NativeBannerBackupLoadListener(this));
    }

    protected void doLoad(String id) {
        Activity activity = MARSDK.getInstance().getContext();
        // A waiting prefetch satisfies the load immediately, with no network request.
        if (this.pendingFeedAd != null) {
            this.feedAd = this.pendingFeedAd;
            this.pendingFeedAd = null;
            this.onLoad(true, null);
        } else {
            // Otherwise request one 240x240 ad for the given id; NativeBannerLoadListener handles
            // the result.
            MMAdConfig config = new MMAdConfig();
            config.imageWidth=240;
            config.imageHeight=240;
            config.adCount=1;

            this.adLoader = new MMAdFeed(activity, id);
            this.adLoader.onCreate();
            this.adLoader.load(config, new NativeBannerLoadListener(this));
        }
    }

    protected void doShow() {
        super.doShow();
        // Binding and the success report happen only once doInit has created the container; the
        // prefetch below runs either way.
        if (this.container != null) {
            this.onShow(true, null);
            this.bindView(MARSDK.getInstance().getContext());
            // Must come after bindView, which leaves the container GONE.
            this.container.setVisibility(View.VISIBLE);
            MARSDK.getInstance().onResult(102, "1");
        }

        // Prefetch a replacement only when none is already waiting.
        if (this.pendingFeedAd == null) {
            this.loadAd();
        }
    }

    /**
     * Hides the banner without destroying its views; the next bindView replaces them.
     */
    public void doHide() {
        this.onHide();
        if (this.container != null) {
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the banner for feedAd: old views are removed, then the layout is inflated and added
     * to the container. The CTA text, images, title and description are filled in before the ad is
     * registered.
     */
    public void bindView(Activity activity) {
        this.container.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bannerView = (ViewGroup) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("activity_native_banner", "layout", activity.getPackageName()), null);
        this.container.addView(this.bannerView, params);
        this.bannerLayout = (ViewGroup) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_layout", "id", activity.getPackageName()));
        this.ctaButton = (Button) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_btn", "id", activity.getPackageName()));
        Log.d("MARSDK-AD", "getCTAText:" + this.feedAd.getCTAText());
        if (this.feedAd.getCTAText() != null) {
            this.ctaButton.setText(this.feedAd.getCTAText());
        }
        // The container stays hidden while binding, and doShow makes it visible afterwards.
        this.container.setVisibility(View.GONE);

        ImageView streamerView = (ImageView) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_streamer", "id", activity.getPackageName()));
        // The streamer view is optional; when present, its background must be an
        // AnimationDrawable.
        if (streamerView != null) {
            Log.e("MARSDK-AD", "xiaomi native banner anim ");
            AnimationDrawable drawable = (AnimationDrawable) streamerView.getBackground();
            drawable.start();
        }

        try {
            // The icon and the first list image go to the same mar_banner_img view; when both
            // exist, the list image is requested last and replaces the icon.
            if (this.feedAd.getIcon() != null && !TextUtils.isEmpty(this.feedAd.getIcon().mImageUrl)) {
                this.loadImage(activity, this.feedAd.getIcon().mImageUrl, (ImageView) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_img", "id", activity.getPackageName())), ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }

            if (this.feedAd.getImageList() != null && this.feedAd.getImageList().size() > 0 && this.feedAd.getImageList().get(0) != null && !TextUtils.isEmpty(this.feedAd.getImageList().get(0).mImageUrl)) {
                this.loadImage(activity, this.feedAd.getImageList().get(0).mImageUrl, (ImageView) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_img", "id", activity.getPackageName())), ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }

            if (this.feedAd.getTitle() != null) {
                // The text is set by id through the AQuery bound to the activity, which can find
                // the view because bannerView was already added to the container.
                this.query.id(activity.getResources().getIdentifier("mar_banner_title", "id", activity.getPackageName())).text(this.feedAd.getTitle());
            }

            if (this.feedAd.getDescription() != null) {
                this.query.id(activity.getResources().getIdentifier("mar_banner_desc", "id", activity.getPackageName())).text(this.feedAd.getDescription());
            }

            if (this.feedAd.getAdLogo() != null) {
                this.loadImage(activity, this.feedAd.getAdLogo(), (ImageView) this.bannerView.findViewById(activity.getResources().getIdentifier("mar_banner_logo", "id", activity.getPackageName())), ResourceHelper.getResource(activity, "R.mipmap.mar_banner_logo"));
            }
        } catch (Exception e) {
            // A failure while filling images or text is logged, and binding goes on to attach the
            // close listener and register the ad.
            e.printStackTrace();
            Log.d("MARSDK-AD", "NativeBannerAd canvasView error:" + e.getMessage());
        }

        // The close view must exist in the layout; a tap hides the banner.
        this.findChildByName(this.bannerView, activity, "mar_banner_close").setOnClickListener(new BannerCloseListener(this));


        // Only the CTA button is registered as clickable, with bannerLayout as the ad container;
        // BannerAdListener receives the clicks and render errors.
        List<View> list =new ArrayList<View>();
        list.add(ctaButton);
        feedAd.registerView(activity,bannerLayout,ctaButton,list,null,new FrameLayout.LayoutParams(0,0),new BannerAdListener(this),null);

    }

    /**
     * The default resource serves as both the placeholder and the error image, in both overloads.
     */
    public void loadImage(Activity activity, Bitmap image, ImageView view, int defaultId) {
        Glide.with(activity).load(image).error(defaultId).placeholder(defaultId).into(view);
    }

    public void loadImage(Activity activity, String urlOrPath, ImageView view, int defaultId) {
        Glide.with(activity).load(urlOrPath).error(defaultId).placeholder(defaultId).into(view);
    }
}

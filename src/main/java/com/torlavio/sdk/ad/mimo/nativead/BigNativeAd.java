/*
 * Shows a large native feed ad from the Xiaomi mediation SDK in a 320dp panel pinned to the bottom
 * centre of the activity. doLoad fetches an ad into feedAd through BigNativeLoadListener. doShow
 * inflates a layout chosen from a stored setting, binds the ad's text and images, and starts a
 * background fetch whose result BigNativeBackupListener parks in pendingFeedAd. The next show() or
 * doLoad promotes that parked ad instead of waiting on the network. While the ad is shown and
 * loaded, doTick swaps in a fresh ad on every sixth tick by hiding, loading and showing again.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.gg.AdEvent;
import com.torlavio.sdk.utils.ResourceHelper;
import com.torlavio.sdk.utils.StoreUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class BigNativeAd extends MimoBaseAd {

    private ViewGroup container;
    private ViewGroup adView;
    private MMAdFeed adLoader;

    /**
     * The ad bound to the views, set by BigNativeLoadListener or promoted from pendingFeedAd;
     * bindView dereferences it, so it must be set before a show.
     */
    MMFeedAd feedAd;
    /**
     * Prefetched ad written by BigNativeBackupListener, or null when none is waiting; it is
     * cleared whenever it is promoted to feedAd, so each prefetch is used once.
     */
    MMFeedAd pendingFeedAd;

    // View
    private View closeButton;
    private ViewGroup inflatedView;
    private TextView descView;
    private TextView titleView;
    private ImageView imageView;
    private ImageView logoView;
    /**
     * Static, so every BigNativeAd instance shares it; it is reset to false after a successful
     * registerView and set to true by BigNativeAdListener on a click.
     */
    static public boolean adClicked = false;
    private String layoutName;

    private String adType = "";

    /**
     * Counts doTick calls made while the ad is shown and loaded; it goes back to 0 when it reaches
     * 6 and the ad is refreshed.
     */
    private int tickCount = 0;

    public BigNativeAd() {
        recordShowTimeSpace = 1000;
    }

    /**
     * If the regular load has not completed but a prefetched ad is waiting, promote it and mark
     * the state LOADED before the inherited show logic runs.
     */
    public void show() {
        if (loadState != AdEvent.LoadState.LOADED && pendingFeedAd != null) {
            loadState = AdEvent.LoadState.LOADED;
            feedAd = pendingFeedAd;
            pendingFeedAd = null;
        }

        super.show();
    }

    /**
     * Looks a view up by its id resource name, resolved at runtime with getIdentifier against the
     * app package.
     */
    private View findChildByName(ViewGroup layout, Context context, String name) {
        return layout.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: with density 2.0, 320dp gives
     * 320*2+0.5 = 640.5, which truncates to 640.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Prefetches one more ad under a fresh id from genNextAdId; BigNativeBackupListener only parks
     * the result in pendingFeedAd and does not call onLoad.
     */
    protected void loadAd() {
        Activity activity = MARSDK.getInstance().getContext();
        MMAdConfig config = new MMAdConfig();
        config.imageWidth=240;
        config.imageHeight=240;
        config.adCount=1;
        adLoader = new MMAdFeed(activity, genNextAdId());
        adLoader.onCreate();
        adLoader.load(config, new BigNativeBackupListener(this));
    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity activity = MARSDK.getInstance().getContext();

        container = new FrameLayout(activity);
        // The container fills the content area, so the ad can sit at its bottom. It starts hidden
        // until doShow.
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String id) {
        Activity activity = MARSDK.getInstance().getContext();
        // A parked prefetch satisfies the load at once: it becomes feedAd and success is reported
        // without a network request.
        if (pendingFeedAd != null) {
            feedAd = pendingFeedAd;
            pendingFeedAd = null;
            onLoad(true, null);

        } else {
            // Otherwise request one 240x240 ad for the given id; BigNativeLoadListener sets feedAd
            // and reports the outcome through onLoad.
            MMAdConfig config = new MMAdConfig();
            config.imageWidth=240;
            config.imageHeight=240;
            config.adCount=1;
            adLoader = new MMAdFeed(activity, id);
            adLoader.onCreate();

            adLoader.load(config, new BigNativeLoadListener(this));

        }

    }

    @Override
    protected void doShow() {
        super.doShow();
        // The show is reported before bindView runs, so an exception caught in bindView's image
        // section is only logged and the show still counts as successful.
        onShow(true, null);
        bindView(MARSDK.getInstance().getContext());
        // Clears the previous panel so only the newly inflated view sits in the container.
        container.removeAllViews();
        // The panel is 320dp wide and as tall as its content, anchored to the bottom centre of the
        // full-screen container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dpToPx(MARSDK.getInstance().getContext(), 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        container.addView(inflatedView, params);
        container.setVisibility(View.VISIBLE);
        MARSDK.getInstance().onResult(102, "1");

        // Start a prefetch only when none is waiting, so the next show or load has a replacement
        // ready.
        if (pendingFeedAd == null) {
            loadAd();
        }
    }

    /**
     * Hides the container but keeps its views; the next doShow rebuilds them.
     */
    public void doHide() {
        onHide();
        container.setVisibility(View.GONE);
    }

    @Override
    protected void doTick() {
        super.doTick();
        // Only a visible, loaded ad counts toward a refresh; in any other state tickCount stays
        // unchanged.
        if (!this.isShow) {
            return;
        } else if (loadState != AdEvent.LoadState.LOADED) {
            return;
        } else {
            tickCount++;
            // On the sixth counted tick the ad is cycled by hide, load and show in that order; if
            // the new load has not finished, show() can still use a parked prefetch.
            if (tickCount >= 6) {
                tickCount = 0;

                hide();
                load();
                show();
            }
        }

    }

    /**
     * Inflates the layout for the stored big-ad style and fills it from feedAd, which must be set.
     * Description, title, streamer and image views that the chosen layout lacks are skipped, but
     * the close button must exist.
     */
    public void bindView(Activity activity) {

        adType = StoreUtils.getString(MARSDK.getInstance().getContext(), "native_big_type");
        // Style to layout: empty or bigPicNormal gives activity_big_native, bigPicDownload gives
        // activity_big_native2, bigPicContinue gives activity_big_native3, and any other value
        // falls back to activity_big_native.
        if (adType.equals("") || adType.equals("bigPicNormal")) {
            layoutName = "activity_big_native";
        }else if(adType.equals("bigPicDownload")){
            layoutName = "activity_big_native2";
        }else if(adType.equals("bigPicContinue")){
            layoutName = "activity_big_native3";
        }else{
            layoutName = "activity_big_native";
        }

        inflatedView = (ViewGroup) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName()), null);

        adView = (ViewGroup) findChildByName(inflatedView, activity, "mar_paster_layout");

        closeButton = findChildByName(inflatedView, activity, "mar_paster_close");
        imageView = (ImageView) findChildByName(inflatedView, activity, "mar_paster_img");
        logoView = (ImageView) findChildByName(inflatedView, activity, "mar_paster_logo");
        titleView = (TextView) findChildByName(inflatedView, activity, "mar_paster_title");
        descView = (TextView) findChildByName(inflatedView, activity, "mar_paster_desc");

        closeButton.setOnClickListener(new BigNativeCloseListener(this));

        //streamer
        ImageView streamerView = (ImageView) findChildByName(inflatedView, activity, "mar_paster_streamer");
        // The streamer view is optional; when present, its background must be an
        // AnimationDrawable, which is started here.
        if (streamerView != null) {
            AnimationDrawable drawable = (AnimationDrawable) streamerView.getBackground();
            drawable.start();
        }

        //set text
        if (descView != null && feedAd.getDescription() != null) {
            descView.setText(feedAd.getDescription());
        }
        if (titleView != null && feedAd.getTitle() != null) {
            titleView.setText(feedAd.getTitle());
        }

        //set img
        try {
            // The icon and the first list image both target imageView; when both exist, the list
            // image is requested last and replaces the icon. Both fall back to the launcher icon.
            if (feedAd.getIcon() != null && !TextUtils.isEmpty(feedAd.getIcon().mImageUrl)) {
                loadImage(activity, feedAd.getIcon().mImageUrl, imageView, ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0 && feedAd.getImageList().get(0) != null && !TextUtils.isEmpty(feedAd.getImageList().get(0).mImageUrl)) {
                loadImage(activity, feedAd.getImageList().get(0).mImageUrl, imageView, ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }
            if (feedAd.getAdLogo() != null) {
                loadImage(activity, feedAd.getAdLogo(), logoView, ResourceHelper.getResource(activity, "R.mipmap.mar_paster_logo"));
            }

            // The whole ad panel is both the registered container and the only clickable view, and
            // its interactions arrive through BigNativeAdListener.
            List<View> list =new ArrayList<View>();
            list.add(adView);
            feedAd.registerView(activity,adView,adView,list,null,new FrameLayout.LayoutParams(0,0),new BigNativeAdListener(this),null);

            // Reached only when registration did not throw, so a failed bind leaves the previous
            // click flag in place.
            adClicked = false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MARSDK-AD", "canvasView error:" + e.getMessage());
        }


    }

    /**
     * Returns quietly when the layout lacks the target view; the default resource serves as both
     * the placeholder and the error image.
     */
    public void loadImage(Activity activity, Bitmap image, ImageView view, int defaultId) {
        if (view == null) {
            return;
        }
        Glide.with(activity).load(image).error(defaultId).placeholder(defaultId).into(view);
    }

    /**
     * Same as the Bitmap overload, for an image URL or file path.
     */
    public void loadImage(Activity activity, String urlOrPath, ImageView view, int defaultId) {
        if (view == null) {
            return;
        }
        Glide.with(activity).load(urlOrPath).error(defaultId).placeholder(defaultId).into(view);
    }

}

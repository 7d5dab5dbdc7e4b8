/*
 * Shows a single Mimo feed ad as a small overlay placed at a screen-proportional offset, and shows
 * it again every 30 seconds. doInit adds a hidden FrameLayout to the activity and registers a
 * lifecycle callback. doLoad requests one ad, which LucencyLoadListener stores in nativeAd. doShow
 * renders it, makes it visible and starts the refresh timer. The package's callback, listener and
 * task classes share handler, refreshTask, isShowing and lastPauseTime to pause, resume and
 * reschedule that timer.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class LucencyNativeAd extends MimoBaseAd {

    /**
     * Created once in doInit and reused across shows. renderView and doShow dereference it, so
     * doInit must run first.
     */
    private ViewGroup rootContainer;
    private ViewGroup contentLayout;
    private MMAdFeed feedLoader;
    /**
     * Package-private so LucencyLoadListener can store the loaded ad here.
     */
    MMFeedAd nativeAd;

    /**
     * A single shared instance, so every removeCallbacks(refreshTask) cancels any pending refresh
     * before a new one is posted.
     */
    Runnable refreshTask = new LucencyRefreshTask(this);
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this ad.
     */
    Handler handler = new Handler();
    /**
     * Set only by doShow and cleared by doHide. Closing or clicking the ad leaves it true, so
     * lifecycle pauses still manage the timer.
     */
    boolean isShowing = false;
    long lastPauseTime = 0;

    /**
     * Does nothing before doInit. Otherwise it hides the overlay and replaces any pending refresh
     * with one due in 30000 ms.
     */
    final void hideAndRescheduleRefresh() {
        if (rootContainer != null) {
            rootContainer.setVisibility(View.GONE);
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 30000);
        }
    }

    // 向布局添加广告
    public void renderView() {

        Activity activity = MARSDK.getInstance().getContext();

        // 添加布局！
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The layout and its views are looked up by name at runtime, so the app's resources must
        // define these exact names.
        int layout = activity.getResources().getIdentifier("activity_lucency_native", "layout", activity.getPackageName());
        contentLayout = (ViewGroup) LayoutInflater.from(activity).inflate(layout, null);
        LinearLayout linLayoutMar = (LinearLayout)contentLayout.findViewById(activity.getResources().getIdentifier("mar_lucency_linlay","id", activity.getPackageName()));
        RelativeLayout linlay = (RelativeLayout) contentLayout.findViewById(activity.getResources().getIdentifier("mar_lucency_lay","id", activity.getPackageName()));

        // 添加广告id
        ImageView mainImage = (ImageView) contentLayout.findViewById(activity.getResources().getIdentifier("mar_lucency_img","id", activity.getPackageName()));
        ImageView iconImage = (ImageView) contentLayout.findViewById(activity.getResources().getIdentifier("mar_lucency_icon","id", activity.getPackageName()));
        ImageView closeButton = (ImageView) contentLayout.findViewById(activity.getResources().getIdentifier("mar_lucency_close","id", activity.getPackageName()));

        // 重新计算
        Application app = MARSDK.getInstance().getApplication();
        MARSDK.getInstance().getContext();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetric);
        int width = outMetric.widthPixels;
        int height = outMetric.heightPixels;

        // 按照比例计算
        int marginLeft = (int) (width * lucencyPosX);
        int marginTop = (int)(height * lucencyPosY);
        int marginRight = 0;
        int marginBottom = 0;
        contentLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);


        // 添加布局！
        rootContainer.removeAllViews();
        rootContainer.addView(contentLayout, contentLayoutParams);

        // 点击关闭
        closeButton.setOnClickListener(new LucencyCloseListener(this));

        // A failure while loading images or registering the ad is only logged, and doShow has
        // already reported the show as successful.
        try {
            // 加载图片
            if (null != nativeAd.getIcon() && !TextUtils.isEmpty(nativeAd.getIcon().mImageUrl)) {
                loadImage(activity, nativeAd.getIcon().mImageUrl, mainImage,
                        ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }

            // Each step checks for null or empty before it touches the list, so an ad with no
            // images simply skips this load.
            if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0 &&
                    null != nativeAd.getImageList().get(0) && !TextUtils.isEmpty(nativeAd.getImageList().get(0).mImageUrl)) {
                loadImage(activity, nativeAd.getImageList().get(0).mImageUrl, mainImage,
                        ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }

            // logo广告
            if (nativeAd.getAdLogo() != null) {
                loadBitmap(activity, nativeAd.getAdLogo(), iconImage,
                        ResourceHelper.getResource(activity, "R.mipmap.mar_native_icon_logo"));
            }

            // 添加点击事件
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(linLayoutMar);
            clickableViews.add(linlay);
            // Both layouts are passed as clickable views, with LucencyInteractionListener
            // receiving errors and clicks.
            nativeAd.registerView(
                    activity,
                    linLayoutMar,
                    linlay,
                    clickableViews,
                    null,
                    new FrameLayout.LayoutParams(0, 0),
                    new LucencyInteractionListener(this),
                    null);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MARSDK-AD", "canvasView error:" + e.getMessage());
        }
    }

    /**
     * Returns without loading when the view or activity is null. resId serves as both the
     * placeholder and the error image.
     */
    public void loadBitmap(Activity activity, Bitmap bitmap, ImageView imageView, int resId) {
        if (imageView == null) return;
        if (activity == null) return;
        Glide.with(activity).load(bitmap).error(resId).placeholder(resId).into(imageView);
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int resId) {
        if (imageView == null) return;
        if (activity == null) return;
        Glide.with(activity).load(url).error(resId).placeholder(resId).into(imageView);
    }


    @Override
    protected void doInit() {
        super.doInit();
        Activity activity = MARSDK.getInstance().getContext();
        // 添加到窗体显示，使其能设置层级
        rootContainer = new FrameLayout(activity);
        // The overlay spans the full width and wraps its height. It stays GONE until doShow.
        activity.addContentView(rootContainer, new ViewGroup.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        rootContainer.setVisibility(View.GONE);
        // The lifecycle callback lets pauses and resumes move the refresh timer.
        MARSDK.getInstance().setActivityCallback(new LucencyActivityCallback(this));
    }

    @Override
    protected void doLoad(String placementID) {
        super.doLoad(placementID);
        Activity activity = MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        // Requests exactly one 240x240 ad. LucencyLoadListener keeps only the first of the
        // results.
        adConfig.adCount = 1;

        // A new MMAdFeed is created and initialised with onCreate on every load before load is
        // called.
        feedLoader = new MMAdFeed(activity, placementID);
        feedLoader.onCreate();
        feedLoader.load(adConfig, new LucencyLoadListener(this));
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Success is reported before the view is built, so render errors do not change that
        // report.
        onShow(true, null);
        // 向布局中加入广告
        renderView();
        rootContainer.setVisibility(View.VISIBLE);
        // The cancel before the post keeps at most one refresh pending.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 30000);
        isShowing = true;
    }

    @Override
    protected void doHide() {
        super.doHide();
        // Cancelling the timer and clearing isShowing stops both the refresh and onResume from
        // showing the ad again.
        handler.removeCallbacks(refreshTask);
        isShowing = false;
        onHide();
        // 不移除
        if(rootContainer!=null){
            rootContainer.setVisibility(View.GONE);
        }
    }

}

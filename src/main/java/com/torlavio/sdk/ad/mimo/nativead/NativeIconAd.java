/*
 * Shows a floating native icon ad over the current activity. doInit attaches a hidden full-width
 * container to the activity content, doLoad starts a feed load for one 240x240 ad, and doShow
 * inflates the icon layout, fills it from nativeAd, registers it for clicks and offsets it by a
 * fraction of the screen size. doHide makes the container gone but leaves it attached for later
 * shows, and doInit must run before doShow or doHide because both use container.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class NativeIconAd extends MimoBaseAd {
    /**
     * Package-private and never assigned in this class; it must hold a loaded ad before doShow,
     * which reads it through bindAdViews.
     */
    MMFeedAd nativeAd;
    //用于显示广告的容器
    private ViewGroup iconView;
    private ViewGroup container;
    //金刚位广告
    private MMAdFeed feedLoader;

    /**
     * Resolves the view id by resource name in the app package at runtime, the same way
     * bindAdViews resolves the layout itself.
     */
    private View findViewByName(ViewGroup layout, Context context, String id) {
        return layout.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    /**
     * Scales the default display's pixel size by the given fractions, here floatIconPosX and
     * floatIconPosY; a 1080x2340 screen with 0.1 and 0.5 gives {108.0, 1170.0}, which doShow uses
     * as left and top margins.
     */
    private double[] getScaledScreenSize(double scaleX, double scaleY){
        Application app=  MARSDK.getInstance().getApplication();
        MARSDK.getInstance().getContext();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        return new double[]{width*scaleX,height*scaleY};
    }

    /**
     * Inflates a new iconView on each call, loads the ad images and registers the layout as the
     * only clickable view, while the close button hides the ad through IconCloseListener.
     */
    public void bindAdViews(Activity activity) {
        iconView = (ViewGroup) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("activity_native_icon","layout", activity.getPackageName()), null);
        ViewGroup nativeIconLayout = (ViewGroup) findViewByName(iconView, activity, "mar_native_icon_layout");
        View nativeIconclose = findViewByName(iconView, activity, "mar_native_icon_close");
        ImageView nativeIconImg = (ImageView) findViewByName(iconView, activity, "mar_native_icon_img");
        ImageView nativeIconLogo = (ImageView) findViewByName(iconView, activity, "mar_native_icon_logo");

        nativeIconclose.setOnClickListener(new IconCloseListener(this));
        ImageView nativeIconStreamer= (ImageView)findViewByName(iconView,activity,"mar_native_icon_streamer");
        // When present, the streamer's background must be an AnimationDrawable; this cast sits
        // outside the try block, so any other background throws from this method.
        if(nativeIconStreamer!=null){
            ((AnimationDrawable)nativeIconStreamer.getBackground()).start();
        }

        try {
            if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().mImageUrl)) {
                loadImage(activity, nativeAd.getIcon().mImageUrl, nativeIconImg, ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }
            // This targets the same image view as the icon, so when the first list image has a URL
            // it replaces the icon image.
            if (nativeAd.getImageList()!=null && nativeAd.getImageList().size()>0&&nativeAd.getImageList().get(0)!=null&& !TextUtils.isEmpty(nativeAd.getImageList().get(0).mImageUrl)) {
                loadImage(activity, nativeAd.getImageList().get(0).mImageUrl, nativeIconImg, ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }
            if(nativeAd.getAdLogo() != null){
                loadImage(activity, nativeAd.getAdLogo(), nativeIconLogo, ResourceHelper.getResource(activity, "R.mipmap.mar_native_icon_logo"));
            }

            //上面是render 下面是regist
            List<View> clickViews = new ArrayList<View>();
            clickViews.add(nativeIconLayout);
            nativeAd.registerView(activity, nativeIconLayout, nativeIconLayout, clickViews, null, new FrameLayout.LayoutParams(0, 0), new IconAdListener(this), null);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("MARSDK-AD", "canvasView error:" + e.getMessage());
            return;
        }
    }

    /**
     * Both loadImage overloads do nothing for a null view and use errorRes as both placeholder and
     * error image.
     */
    public void loadImage(Activity activity, Bitmap bitmap, ImageView imageView, int errorRes) {
        if (imageView == null) return;
        Glide.with(activity)
                .load(bitmap)
                .error(errorRes).placeholder(errorRes)
                .into(imageView);
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int errorRes) {
        if (imageView == null) return;
        Glide.with(activity)
                .load(url)
                .error(errorRes).placeholder(errorRes)
                .into(imageView);
    }

    @Override
    protected void doHide() {
        super.doHide();
        onHide();
        container.setVisibility(View.GONE);
        //容器region不为空但为不可见
    }

    @Override
    protected void doInit() {
        super.doInit();
        Activity activity = MARSDK.getInstance().getContext();
        container = new FrameLayout(activity);
        // The container stays hidden until doShow.
        activity.addContentView(container,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.GONE);
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        Activity activity= MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        //以下是广告回调
        feedLoader = new MMAdFeed(activity, adId);
        feedLoader.onCreate();
        feedLoader.load(adConfig, new IconLoadListener(this));
    }

    @Override
    protected void doShow() {
        super.doShow();
        // Success is reported before the views are bound, so an error logged later by bindAdViews
        // does not change it.
        this.onShow(true,null);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        double [] size = getScaledScreenSize(floatIconPosX,floatIconPosY);
        param.setMargins((int) size[0],(int) size[1],0,0);

        bindAdViews(MARSDK.getInstance().getContext());
        // bindAdViews inflated a fresh iconView, so the previous one is removed to keep a single
        // icon in the container.
        container.removeAllViews();
        container.addView(iconView,param);
        container.setVisibility(View.VISIBLE);
    }
}

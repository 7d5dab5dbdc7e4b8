/*
 * Builds a full-screen interstitial from a single Mimo feed ad. doLoad requests one 240x240 ad
 * through a fresh MMAdFeed. doShow, once a loader exists and nativeAd is set, reports success and
 * calls buildAdView, which discards any earlier container, inflates one of three layouts and fills
 * the icon, image, title and description. It then attaches the close listener and registers the
 * clickable views with the ad. doHide hides the container and reports a result code to MARSDK.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeIntersAd extends MimoBaseAd {
    private MMAdFeed feedLoader;
    private ViewGroup rootContainer;

    private ViewGroup contentLayout;
    private ViewGroup innerLayout;
    private View clickButton;
    private View buttonBackground;
    private View bigImage;
    private View iconImage;
    private View closeButton;
    private TextView titleText;
    private TextView descText;
    MMFeedAd nativeAd;

    public NativeIntersAd() {
        recordShowTimeSpace = 500; // 强制设置 间隔时间500ms
    }

    /**
     * getIdentifier resolves the view id by name in the app package. The null checks in
     * buildAdView cover views that a layout variant lacks.
     */
    private View findViewByName(ViewGroup viewGroup, Context context, String idName) {
        int resId = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return viewGroup.findViewById(resId);
    }

    // 随机下标
    private int randomIndex(int listSize) {
        // A new Random is created on each call. listSize must be positive, because nextInt throws
        // IllegalArgumentException otherwise.
        Random rand = new Random();
        return rand.nextInt(listSize);
    }

    public void buildAdView(Activity activity) {

        // A container left over from an earlier show is detached from its parent first, so
        // overlays do not pile up in the activity.
        if(rootContainer!=null && rootContainer.getParent()!=null){
            ViewGroup parent = (ViewGroup)rootContainer.getParent();
            parent.removeView(rootContainer);
        }

        // A new full-screen container is created on every build and starts hidden until doShow
        // makes it visible.
        rootContainer = new FrameLayout(activity);
        activity.addContentView(rootContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        String layoutName = "activity_more_native";
        // 随机样式
        boolean randomStyle = MggControl.getInstance().getNativeIntersRandomStyleSwitch();
        // randNum picks the layout: 0 gives the default, 1 the yellow edge and 2 the red stripe.
        // With the switch off it is forced to 0, so a roll of 2 still yields the default layout.
        int randNum = randomIndex(3);
        if(!randomStyle){
            randNum = 0;
        }
        if(randNum==0){
            layoutName = "activity_more_native";
        }else if(randNum==1){
            layoutName = "activity_native_inters_yellow_edge";
        }else if(randNum==2){
            layoutName = "activity_native_inters_red_stripe";
        }
        Log.e("MARSDK-AD", "randomNativeIntersStyle:" + randNum + " switch:" + randomStyle);
        int layout = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        contentLayout = (ViewGroup) layoutInflater.inflate(layout, null);
        rootContainer.addView(contentLayout, contentLayoutParams);
        // Making the content clickable lets it take the touches inside the overlay rather than
        // leaving them to the views beneath.
        contentLayout.setClickable(true);

        rootContainer.setVisibility(View.GONE);

        // 点击区域
        innerLayout = (ViewGroup) findViewByName(contentLayout, activity, "mar_inters_layout");
        // 添加点击事件
        clickButton = findViewByName(contentLayout, activity, "mar_inters_click_btn");
        buttonBackground = findViewByName(contentLayout, activity, "mar_inters_btn_bg");
        // 关闭按钮
        closeButton = findViewByName(contentLayout, activity, "mar_inters_close");
        // 大图
        bigImage = findViewByName(contentLayout, activity, "mar_inters_big_img");
        // icon
        iconImage = findViewByName(contentLayout, activity, "mar_inters_icon_img");
        // 标题
        titleText = (TextView) findViewByName(contentLayout, activity, "mar_inters_title");
        // 文本
        descText = (TextView) findViewByName(contentLayout, activity, "mar_inters_desc");

        // Exceptions while filling the views are printed and the build goes on, so the close and
        // click wiring below still runs.
        try {
            if (nativeAd.getIcon() != null && !TextUtils.isEmpty(nativeAd.getIcon().mImageUrl) && iconImage!=null) {
                Log.e("MARSDK-AD","adObj.getIcon().mImageUrl:"+ nativeAd.getIcon().mImageUrl);
                loadImage(activity, nativeAd.getIcon().mImageUrl,
                        (ImageView)iconImage,
                        ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));

                // With an empty or missing image list, the icon URL also fills the big image.
                if (nativeAd.getImageList() == null || nativeAd.getImageList().size() == 0){
                    if(bigImage!=null){
                        // With no images the icon URL stands in for the big image; otherwise the
                        // block below loads the first image.
                        loadImage(activity, nativeAd.getIcon().mImageUrl, (ImageView)contentLayout.findViewById(activity.getResources().getIdentifier("mar_inters_big_img", "id", activity.getPackageName())),
                                ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
                    }
                }
            }
            if (nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0 &&
                    nativeAd.getImageList().get(0)!= null && !TextUtils.isEmpty(nativeAd.getImageList().get(0).mImageUrl) && bigImage!=null) {
                Log.e("MARSDK-AD","adObj.getImageList().get(0).mImageUrl:"+ nativeAd.getImageList().get(0).mImageUrl);
                loadImage(activity, nativeAd.getImageList().get(0).mImageUrl, (ImageView)contentLayout.findViewById(activity.getResources().getIdentifier("mar_inters_big_img", "id", activity.getPackageName())),
                        ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
            }
            if (nativeAd.getTitle()!=null && titleText!=null) {
                titleText.setText(nativeAd.getTitle());
            }
            if (nativeAd.getDescription() != null && descText!=null) {
                descText.setText(nativeAd.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 添加关闭事件
        closeButton.setOnClickListener(new NativeIntersCloseListener(this));


        // 添加点击事件
        List<View> clickableViews = new ArrayList<>();
        // Only the action button and its background are registered as clickable views, not the
        // whole layout.
        clickableViews.add(clickButton);
        clickableViews.add(buttonBackground);

        if (nativeAd != null) {
            // innerLayout is passed as the container, and NativeIntersInteractionListener receives
            // the ad's events.
            nativeAd.registerView(activity, innerLayout, buttonBackground, clickableViews, null, new FrameLayout.LayoutParams(0, 0), new NativeIntersInteractionListener(this), null);
        }

    }


    /**
     * Has no null checks, so callers check the ImageView before calling.
     */
    public void loadImage(Activity activity, String url, ImageView imageView, int resId) {
        Glide.with(activity).load(url).error(resId).placeholder(resId).into(imageView);
    }

    // ---------------------------------- mar sdk 广告流程方法 -------------------------

    @Override
    protected void doLoad(String placementID) {
        super.doLoad(placementID);
        Activity activity = MARSDK.getInstance().getContext();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        feedLoader = new MMAdFeed(activity, placementID);
        feedLoader.onCreate();
        // The load result arrives through NativeIntersLoadListener.
        feedLoader.load(adConfig, new NativeIntersLoadListener(this));
    }

    @Override
    protected void doShow() {
        super.doShow();
        Activity activity = MARSDK.getInstance().getContext();
        // If nothing has loaded, the show does nothing and reports neither success nor failure.
        if(feedLoader!=null && nativeAd!=null){
            onShow(true, null);
            // 添加布局
            buildAdView(activity);

            rootContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doHide() {
        super.doHide();
        // onHide runs before result code 101 with "0" is sent to MARSDK.
        onHide();
        // 返回状态
        MARSDK.getInstance().onResult(101, "0");
        // 不移除
        if(rootContainer!=null){
            rootContainer.setVisibility(View.GONE);
        }
    }
}

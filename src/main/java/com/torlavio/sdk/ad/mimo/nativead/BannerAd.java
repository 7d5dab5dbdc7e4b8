/*
 * Shows a Xiaomi banner ad inside a LinearLayout overlay that it adds to the activity's content
 * frame. doLoad drops any old overlay, creates a fresh one and passes it to the loader as the
 * banner container; BannerLoadListener keeps the first returned ad in bannerAd. doShow makes the
 * overlay visible, pins it to the top or bottom edge according to showPos, clears it and asks
 * bannerAd to draw. doHide only sets the overlay GONE and keeps it attached.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

public class BannerAd extends MimoBaseAd {
	/**
	 * Set by BannerLoadListener to the first ad of a successful load; doShow needs it.
	 */
	MMBannerAd bannerAd;
	private MMAdBanner bannerLoader ;

	private LinearLayout container; //Banner 绘制区域
	/**
	 * Read by doShow: 1 pins the banner to the top, and any other value pins it to the bottom.
	 */
	private int showPos = 0; //0-bottom 1-top

	public BannerAd() {
		recordShowTimeSpace = 1000;
	}


	/**
	 * Returns the existing overlay or builds one. In landscape its width is two thirds of the
	 * screen with integer division done first, so a 1920 px wide screen gives 1920/3*2 = 1280; in
	 * portrait it spans the full width.
	 */
	private LinearLayout ensureContainer() {
		if(this.container!=null){
			return this.container;
		}
		Activity activity = MARSDK.getInstance().getContext();
		// android.R.id.content is the activity's content FrameLayout, which is why doShow later
		// reads the overlay's params back as FrameLayout.LayoutParams.
		FrameLayout contentFrame = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

		// 创建LinearLayout
		container = new LinearLayout(activity);
		// 设置最外层布局
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.FILL_HORIZONTAL);
		LinearLayout.LayoutParams parm=new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutParams = null;
		if(activity.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			layoutParams = new LinearLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels/3*2,ViewGroup.LayoutParams.WRAP_CONTENT);
		}else {
			layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// FrameLayout converts the LinearLayout params into its own FrameLayout.LayoutParams on
		// add, keeping width and height, so the cast in doShow holds.
		contentFrame.addView(container,layoutParams);
		container.requestLayout();
		return this.container;
	}

	/**
	 * Detaches the overlay from its parent and clears the field, so the next ensureContainer
	 * builds a new one.
	 */
	private void removeContainer() {
		if(this.container!=null){
			((ViewGroup)container.getParent()).removeView(container);
			this.container = null;
		}
	}

	@Override
	public void doHide() {
		if(this.container!=null){
			this.container.setVisibility(View.GONE);
		}
		onHide();
	}

	@Override
	protected void doLoad(String posId) {
		super.doLoad(posId);
		// Each load starts from a new overlay, so a banner from an earlier load is dropped along
		// with its old container.
		removeContainer();
		Activity activity = MARSDK.getInstance().getContext();

		bannerLoader = new MMAdBanner(activity, posId);
		bannerLoader.onCreate();

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 640;
		adConfig.imageHeight = 320;
		adConfig.viewWidth = 600;
		adConfig.viewHeight = 90;
		adConfig.setBannerContainer(ensureContainer());
		adConfig.setBannerActivity(activity);

		bannerLoader.load(adConfig, new BannerLoadListener(this));
	}

	@Override
	protected void doShow() {
		super.doShow();
		// Success is reported before the banner is drawn. BannerInteractionListener's onAdShow
		// does nothing, so this is the only success report.
		onShow(true, null);

		// getLayoutParams returns the live params object, so changing its gravity moves the
		// overlay on the next layout pass.
		container.setVisibility(View.VISIBLE);
		if(showPos==1){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
			layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}else {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
			layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		}

		// Empties the overlay before the banner is drawn, so an earlier banner view does not stay
		// beside the new one.
		ensureContainer().removeAllViews();
		bannerAd.show(new BannerInteractionListener(this));
	}

	@Override
	public void setShowPos(int pos) {
		showPos = pos;
	}

	private int retryCount = 0;

}

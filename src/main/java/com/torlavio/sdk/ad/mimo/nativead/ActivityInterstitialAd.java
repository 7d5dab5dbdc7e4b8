/*
 * Loads and shows a full-screen interstitial ad from the Xiaomi mediation SDK, bound to the
 * current activity. doLoad builds the config and starts a load. The load listener stores the
 * resulting ad in interstitialAd, and doShow then attaches an interaction listener and displays
 * it, so a successful load must come before any show. Hiding reports result 101 with "0" to
 * MARSDK.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class ActivityInterstitialAd extends MimoBaseAd {

	private MMAdFullScreenInterstitial interstitialLoader;

	MMFullScreenInterstitialAd interstitialAd;

	@Override
	protected void doHide() {
		super.doHide();
		onHide();
		MARSDK.getInstance().onResult(101,"0");
	}


	@Override
	protected void doLoad(String posId) {
		super.doLoad(posId);
		Activity activity = MARSDK.getInstance().getContext();

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setInsertActivity(activity); //插屏展示所在的Activity

		// The loader is created with the activity itself, while InterstitialAd passes the
		// application instead.
		interstitialLoader = new MMAdFullScreenInterstitial(activity, posId); //参数2为您的应用对应的插屏广告代码id

		interstitialLoader.onCreate();

		interstitialLoader.load(adConfig, new ActivityInterstitialLoadListener(this));
	}

	@Override
	protected void doShow() {
		super.doShow();
		// interstitialAd is only assigned by ActivityInterstitialLoadListener when a load
		// succeeds, so this step needs a finished load.
		interstitialAd.setInteractionListener(new ActivityInterstitialInteractionListener(this));
		interstitialAd.showAd(MARSDK.getInstance().getContext());
	}
}

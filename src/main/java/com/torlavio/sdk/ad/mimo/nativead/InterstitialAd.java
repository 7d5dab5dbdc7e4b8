/*
 * Loads and shows a full-screen interstitial ad through the Xiaomi mediation SDK. The loader is
 * built on the application object, while the display activity is set in the config. The load
 * listener stores the loaded ad in interstitialAd, which doShow needs before it can attach the
 * interaction listener and display it. Hiding reports result 101 with "0" to MARSDK.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.ad.mimo.MimoBaseAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InterstitialAd extends MimoBaseAd {

	private MMAdFullScreenInterstitial interstitialLoader; //全屏插屏广告管理类

	MMFullScreenInterstitialAd interstitialAd;

	public InterstitialAd() {
		recordShowTimeSpace = 500;
	}

	@Override
	protected void doHide() {
		onHide();
		MARSDK.getInstance().onResult(101,"0");
	}

	@Override
	protected void doLoad(String posId) {
		super.doLoad(posId);
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setInsertActivity(MARSDK.getInstance().getContext()); //插屏展示所在的Activity

		// The loader takes the application, not the activity. The activity used for display is
		// passed only through setInsertActivity above and to showAd in doShow.
		interstitialLoader = new MMAdFullScreenInterstitial(MARSDK.getInstance().getApplication(), posId); //参数2为您的应用对应的插屏广告代码id

		interstitialLoader.onCreate();

		interstitialLoader.load(adConfig, new InterstitialAdLoadListener(this));
	}

	@Override
	protected void doShow() {
		super.doShow();
		interstitialAd.setInteractionListener(new InterstitialAdInteractionListener(this));
		interstitialAd.showAd(MARSDK.getInstance().getContext());
	}
}

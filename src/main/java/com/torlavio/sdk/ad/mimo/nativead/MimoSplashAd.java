/*
 * Shows a native feed ad as a full-screen splash overlay. doLoad requests one feed ad, and its
 * load listener fills feedAd. If an ad is there, doShow builds the overlay with showSplash, makes
 * it visible, resets countdown to 5 and posts the countdown task on handler one second later.
 * showSplash inflates a layout found by resource name and fills it with app info and the ad's
 * image, title and description. It also registers the ad's click area with the SDK. doHide cancels
 * the pending countdown task and hides the overlay without detaching it; the next showSplash
 * detaches it.
 */
package com.torlavio.sdk.ad.mimo.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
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
import com.torlavio.sdk.utils.GUtils;
import com.torlavio.sdk.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class MimoSplashAd extends MimoBaseAd {

	MMFeedAd feedAd;
	private MMAdFeed adLoader;
	/**
	 * Reset to 5 on every doShow, before the countdown task is first posted.
	 */
	int countdown = 5;

	/**
	 * The overlay from the last showSplash, kept so the next call and doHide can reach it.
	 */
	private ViewGroup container;
	/**
	 * Kept as a field, unlike the other views, so it stays reachable after showSplash returns.
	 */
	TextView closeButton;

	public MimoSplashAd() {
		recordShowTimeSpace = 500;
	}

	/**
	 * Resolves the id at run time from its name in the app's own package, rather than through a
	 * compiled R field.
	 */
	private View findViewByResName(ViewGroup parent, Context context, String resName)
	{
		return parent.findViewById(context.getResources().getIdentifier(resName, "id", context.getPackageName()));
	}

	public void showSplash(Activity activity) {

		// A splash from an earlier show is detached first, so repeated shows do not stack
		// overlays.
		if(container != null){
			if(container.getParent() != null) {
				((ViewGroup) container.getParent()).removeView(container);
			}
		}

		container = new FrameLayout(activity);
		// addContentView places the overlay on top of the activity's existing content, filling the
		// screen.
		activity.addContentView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		ViewGroup newView = (ViewGroup) LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("activity_splash_native", "layout", activity.getPackageName()), null);
		container.addView(newView,lp);
		// A clickable root consumes touches, so taps on the splash do not reach the views
		// underneath.
		newView.setClickable(true);
		// The overlay stays hidden until doShow sets it visible after this method returns.
		container.setVisibility(View.GONE);

		LinearLayout adLayout = (LinearLayout)findViewByResName(newView, activity, "mar_splash_layout");
		TextView clickButton = (TextView)findViewByResName(newView, activity, "mar_splash_btn");
		closeButton = (TextView)findViewByResName(newView, activity, "mar_splash_close");
		ImageView imageView = (ImageView)findViewByResName(newView, activity ,"mar_splash_img");
		TextView titleView = (TextView)findViewByResName(newView, activity, "mar_splash_title");
		TextView descView = (TextView)findViewByResName(newView, activity, "mar_splash_desc");

		ImageView appIconView = (ImageView)findViewByResName(newView, activity, "mar_splash_icon");
		TextView appNameView = (TextView)findViewByResName(newView, activity, "mar_splash_name");
		TextView appVersionView = (TextView)findViewByResName(newView, activity, "mar_splash_version");

		appIconView.setBackgroundResource(activity.getResources().getIdentifier("mar_app_icon", "drawable", activity.getPackageName()));
		appNameView.setText(GUtils.getAppName(activity));
		appVersionView.setText(GUtils.getAppVersionName(activity));

		// The button's background must be an AnimationDrawable for this cast; starting it runs its
		// animation.
		if(clickButton != null){
			((AnimationDrawable)clickButton.getBackground()).start();
		}

		// Any exception while filling the ad content is printed and skipped, so the close button
		// and click registration below still run.
		try{
			//标题和视图
			if(feedAd.getImageList() != null && feedAd.getImageList().size() > 0 && feedAd.getImageList().get(0) != null && !TextUtils.isEmpty(feedAd.getImageList().get(0).mImageUrl) && imageView != null){
				Log.e("MARSDK-AD", "adObj.getImageList().get(0).mImageUrl:" + feedAd.getImageList().get(0).mImageUrl);
				loadImage(activity,  feedAd.getImageList().get(0).mImageUrl, imageView, ResourceHelper.getResource(activity, "R.mipmap.ic_launcher"));
			}

			if(feedAd.getTitle() != null  && titleView != null){
				titleView.setText(feedAd.getTitle());
			}

			if(feedAd.getDescription() != null  && descView != null){
				descView.setText(feedAd.getDescription());
			}

		}catch (Exception e)
		{
			e.printStackTrace();
		}

		closeButton.setOnClickListener(new SplashSkipListener(this));

		List<View> clickArray = new ArrayList();
		clickArray.add(adLayout);
		clickArray.add(clickButton);

		if(feedAd != null) {
			// Registers adLayout and clickButton with the SDK as the ad's clickable views, with
			// SplashInteractionListener receiving the ad's events.
			feedAd.registerView(activity, adLayout, clickButton, clickArray, null, new FrameLayout.LayoutParams(0, 0), new SplashInteractionListener(this), null);
		}
	}


	/**
	 * Loads the URL into img asynchronously with Glide, showing resId while loading and again if
	 * the load fails.
	 */
	public void loadImage(Activity activity, String url, ImageView img, int resId){
		Glide.with(activity)
				.load(url)
				.error(resId)
				.placeholder(resId)
				.into(img);

	}

	@Override
	public void doHide() {
		super.doHide();
		onHide();
		// Removing the pending countdown task stops the countdown from running after the splash is
		// hidden.
		handler.removeCallbacks(countdownTask);

		if(container !=null){
			// The overlay is only hidden here; it is removed from its parent on the next
			// showSplash.
			container.setVisibility(View.GONE);
		}

	}

	@Override
	protected void doLoad(String adId) {
		super.doLoad(adId);
		Activity activity = MARSDK.getInstance().getContext();

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.imageWidth = 240;
		adConfig.imageHeight = 240;
		// Only one ad is requested per load.
		adConfig.adCount = 1;       //请求广告的条数

		adLoader = new MMAdFeed(activity, adId);

		adLoader.onCreate();


		adLoader.load(adConfig, new SplashLoadListener(this));

	}

	@Override
	protected void doShow() {
		super.doShow();
		Activity activity = MARSDK.getInstance().getContext();
		// Without a loaded ad nothing is built or reported, but the countdown below still starts.
		if(adLoader!=null && feedAd!=null) {
			onShow(true,null);
			showSplash(activity);
			container.setVisibility(View.VISIBLE);
		}
		countdown = 5;
		handler.postDelayed(countdownTask,1000);

	}

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object, so the
	 * countdown runs on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Field initializers run before the constructor body, so handler and countdownTask exist from
	 * construction on, even though they are declared at the end.
	 */
	Runnable countdownTask = new SplashCountdownTask(this);

}

/*
 * Builds and drives the on-screen feed ad. show inflates the video layout, wires FeedVideoView's
 * callbacks to click handling, dismissal and the caller's FeedInteractionListener, and logs a VIEW
 * event. registerInteraction records the host activity and container, hooks activity lifecycle
 * callbacks for video ads, and posts an ExposureChecker that reports the ad as shown. Events go
 * through an AdEventTracker, and clicks through an AdResourceCache built on that same tracker.
 * destroy releases the cache, cancels a pending exposure check and unhooks the lifecycle
 * callbacks; it runs on dismissal and when an activity of the registered class is destroyed.
 */
package com.miui.zeus.mimo.sdk.ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.core.CurrentActivity;

import sdk.ads.internal.base.core.handler.AdResourceCache;
import sdk.ads.internal.base.core.tracking.AdEventTracker;
import sdk.ads.internal.base.core.exposure.ExposureChecker;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import sdk.util.AppContext;
import sdk.util.Logger;
import sdk.util.ResourceIds;
import sdk.util.ViewUtils;
import sdk.ads.internal.base.core.util.report.LoadEventReporter;

public class FeedUIController {

    public View adView;
    public EventRecordFrameLayout eventRecordLayout;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;
    public FeedVideoView videoView;
    public ViewGroup container;

    public AdEventTracker<BaseAdInfo> eventTracker;
    public AdResourceCache<BaseAdInfo> viewCache;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Set before the application null check and never cleared in this class, so
     * registerLifecycleCallbacks goes past its early returns at most once per controller.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Kept so that a mute choice made before the view exists is applied when buildView creates the
     * video view. Defaults to muted.
     */
    public boolean videoMute = true;
    public Activity activity;
    public ExposureChecker exposureChecker;
    /**
     * The main-thread handler runs the exposure checker and also lets it be cancelled through
     * removeCallbacks.
     */
    public Handler mainHandler;

    public FeedUIController() {
        Context context = AppContext.getContext();
        eventTracker = new AdEventTracker<>(context, "mimosdk_adfeedback");
        viewCache = new AdResourceCache<>(context, eventTracker);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Each call inflates a fresh view and logs another VIEW event. Any exception while building
     * becomes a render failure, and adView is returned as it stands, which can be null or only
     * partly wired.
     */
    public View show(BaseAdInfo info) {
        if (info == null) {
            Logger.e("FeedUIController", "adinfo is null");
            notifyRenderFailed();
            return null;
        } else {
            try {
                adInfo = info;
                adInfo.setLaunchActivity(CurrentActivity.getInstance().getActivity());
                buildView();
                trackEvent(AdEvent.VIEW);
            } catch (Exception e) {
                Logger.e("FeedUIController", "show() exception:", e);
                notifyRenderFailed();
            }
        }
        return adView;
    }

    /**
     * The listener stored here is the one that show and the video callbacks use, so a render
     * failure only reaches a listener that was registered before show ran.
     */
    public void registerInteraction(Activity activity, ViewGroup container, BaseAdInfo info, FeedAd.FeedInteractionListener interactionListener) {
        Logger.d("FeedUIController", "registerInteraction adInfo.upId=", info == null ? "" : info.getUpId());
        adInfo = info;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        // Must run after activity is stored, because registerLifecycleCallbacks reads the
        // activity's class name.
        registerLifecycleCallbacks();
        // The earlier checker is removed first, so a second registration does not report the
        // exposure twice.
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        exposureChecker = new ExposureChecker(mainHandler, container, new ExposureChecker.ExposureListener() {
            @Override
            public void onAdShow() {
                notifyViewShown();
            }
        });
        // The check starts on a later main-loop pass and calls notifyViewShown when
        // ExposureChecker reports the ad as shown.
        mainHandler.post(exposureChecker);
    }

    public void setVideoMute(boolean isMute) {
        // 如果videoView不为空
        if (videoView != null) {
            // 把视频设置为mute
            videoView.setVideoMute(isMute);
        }
        // 视频的mute就更改为isMute
        videoMute = isMute;
    }

    /**
     * Reached from handleDismiss, from onActivityDestroyed and from FeedAdImpl. adView, videoView
     * and the listener are left in place.
     */
    public void destroy() {
        if (viewCache != null) {
            viewCache.release();
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
        unregisterLifecycleCallbacks();
        activity = null;
    }

    public final void buildView() {
        // Layout and view IDs are looked up by name at run time. A missing video view, or a view
        // of the wrong type, throws here, and show turns that into a render failure.
        adView = ViewUtils.inflate(AppContext.getContext(), ResourceIds.getLayoutId("mimo_feed_video"));
        eventRecordLayout = (EventRecordFrameLayout) ViewUtils.findView(adView, ResourceIds.getViewId("mimo_feed_erlayout"));
        videoView = (FeedVideoView) ViewUtils.findView(adView, ResourceIds.getViewId("mimo_feed_video"));
        videoView.setVideoMute(videoMute);
        videoView.a(adInfo);
        // In this implementation, the no-argument a() ends in handleDismiss and a(View) handles a
        // click. The video callbacks pass straight to the caller's listener when one is set.
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                handleDismiss();
            }

            @Override
            public void a(View clickedView) {
                ClickAreaType type = ViewUtils.getClickAreaType(clickedView);
                // viewCache decides from the ad and the clicked area whether the click counts.
                // Only then is the click handled, logged as CLICK with the recorded touch info,
                // and passed to the listener.
                if (viewCache.shouldHandleClick(adInfo, type)) {
                    Logger.d("FeedUIController", "onAdClicked");
                    viewCache.handleClick(adInfo, type);
                    trackEvent(AdEvent.CLICK);
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }
        });
    }

    public final void notifyViewShown() {
        Logger.d("FeedUIController", "notifyViewShown");
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        // The load_success report is sent on exposure, not on load. It reads adInfo without a null
        // check, so registerInteraction must have been given an ad.
        LoadEventReporter.report(adInfo.getUpId(), adInfo, "LOAD", "load_success", System.currentTimeMillis(), "");
    }

    /**
     * The order matters. The listener is told first, then the container is emptied, then CLOSE is
     * logged while adInfo is still set, and finally destroy releases the cache and the lifecycle
     * hooks.
     */
    public final void handleDismiss() {
        Logger.d("FeedUIController", "onAdDismiss");
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        destroy();
    }

    public final void notifyRenderFailed() {
        Logger.e("FeedUIController", "onCreateFailed");
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * CLICK events also carry the touch record from eventRecordLayout, so they need buildView to
     * have run first; other events send only the ad.
     */
    public final void trackEvent(AdEvent event) {
        Logger.d("FeedUIController", "trackAdEvent ", event.name(), ",", event.value());
        if (event == AdEvent.CLICK) {
            eventTracker.track(event, adInfo, eventRecordLayout.getViewEventInfo());
        } else {
            eventTracker.track(event, adInfo);
        }
    }

    /**
     * Non-video ads are skipped, but a null adInfo still registers. Example: an image-only ad
     * returns before the flag is set, so a later call with a video ad can still register.
     */
    public final void registerLifecycleCallbacks() {
        //是否注册
        if (lifecycleRegistered) {
            return;
        }
        if (adInfo != null) {
            //广告类型是否支持生命周期回调
            if (!adInfo.isVideoAd()) {
                return;
            }
        }
        lifecycleRegistered = true;
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.e("FeedUIController", "registerActivityLifecycleCallbacks application == null");
            return;
        }
        // Callbacks match activities by canonical class name. Any instance of the same activity
        // class, not only the registered one, therefore triggers the resume, pause and destroy
        // handling below.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // For a video ad in an activity of the matching class, resume calls
                    // videoView.l() and pause calls videoView.i().
                    if (videoView != null) {
                        //是否是视频广告
                        if (!adInfo.isVideoAd()) {
                            return;
                        }
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null) {
                        //是否是视频广告
                        if (!adInfo.isVideoAd()) {
                            return;
                        }
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.i();
                        }
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Unlike resume and pause, destruction does not depend on videoView or the ad
                    // type.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Clearing the callbacks reference means a later registration would build a new one, while
     * lifecycleRegistered stays true.
     */
    public void unregisterLifecycleCallbacks() {
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.e("FeedUIController", "unRegisterActivityLifecycleCallbacks application == null");
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}

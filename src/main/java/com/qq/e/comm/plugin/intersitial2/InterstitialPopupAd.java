/*
 * Shows an interstitial ad in a Dialog over a host Activity, either full-screen or as a popup, and
 * relays its events and lifecycle. Both show and showAsPopupWindow go through showDialog. It
 * checks the activity, reports preparation and rejects repeat attempts. It then sizes the ad view
 * from the screen and the view's tagged natural size, adds a close button and logo for video ads,
 * shows the dialog and reports exposure. The view's pause and resume callbacks hide and re-show
 * the dialog for video ads, with pausedByHost telling the dismiss listener to ignore that hide. A
 * real dismissal destroys the view, exits full screen, sends event 106 to the host listener and
 * reports the close.
 */
package com.qq.e.comm.plugin.intersitial2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.plugin.base.AdPadding;
import com.qq.e.comm.plugin.container.AdViewFactory;
import com.qq.e.comm.plugin.report.ExposureReporter;
import com.qq.e.comm.plugin.gdtnativead.GDTNativeExpressView;
import com.qq.e.comm.plugin.model.AdInfo;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.util.ActivityUtil;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DpUtil;
import com.qq.e.comm.plugin.util.FullScreenHelper;
import com.qq.e.comm.plugin.util.LogoUtil;
import com.qq.e.comm.plugin.util.ReportUtil;
import com.qq.e.comm.plugin.util.SdkLogger;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.ValidityUtil;
import com.qq.e.comm.util.GDTLogger;

public class InterstitialPopupAd implements InterstitialAdCallback {

    /**
     * Source of the ad view and of the host-facing listener; read on every show, destroy and
     * getter path.
     */
    private final ExpressView expressView;
    private final String posId;
    private final AdInfo adData;
    // 非视频广告的缩放比例
    private final double scaleRate = InterstitialConfig.getDefaultRate();

    private final FullScreenHelper fullScreenHelper = new FullScreenHelper();
    /**
     * Created only for video ads and null otherwise, which is why the event relay checks it before
     * toggling visibility.
     */
    private ImageView logoView = null;
    private final InterstitialReporter reporter;
    /**
     * Replaced by each showDialog call that gets past the early checks; pause, resume and close
     * act on the latest one.
     */
    private Dialog dialog;
    /**
     * True between pause and a successful resume, so the dismiss caused by pause's cancel does not
     * destroy the ad.
     */
    private boolean pausedByHost = false;
    /**
     * Expiry computed once at construction from adData; isValid compares against it.
     */
    private long validUntil;
    /**
     * Wall-clock ms at which the dialog was shown; used for the show-time and close reports.
     */
    private long showTime;
    /**
     * Set only after a successful show and never cleared, so one instance is shown at most once.
     */
    private boolean shown;

    /**
     * Registering the listener here lets the view's pause and resume drive the dialog; with a null
     * view no forwarding is set up.
     */
    public InterstitialPopupAd(String posId, AdInfo adData, InterstitialReporter reporter, ExpressView expressView) {
        this.posId = posId;
        this.adData = adData;
        this.validUntil = ValidityUtil.getValidUntil(adData);
        this.reporter = reporter;
        this.expressView = expressView;
        if (expressView != null) {
            expressView.addListener(new ExpressView.Listener() {
                @Override
                public void onResume() {
                    InterstitialPopupAd.this.resume();
                }

                @Override
                public void onPause() {
                    InterstitialPopupAd.this.pause();
                }
            });
        }
    }


    /**
     * Picks the dialog width as a share of the screen, using the video rate for video ads and
     * scaleRate otherwise; a result of 0 makes showDialog fail with 4005.
     */
    private int calcLayoutWidth(Point screenSize, Point viewSize) {
        double rate = scaleRate;
        if (isVideo()) {
            rate = InterstitialConfig.getVideoRate();
        }
        // Logs the rate as a whole percent, so 0.8 logs 80.
        SdkLogger.debug("isVideo = %b, rate = %d", new Object[]{isVideo(), (int) (rate * 100)});
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        // 竖屏长宽比
        if (screenWidth < screenHeight) {
            int layoutWidth = (int) (screenWidth * rate);
            // Without usable sizes in portrait, fall back to the screen-width share instead of
            // failing.
            if (screenWidth <= 0 || screenHeight <= 0 || viewSize.x <= 0 || viewSize.y <= 0) {
                return layoutWidth;
            }
            // Width at which the view's height would be exactly rate times the screen height. With
            // rate 0.8, screen 1080x1920 and view 600x900, this gives 1024 against a width share
            // of 864, so 864 is returned.
            int widthForMaxHeight = (int) (screenHeight * rate * viewSize.x / viewSize.y);
            return Math.min(layoutWidth, widthForMaxHeight);
        } else {
            // 跳过横屏
            if (viewSize.x < viewSize.y && InterstitialConfig.isLandscapeSkipped(posId)) {
                return 0;
            }
            // In landscape, unlike portrait, any non-positive size yields 0 and so fails the show.
            if (screenSize.x <= 0 || screenSize.y <= 0 || viewSize.x <= 0 || viewSize.y <= 0) {
                return 0;
            }
            // Width scaled so the height is rate times the screen height: screen 1920x1080, view
            // 600x900, rate 0.8 gives 0.8*600*1080/900 = 576.
            return (int) (rate * viewSize.x * screenHeight / viewSize.y);
        }
    }

    /**
     * Video is decided only by a non-empty video URL; this selects the video rate and enables the
     * close button, logo and pause/resume handling.
     */
    private boolean isVideo() {
        return adData != null && !TextUtils.isEmpty(adData.getVideoUrl());
    }

    /**
     * isFullscreen is true from show and false from showAsPopupWindow. Each failure after the two
     * activity checks is reported with a code and leaves shown false, so a later call may try
     * again.
     */
    private void showDialog(final boolean isFullscreen, Activity activity) {
        if (activity == null) {
            GDTLogger.e("广告展示失败，Activity参数为空");
            return;
        }
        if (activity.getWindow() == null) {
            GDTLogger.e("广告展示失败，Activity的Window为空");
            return;
        }
        // Preparation is reported before the checks, so every failure report below follows a
        // prepare report.
        final ReportContext reportContext = reporter.getReportContext();
        ReportUtil.reportPrepare(reportContext);
        // Rejects a call while a dialog is visible or after any earlier successful show.
        if ((dialog != null && dialog.isShowing()) || shown) {
            GDTLogger.e("同一条广告不允许多次展示，请再次拉取后展示");
            ReportUtil.reportFailure(reportContext, 4015);
            return;
        }
        if (this.isValid()) {
            ReportUtil.reportFailure(reportContext, 5012);
            return;
        }
        final FrameLayout layout = expressView.getView();
        if (layout == null) {
            GDTLogger.e("广告展示失败，NativeExpressADView为空");
            ReportUtil.reportFailure(reportContext, 4014);
            return;
        }
        // Only a GDTNativeExpressView gets this relay. It re-creates the listed event types as new
        // events on expressView, copies the integer at parameter index 1 for two types only when
        // present, and toggles the logo.
        if (layout instanceof GDTNativeExpressView) {
            ((GDTNativeExpressView) layout).setAdListener(new ADListener() {
                @Override
                public void onADEvent(ADEvent adEvent) {
                    switch (adEvent.getType()) {
                        case 201:
                            // Playback events are reported here directly rather than forwarded.
                            ExposureReporter.reportPlayback(reportContext, adData.getPlayReportInfo());
                            break;
                        case 202:
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(202));
                            }
                            if (logoView != null) {
                                logoView.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 204:
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(204));
                            }
                            break;
                        case 206: {
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(206));
                            }
                            if (logoView != null) {
                                logoView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case 207: {
                            Integer errorCode = adEvent.getParam(1, Integer.class);
                            if (errorCode != null && expressView != null) {
                                expressView.onADEvent(new ADEvent(207, errorCode));
                            }
                            if (logoView != null) {
                                logoView.setVisibility(View.GONE);
                            }
                            break;
                        }
                        case 209: {
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(209));
                            }
                            break;
                        }
                        case 210: {
                            Integer errorCode = adEvent.getParam(1, Integer.class);
                            if (errorCode != null && expressView != null) {
                                expressView.onADEvent(new ADEvent(210, errorCode));
                            }
                            break;
                        }
                        case 211: {
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(211));
                            }
                            break;
                        }
                        case 301: {
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(301));
                            }
                            break;
                        }
                        case 302: {
                            if (expressView != null) {
                                expressView.onADEvent(new ADEvent(302));
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }

        dialog = new Dialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // pause cancels the dialog, which runs this listener; the flag keeps that
                // temporary hide from tearing the ad down.
                if (pausedByHost) {
                    // 被内部pause，忽略该次触发
                    return;
                }
                // dialog关闭事件，销毁自己
                destroy();

                // 退出全屏
                fullScreenHelper.exit();

                // The host listener is read at dismissal time, so one set after show still
                // receives event 106.
                ADListener listener = expressView.getListener();
                if (null != listener) {
                    listener.onADEvent(new ADEvent(106));
                }
                reporter.reportClosed();
            }
        });
        // Taps outside the ad do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);

        Window window = dialog.getWindow();
        if (window == null) {
            GDTLogger.e("广告展示失败，Dialog的Window为空");
            ReportUtil.reportFailure(reportContext, 9002);
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Window features must be requested before content is added, so this runs ahead of
        // setContentView; a granted options panel is made fully transparent.
        if (dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL)) {
            dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        InterstitialUtil.setupWindow(!isFullscreen, window);
        // An Android view can have only one parent, so the ad view is detached from any previous
        // container before the dialog takes it.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        // The natural size comes from the view's tag when that is a Point; otherwise 0x0 makes
        // calcLayoutWidth fall back in portrait or return 0 in landscape.
        Point viewSize = layout.getTag() instanceof Point ? (Point) layout.getTag() : new Point();
        int layoutWidth = calcLayoutWidth(screenSize, viewSize);
        int layoutHeight;
        if (layoutWidth <= 0) {
            GDTLogger.e("广告展示失败，广告View的宽度为0");
            ReportUtil.reportFailure(reportContext, 4005);
            return;
        }
        // Height keeps the view's aspect ratio, so width 864 for a 600x900 view gives 864*900/600
        // = 1296; with no known size the height wraps its content.
        if (viewSize.x <= 0 || viewSize.y <= 0) {
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutHeight = layoutWidth * viewSize.y / viewSize.x;
        }

        if (isVideo()) {
            // Hardware acceleration for video is turned on only when the configuration asks for
            // it.
            if (window != null && InterstitialConfig.isHardwareAccelerated()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            Context ctx = activity.getApplicationContext();
            final ImageView closeButton = new ImageView(ctx);
            closeButton.setImageBitmap(BitmapUtil.decodeBase64(
                    "iVBORw0KGgoAAAANSUhEUgAAAFAAAABQCAMAAAC5zwKfAAAASFBMVEUAAAAAAACCgoIAAAAAAAAAAAAAAAAAAAAAAADw8PAAAAAAAAAAAAAAAAAAAAAAAAB6enoAAAAAAAAAAAAAAABycnIAAAD///9TDI8sAAAAF3RSTlOAAKsEeHBqSTfxcmAnIQ8Kp31ZTyqkFD8XDckAAAG7SURBVFjDzdnZeoIwFATg0axACLIo7/+mTVtbqxFygLno3CL/JwpZBpzW07XeNdbovtfGNs63XeGENVAFZ5HFuqB2ge2osRA9tltB5Q1WY7ySg4mrUUztlRQMBqKYIALjAHGGWAYnjQ3RUwFUDhvj1BrYNdicplsGo8WO2LgE3mrsSn17D8bME4vxHdhZ7I7tclA1OJBGZaDDobhXcMLBTM9g1EdBHZ/AAYcz/AUDCAkPUBkGaNQv6PGSa1VdsJpLVV3xEv8DquwRqeZ5Pq955/SBKntg1B30yMFMzLwchL+DJr+gORMzb85/FPMNtu9PeYjyg+0XOJZOkh8aP0GlC19D7kGrBAagIIo9ICTQoSTKPbgEWpREuQd7QgeURLmHxLUoi3IvcR4CUewlzkEiSr3ENRCJQi9xFjJR5iXOQCbKvMRplEW5l7geAlHsoaeD9Eum/yn024Z+Y9MfPfrgQB++6AMsewqgT1L0aZQ+0bOXIvTFEns5R19w0pfE7EU7fVvB3viwt2b0zSN7e8vegNMrAnaJwa5Z2EUQu6pil2nsuo9cSLIrU3Kpy66dycU4t7r/Dy8Xdr7++ACNEi/pRNv2nAAAAABJRU5ErkJggg=="));
            // Padding enlarges the touch target around the 24dp icon without enlarging the icon.
            AdPadding.Padding padding = AdPadding.getPadding(AdPadding.Scene.UNIFIED_INTERSTITIAL, adData);
            closeButton.setPadding(padding.left, padding.top, padding.right, padding.bottom);

            int size = DpUtil.dpToPx(ctx, 24);
            // The box includes the padding, and subtracting padding from the 8dp top and right
            // margins keeps the icon itself 8dp in from the top-right corner.
            FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size + padding.left + padding.right,
                    size + padding.top + padding.bottom);
            closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
            closeParams.leftMargin = -padding.left;
            int margin = DpUtil.dpToPx(ctx, 8);
            closeParams.topMargin = margin - padding.top;
            closeParams.rightMargin = margin - padding.right;
            closeParams.bottomMargin = -padding.bottom;
            layout.addView(closeButton, closeParams);
            // The logo starts hidden and is shown or hidden by the relayed events above.
            logoView = new ImageView(ctx);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LogoUtil.getWidth(), LogoUtil.getHeight());
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            layout.addView(logoView, layoutParams);
            logoView.setVisibility(View.GONE);
            LogoUtil.setup(logoView);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the video duration and the ms elapsed since show before dismissing.
                    ReportUtil.reportClose(reportContext, getVideoDuration(), System.currentTimeMillis() - showTime);
                    close();
                }
            });
        }


        // 竖屏时使用广告容器包裹广告View
        if (screenSize.y > screenSize.x && adData != null && adData.getContainerInfo() != null && adData.getContainerInfo().getConfig() != null && InterstitialConfig.isContainerEnabled(adData.getTemplateId())) {
            // All four conditions must hold. The factory receives the computed width and height
            // and the inverse of isFullscreen.
            dialog.setContentView(AdViewFactory.create(activity.getApplicationContext(), adData, layout, layoutWidth, layoutHeight, !isFullscreen));
        } else {
            dialog.setContentView(layout, new ViewGroup.LayoutParams(layoutWidth, layoutHeight));
        }

        // 是否全屏
        fullScreenHelper.enter(activity);

        // The activity may have been destroyed since construction; the dialog is shown only on an
        // active one.
        if (!ActivityUtil.isActive(activity)) {
            GDTLogger.e("构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在show方法中指定Activity参数");
            ReportUtil.reportFailure(reportContext, 9002);
            return;
        }

        dialog.show();
        // showTime is taken right after show; the show-time report measures from the reporter's
        // startTime.
        showTime = System.currentTimeMillis();
        ReportUtil.reportShow(reportContext);
        ReportUtil.reportShowTime(reportContext, showTime - reporter.startTime);
        ExposureReporter.reportExposure(reportContext, adData);
        // Marked shown only after all reports, so any earlier return leaves the ad showable.
        shown = true;

        // Event 102 is posted through ThreadUtil rather than delivered inline.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                ADListener listener = expressView.getListener();
                if (null != listener) {
                    listener.onADEvent(new ADEvent(102));
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        showDialog(true, activity);
    }

    @Override
    public void showAsPopupWindow(Activity activity) {
        showDialog(false, activity);
    }

    /**
     * Only video ads react. The dialog is cancelled, which fires the dismiss listener, and the
     * flag marks the hide as temporary.
     */
    public void pause() {
        if (dialog != null && isVideo()) {
            dialog.cancel();
            pausedByHost = true;
        }
    }

    /**
     * Re-shows the same dialog only while its owner activity is active; otherwise pausedByHost
     * stays true, so a later dismiss is still ignored.
     */
    public void resume() {
        if (dialog != null && isVideo()) {
            if (!ActivityUtil.isActive(dialog.getOwnerActivity())) {
                GDTLogger.e("构造插屏广告时的Activity已经被系统回收，如果需要跨Activity展示插屏广告请在show方法中指定Activity参数");
                return;
            }
            dialog.show();
            pausedByHost = false;
        }
    }

    @Override
    public void close() {
        // Any Throwable from dismiss is swallowed, so close returns normally whatever state the
        // dialog is in.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            // do nothing
        }
    }

    @Override
    public void destroy() {
        // Destroys the ad view before dismissing; on a real close the dismiss listener calls this
        // method itself.
        NativeExpressADView v = expressView.getView();
        if (v != null) {
            v.destroy();
        }
        close();
    }

    @Override
    public int getAdPatternType() {
        // Returns 0 when there is no view or no bound data.
        NativeExpressADView expressADView = expressView.getView();
        if (expressADView != null) {
            AdData boundData = expressADView.getBoundData();
            if (boundData != null) {
                return boundData.getAdPatternType();
            }
        }
        return 0;
    }

    @Override
    public String getApkInfoUrl() {
        // The view is read through its compliance interface; null when there is no view.
        ApkDownloadComplianceInterface expressADView = expressView.getView();
        if (expressADView != null) {
            return expressADView.getApkInfoUrl();
        }
        return null;
    }

    @Override
    public String[] getCompetitionFailureUrls() {
        // Always a one-element array built from adData.
        return new String[]{adData.getCompetitionFailureUrl()};
    }

    @Override
    public String[] getCompetitionWinUrls() {
        return new String[]{adData.getCompetitionWinUrl()};
    }

    @Override
    public int getVideoDuration() {
        // Returns 0 when there is no view or no bound data; also the duration reported when the
        // close button is tapped.
        NativeExpressADView v = expressView.getView();
        if (v != null) {
            AdData boundData = v.getBoundData();
            if (boundData != null) {
                return boundData.getVideoDuration();
            }
        }
        return 0;
    }

    @Override
    public boolean isValid() {
        // Compares against the expiry fixed in the constructor.
        return ValidityUtil.isValid(validUntil);
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // The listener is dropped when there is no view.
        ApkDownloadComplianceInterface expressADView = expressView.getView();
        if (expressADView != null) {
            expressADView.setDownloadConfirmListener(listener);
        }
    }
}

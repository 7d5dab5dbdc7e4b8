/*
 * Shows a template-rendered interstitial ad inside a Dialog. load must run first: it sizes the
 * renderer, records whether it ran in landscape, sets the view width in dp, renders and notifies
 * event 100. show re-lays out the ad if the orientation has changed since load, builds a
 * transparent dialog window, picks the content view and its size, and shows the dialog only while
 * the activity is alive. Each failure path in show sets a reporting context and error code and
 * falls through to a single reportShowFailure call.
 */
package com.qq.e.comm.plugin.intersitial3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.adview.AdViewFactory;
import com.qq.e.comm.plugin.constants.PlacementType;
import com.qq.e.comm.plugin.exposure.ExposureReporter;
import com.qq.e.comm.plugin.intersitial2.InterstitialUtil;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.TemplateAdData;
import com.qq.e.comm.plugin.render.AdRenderer;
import com.qq.e.comm.plugin.report.ReportContext;
import com.qq.e.comm.plugin.util.ActivityUtil;
import com.qq.e.comm.plugin.util.DpUtil;
import com.qq.e.comm.plugin.util.ReportUtil;
import com.qq.e.comm.util.GDTLogger;

public class InterstitialDialogAd extends BaseInterstitialAd {

    public InterstitialDialogAd(Context context, String appId, String posId, ADListener listener) {
        super(context, appId, posId, PlacementType.DEFAULT, listener);
    }

    @Override
    public void show(AdRenderer adRenderer, Activity activity, boolean immersive) {
        ReportContext reportContext;
        int errorCode;
        boolean landscape = isLandscape();
        AdData adData = adRenderer.getAdData();
        // If the device rotated between load and show, the width for the current orientation is
        // converted to dp with height 0, and the ad is laid out again before it is placed.
        if (landscape != this.loadedInLandscape) {
            adRenderer.getAdData().setViewSize(DpUtil.px2dp(this.context, landscape ? this.landscapeWidth : this.portraitWidth), 0);
            adRenderer.relayout();
        }
        Dialog dialog = new Dialog(activity);
        this.dialog = dialog;
        // Dismissal of the dialog is routed back to this ad object.
        dialog.setOnDismissListener(this);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOwnerActivity(activity);
        // FEATURE_OPTIONS_PANEL is requested first so its drawable alpha can be set to 0;
        // FEATURE_NO_TITLE removes the title bar and must precede setContentView.
        if (this.dialog.requestWindowFeature(Window.FEATURE_OPTIONS_PANEL)) {
            this.dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        }
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.dialog.getWindow();
        // A dialog without a window cannot be sized or shown, so this fails with code 9002.
        if (window == null) {
            GDTLogger.e("显示Dialog失败，Window为空");
            reportContext = this.reportContext;
            errorCode = 9002;
        } else {
            InterstitialUtil.configureWindow(immersive, window);
            // A transparent background leaves only the ad view visible over the activity.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (adRenderer.hasVideo() && FeatureFlags.isHardwareAccelerated()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            // useMediaSize picks the media dimensions instead of the template dimensions as the
            // aspect that calculateHeight scales to the width.
            Point point = this.useMediaSize ? new Point(adRenderer.getAdData().getMediaWidth(), adRenderer.getAdData().getMediaHeight()) : new Point(adRenderer.getAdData().getTemplateWidth(), adRenderer.getAdData().getTemplateHeight());
            int width = isLandscape() ? this.landscapeWidth : this.portraitWidth;
            // A non-positive width for the current orientation fails with code 4005 before any
            // content is set.
            if (width <= 0) {
                reportContext = this.reportContext;
                errorCode = 4005;
            } else {
                int height = calculateHeight(point, width);
                // The bare ad view with explicit layout params is used in landscape, when card
                // info or its content is missing, or when the wrapper is disabled for the card
                // type; otherwise the wrapper built by AdViewFactory receives the width and
                // height.
                if (isLandscape() || adData == null || adData.getCardInfo() == null || adData.getCardInfo().getContent() == null || !FeatureFlags.isWrapperEnabled(adData.getCardType())) {
                    this.dialog.setContentView(adRenderer.getView(), new ViewGroup.LayoutParams(width, height));
                } else {
                    Dialog currentDialog = this.dialog;
                    currentDialog.setContentView(AdViewFactory.createContentView(currentDialog.getContext(), adData, adRenderer.getView(), width, height, immersive));
                }
                // The dialog is shown only for a live activity, and event 102 together with the
                // show-success and exposure reports follows only after the show succeeds.
                if (ActivityUtil.isAlive(activity)) {
                    ActivityHelper.prepare(activity);
                    this.dialog.show();
                    this.shown = true;
                    notifyEvent(102);
                    ReportUtil.reportShowSuccess(this.reportContext);
                    ExposureReporter.report(this.reportContext, adRenderer.getAdData());
                    return;
                }
                // The activity is gone, so this fails with code 9003.
                GDTLogger.w("Activity已经被系统回收");
                reportContext = this.reportContext;
                errorCode = 9003;
            }
        }
        ReportUtil.reportShowFailure(reportContext, errorCode);
    }

    @Override
    public boolean load() {
        TemplateAdData templateAdData = this.renderer.getTemplateAdData();
        // Without template data, error 5004 is notified and nothing is rendered.
        if (templateAdData == null) {
            notifyError(5004);
            return false;
        }
        applySize(new Point(templateAdData.getTemplateWidth(), templateAdData.getTemplateHeight()), this.renderer);
        boolean landscape = isLandscape();
        // Recorded so that show can detect a rotation that happened after this load.
        this.loadedInLandscape = landscape;
        templateAdData.setViewSize(DpUtil.px2dp(this.context, landscape ? this.landscapeWidth : this.portraitWidth), 0);
        this.renderer.render();
        notifyEvent(100);
        return true;
    }
}

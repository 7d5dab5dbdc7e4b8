/*
 * Finds and shows a template view for a half-screen interstitial. load reports the start and looks
 * up the configured templateInfo; when that lookup fails, it falls back to a default template
 * keyed by the video flag, orientation and media shape. A found template triggers scheduleShow,
 * which posts the base class show 100 ms later. refresh loads the default template again when the
 * view orientation no longer matches the layout info, then builds the view from whichever template
 * is held. StatReporter is called with false before each lookup, and with true when a lookup or a
 * view build fails.
 */
package com.qq.e.comm.plugin.intersitial3.assembler;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.constants.AdType;
import com.qq.e.comm.plugin.model.TemplateAdData;
import com.qq.e.comm.plugin.model.TemplateInfo;
import com.qq.e.comm.plugin.render.AdConfig;
import com.qq.e.comm.plugin.render.assembler.BaseInterstitialView;
import com.qq.e.comm.plugin.report.ReportContext;
import com.qq.e.comm.plugin.template.StatReporter;
import com.qq.e.comm.plugin.template.TemplateManager;
import com.qq.e.comm.plugin.util.ReportUtil;
import com.qq.e.comm.plugin.util.SdkLogger;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.template.TemplateView;
import com.qq.e.dl.view.layout.DynamicView;

import java.util.Locale;

public class HalfInterstitialAssembler extends BaseInterstitialView {

    /**
     * The template from the most recent lookup, which is null after a failed one; showCachedView
     * builds the view from it.
     */
    public TemplateView template;

    public HalfInterstitialAssembler(Context context, TemplateAdData templateAdData, VideoOption videoOption, AdConfig.AdConfigBuilder adConfigBuilder, ReportContext reportContext) {
        super(context, templateAdData, videoOption, adConfigBuilder, reportContext);
    }

    /**
     * With showNow false, as in refresh, the template is only stored, and neither templateInfo nor
     * the show is touched.
     */
    private void loadDefaultTemplate(boolean showNow) {
        TemplateInfo defaultInfo = buildDefaultTemplateInfo();
        StatReporter.report(false, null, AdType.INTERSTITIAL3, defaultInfo);
        TemplateView defaultTemplate = TemplateManager.getInstance().getTemplate(defaultInfo);
        this.template = defaultTemplate;
        if (defaultTemplate == null) {
            onRenderFailed();
            ReportContext reportContext = new ReportContext(this.reportContext);
            Locale locale = Locale.getDefault();
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(this.adData.isVideo() ? 1 : 0);
            args[1] = Integer.valueOf(isPortrait() ? 1 : 0);
            int horizontalMedia = 1;
            if (this.adData.getMediaWidth() <= this.adData.getMediaHeight()) {
                horizontalMedia = 0;
            }
            args[2] = Integer.valueOf(horizontalMedia);
            // The extra info is three digits for video, portrait and horizontal media; for
            // example, a video ad shown in portrait with 1280x720 media gives "111". Square media
            // counts as 0.
            reportContext.setExtraInfo(String.format(locale, "%d%d%d", args));
            ReportUtil.reportTemplateMissing(reportContext, null);
            StatReporter.report(true, null, AdType.INTERSTITIAL3, defaultInfo);
            return;
        }
        if (showNow) {
            this.templateInfo = defaultInfo;
            scheduleShow();
        }
    }

    private void loadTemplate() {
        StatReporter.report(false, null, AdType.INTERSTITIAL3, this.templateInfo);
        TemplateView loadedTemplate = TemplateManager.getInstance().getTemplate(this.templateInfo);
        this.template = loadedTemplate;
        if (loadedTemplate == null) {
            // A missing configured template falls back to the default, which also schedules the
            // show and replaces templateInfo, so the configured one is kept for its end stat.
            TemplateInfo missingInfo = this.templateInfo;
            loadDefaultTemplate(true);
            ReportUtil.reportTemplateNotFound(this.reportContext, 3);
            StatReporter.report(true, null, AdType.INTERSTITIAL3, missingInfo);
            return;
        }
        ReportUtil.reportTemplateFound(this.reportContext, 3);
        scheduleShow();
    }

    private void showCachedView() {
        DynamicView view = TemplateManager.getInstance().createView(this.context, this.template, null);
        // A null view, or one without a root view, is treated as a render failure.
        if (view == null || view.getRootView() == null) {
            onRenderFailed();
            StatReporter.report(true, this.template, AdType.INTERSTITIAL3, this.templateInfo);
            return;
        }
        onViewReady(view);
    }

    /**
     * Builds the fallback template key from the video flag, orientation and media aspect.
     */
    private TemplateInfo buildDefaultTemplateInfo() {
        Locale locale = Locale.getDefault();
        boolean video = this.adData.isVideo();
        boolean horizontalMedia = this.adData.getMediaWidth() > this.adData.getMediaHeight();
        boolean isPortrait = isPortrait();
        // The order is video, portrait, horizontal media; for example, a video ad in portrait with
        // 1280x720 media gives "true,true,true".
        String templateId = String.format(locale, "%b,%b,%b", new Object[]{Boolean.valueOf(video), Boolean.valueOf(isPortrait), Boolean.valueOf(horizontalMedia)});
        SdkLogger.log("HalfInterstitialNativeAssembler", "default template is " + templateId);
        return new TemplateInfo(templateId);
    }

    public boolean isPortrait() {
        // Portrait only when the height is strictly greater than the width, so a square view
        // counts as landscape.
        return this.adData.getViewHeight() > this.adData.getViewWidth();
    }

    @Override
    public void load() {
        ReportUtil.reportLoadStart(this.reportContext, 3);
        loadTemplate();
    }

    @Override
    public void refresh() {
        boolean isPortrait = isPortrait();
        boolean layoutPortrait = this.adData.getLayoutInfo().isPortrait();
        // The view orientation differs from the orientation the layout info was made for.
        if (isPortrait != layoutPortrait) {
            ReportUtil.reportOrientationChanged(this.reportContext, 3);
            loadDefaultTemplate(false);
            // A missing default template has already been reported as a render failure.
            if (this.template == null) {
                return;
            }
        }
        // Without an orientation change, the template found during load is reused.
        showCachedView();
    }

    @Override
    public void scheduleShow() {
        // The base show runs 100 ms later on the ThreadUtil thread rather than right away.
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                HalfInterstitialAssembler.super.scheduleShow();
            }
        }, 100);
    }
}

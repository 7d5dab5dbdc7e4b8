/*
 * Builds stat events for template handling and sends them through EventReporter. The public
 * wrappers fix a result code and pick whether template data is attached. report() and
 * reportOutcome() return without sending anything when templateInfo is null.
 */
package com.qq.e.comm.plugin.interaction;

import com.qq.e.comm.plugin.base.AdType;
import com.qq.e.comm.plugin.stat.EventReporter;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatExtra;
import com.qq.e.comm.plugin.template.TemplateInfo;
import com.qq.e.dl.layout.TemplateView;

public class StatReporter {
    // errorCode不为0时按失败事件上报，并可附带数据与异常信息
    public static void report(int resultCode, int errorCode, AdType adType,
                               TemplateInfo templateInfo, boolean withData, Exception exception) {
        if (templateInfo == null) return;
        // The event id and detail code follow errorCode alone, whichever wrapper called. For
        // example, reportFailureWithData(3, …) sends the error id with detail 3, result 5, the
        // template data and the exception message, if any.
        boolean isError = errorCode != 0;
        StatEvent event = new StatEvent(isError ? 1190001 : 1190002);
        ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setTemplateId(templateInfo.getTemplateId());
        event.setContext(reportContext);
        if (isError) {
            event.setDetailCode(errorCode);
        }
        event.setResultCode(resultCode);
        // An extra map is attached only on failure, and only when there is data or an exception to
        // put in it.
        if (isError && (exception != null || withData)) {
            StatExtra extMap = new StatExtra();
            if (withData) {
                extMap.put("data", templateInfo.getData());
            }
            if (exception != null) {
                extMap.put("ot", exception.getMessage());
            }
            event.setExtra(extMap);
        }
        EventReporter.report(event);
    }

    public static void reportSuccess(int errorCode, AdType adType,
                                     TemplateInfo templateInfo) {
        report(9, errorCode, adType, templateInfo, false, null);
    }

    public static void reportFailureWithData(int errorCode, AdType adType,
                                             TemplateInfo templateInfo,
                                             Exception e) {
        report(5, errorCode, adType, templateInfo, true, e);
    }

    public static void reportFailure(int errorCode, AdType adType,
                                     TemplateInfo templateInfo,
                                     Exception e) {
        report(6, errorCode, adType, templateInfo, false, e);
    }

    /**
     * Needs no template: the context carries the ad type only. Unlike report(), it records
     * exception.toString() rather than getMessage().
     */
    public static void reportError(int errorCode, AdType adType,
                                   Exception exception) {
        StatEvent event = new StatEvent(1190001);
        event.setResultCode(8);
        ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        event.setContext(reportContext);
        event.setDetailCode(errorCode);
        if (exception != null) {
            StatExtra extMap = new StatExtra();
            extMap.put("ot", exception.toString());
            event.setExtra(extMap);
        }
        EventReporter.report(event);
    }

    public static void reportOutcome(boolean success, TemplateView templateView,
                                     AdType adType, TemplateInfo templateInfo) {
        if (templateInfo == null) return;
        // The detail code is set only on success: 1 when no template view was produced, 2 when one
        // was.
        int outcome = 0;
        if (success) {
            if (templateView == null) {
                outcome = 1;
            } else {
                outcome = 2;
            }
        }
        StatEvent event = new StatEvent(success ? 1190006 : 1190005);
        ReportContext reportContext = new ReportContext();
        reportContext.setAdType(adType);
        reportContext.setTemplateId(templateInfo.getTemplateId());
        event.setContext(reportContext);
        if (success) {
            event.setDetailCode(outcome);
        }
        EventReporter.report(event);
    }
}

/*
 * Records ad events and attaches the monitor URLs for each event type. trackEventWithParams runs
 * on ThreadPools.executor: it builds the common action, then picks the URL list that matches the
 * event. For clicks only, each URL is rewritten so that a JSON macro map in one of its query
 * parameters is replaced by measured values. fillMacros reads that parameter as a key-to-macro
 * map, converts the matching touch or size value with AppStateChecker.convertSize, and writes the
 * result back as URL-encoded JSON. Other events attach the ad's lists unchanged.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sdk.util.Logger;
import sdk.util.ThreadPools;
import sdk.util.device.AppStateChecker;
import sdk.util.net.UrlUtils;

/**
 * 广告事件打点
 */
public class AdEventTracker<T extends BaseAdInfo> extends AdActionTracker {
    public AdEventTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * If the URL or the JSON fails to parse, or the macro parameter is missing, the url is
     * returned unchanged.
     */
    public final String fillMacros(String url, AdParams params) {
        String needfillMacrosUrl = "";
        try {
            Uri uri = Uri.parse(url);
            needfillMacrosUrl = uri.getQueryParameter("");
        } catch (Exception e) {
            // ingnore
        }

        if (TextUtils.isEmpty(needfillMacrosUrl)) {
            return url;
        }

        Map<String, String> needFillMap;
        try {
            Gson gson = new Gson();
            // A LinkedHashMap keeps the incoming key order, so the rewritten JSON lists keys in
            // the same order.
            needFillMap = gson.fromJson(needfillMacrosUrl, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            needFillMap = null;
        }
        if (needFillMap == null) {
            return url;
        }

        Map<String, String> trackingMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> en : needFillMap.entrySet()) {
            if (en == null) {
                continue;
            }
            String keyMacros = en.getKey();
            String trackType = en.getValue();
            // Entries with an empty key or value are dropped from the output, not copied through.
            if (TextUtils.isEmpty(keyMacros) || TextUtils.isEmpty(trackType)) {
                continue;
            }
            int trackValue = -999;
            // Checks run top to bottom and the first match wins; for example, a value of "{WIDTH}"
            // stores convertSize of params.width as a string.
            if (trackType.contains("{WIDTH}")) {
                // params must be non-null here; buildUrls ensures that for its callers.
                trackValue = AppStateChecker.convertSize(appContext, params.width);
            } else if (trackType.contains("{HEIGHT}")) {
                trackValue = AppStateChecker.convertSize(appContext, params.height);
            } else if (trackType.contains("")) {
                trackValue = AppStateChecker.convertSize(appContext, params.viewWidth);
            } else if (trackType.contains("")) {
                trackValue = AppStateChecker.convertSize(appContext, params.viewHeight);
            } else if (trackType.contains("{DOWNX}")) {
                trackValue = AppStateChecker.convertSize(appContext, params.downX);
            } else if (trackType.contains("{DOWNY}")) {
                trackValue = AppStateChecker.convertSize(appContext, params.downY);
            } else if (trackType.contains("")) {
                trackValue = AppStateChecker.convertSize(appContext, params.upX);
            } else if (trackType.contains("")) {
                trackValue = AppStateChecker.convertSize(appContext, params.upY);
            }

            // Values are stored as decimal strings, so the JSON holds strings, not numbers.
            trackingMap.put(keyMacros, String.valueOf(trackValue));
        }

        String monitorJson = "";
        try {
            // An encoding failure is swallowed, and replaceQueryParameter then receives the
            // initial value.
            monitorJson = URLEncoder.encode(GsonHolder.b().toJson(trackingMap), "UTF-8");
        } catch (Exception e) {
            // ingnore
        }

        return UrlUtils.replaceQueryParameter(url, "", monitorJson);
    }

    public final List<String> buildUrls(AdParams params, List<String> monitors) {
        // Null params or a null list returns null, which addMonitorUrls treats as nothing to
        // attach; a click tracked through trackEvent therefore attaches no click URLs.
        if (params == null || monitors == null) {
            return null;
        }
        List<String> monitorUrls = new ArrayList<>();
        for (int i = 0; i < monitors.size(); i++) {
            String monitor = monitors.get(i);
            // Empty entries are skipped, so the result can be shorter than the input.
            if (!TextUtils.isEmpty(monitor)) {
                monitor = fillMacros(monitor, params);
                monitorUrls.add(monitor);
            }
        }
        return monitorUrls;
    }

    public void trackEvent(final AdEvent event, final T info) {
        trackEventWithParams(event, info, null);
    }

    public void trackEventWithParams(final AdEvent event, final T info, final AdParams params) {
        // The work runs off the caller's thread and reads event, info and params later, so changes
        // made to params after the call can appear in the tracked values.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null info sends the action with no pass-back and, through addMonitorUrls, with
                // no monitor URLs.
                AdAction action = buildAction(slotId, event, params, info != null ? info.getAdPassBack() : null);
                addMonitorUrls(action, event, params, info);
                track(action);
            }
        });
    }

    public void addMonitorUrls(AdAction action, AdEvent event, AdParams params, T info) {
        if (info == null) {
            return;
        }
        List<String> urlList = null;
        String actionName = "";
        // Only CLICK goes through buildUrls and macro filling; other listed events use the ad's
        // lists as returned, and any event not listed leaves urlList null and attaches nothing.
        if (event == AdEvent.CLICK) {
            actionName = "";
            urlList = buildUrls(params, info.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            actionName = "";
            urlList = info.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            actionName = "";
            urlList = info.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            actionName = "";
            urlList = info.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            actionName = "";
            urlList = info.getFinishMonitorUrls();
        }

        // A null or empty list adds no monitor and logs nothing.
        if (urlList != null && urlList.size() > 0) {
            String urlStr = GsonHolder.b().toJson(urlList);
            Logger.info("BaseAdTracker", "trackAdEvent " + actionName + " : " + urlStr);
            action.addAdMonitor(urlList);
        }
    }
}

/*
 * Builds analytics AdAction records for ad events and sends them through the Tracker chosen by
 * trackerId. buildAction names the action after the event, optionally scoped to a slot. It then
 * adds common device and app values, touch geometry and the pass-back string, and track sends the
 * finished action. The subclasses run these steps on a background executor.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import sdk.util.device.AppStateChecker;
import sdk.util.net.NetworkUtils;

public class AdActionTracker {
    public Analytics analytics;
    public String trackerId;
    /**
     * No constructor here sets it, so it starts null and buildAction then uses the slot-less form
     * unless a caller assigns it.
     */
    public String slotId;
    public Context appContext;

    public AdActionTracker(Context context, String trackerId) {
        // Keeps the application context rather than the caller's, so this object does not hold on
        // to an Activity.
        this.appContext = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public AdAction buildAction(String slotId, AdEvent event, AdParams params, String adPassBack) {
        AdAction action;
        // A null or empty slot id picks the one-argument form, named only by the event.
        if (TextUtils.isEmpty(slotId)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(slotId, event.name());
        }
        addCommonParams(action);

        // Null params skips every touch and size value; PassBackEventTracker always passes null
        // here.
        if (params != null) {
            action.addParam("downX", params.downX)
                    .addParam("downY", params.downY)
                    .addParam("", params.upX)
                    .addParam("", params.upY)
                    .addParam("width", params.width)
                    .addParam("height", params.height);
        }

        action.addParam("", event.name());
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam("", adPassBack);
        }
        return action;
    }

    public void addCommonParams(Action action){
        String packageName = appContext.getPackageName();
        // The timestamp is taken when the action is built, which in both subclasses happens on the
        // executor thread rather than at the moment of the event.
        action.addParam("", NetworkUtils.getNetworkState(appContext))
                .addParam("", packageName)
                .addParam("", AppStateChecker.getAppState(appContext))
                .addParam("", AppStateChecker.getDeviceState(appContext))
                .addParam("", System.currentTimeMillis());
    }

    public void track(AdAction action){
        Tracker tracker = analytics.getTracker(trackerId);
        // Every action this tracker sends uses the same fixed category string.
        tracker.track("sdk.union.mimo", action);
    }
}

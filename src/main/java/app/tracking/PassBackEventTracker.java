/*
 * Sends an ad event tagged only with a pass-back string, with no touch data or monitor URLs.
 * trackEvent builds and sends the action on ThreadPools.executor, so the timestamp and device
 * values are read when the task runs, not when the event is reported.
 */
package app.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import sdk.util.ThreadPools;

public class PassBackEventTracker extends AdActionTracker {
    public PassBackEventTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    public void trackEvent(final AdEvent event, final String adPassBack) {
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(slotId, event, null, adPassBack);
                track(action);
            }
        });
    }
}

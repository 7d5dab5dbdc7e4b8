/*
 * Startup step that lets two broadcast actions turn debug mode on or off while the app runs.
 * initialize registers one DebugReceiver for both actions on the Application. The receiver sets
 * both SwitchStore and the SDK debug flag to the same value, then logs the result.
 */
package app.init;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;

import sdk.util.SwitchStore;

/**
 * 开启关闭Debug模式广播接收
 */
@SuppressLint("LongLogTag")
public class DebugBroadcastSwitcher implements AppInitializer {
    private static final String ACTION_DEBUG_DISABLE = "com.xiaomi.ad.mediation.diagnosis.disable";
    private static final String ACTION_DEBUG_ENABLE = "com.xiaomi.ad.mediation.diagnosis.enable";

    /**
     * Set before registering so a repeat call on the same instance registers nothing;
     * InitializerRegistry creates a fresh instance on each initAll, so the guard holds per
     * instance.
     */
    public boolean registered;

    @Override
    public void initialize(Application application) {
        if (!registered) {
            registered = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DEBUG_DISABLE);
            intentFilter.addAction(ACTION_DEBUG_ENABLE);
            // Registered on the application, so the receiver lasts as long as the process; nothing
            // here unregisters it.
            application.registerReceiver(new DebugReceiver(), intentFilter);
        }
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    public static final class DebugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored without logging.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            String msg = "";
            // TextUtils.equals accepts a null action, which falls to the else branch and returns
            // without logging.
            if (TextUtils.equals(action, ACTION_DEBUG_DISABLE)) {
                SwitchStore.setSwitchOn(false);
                MimoSdk.setDebugOn(false);
                msg = "Mimosdk set debug off success ";
            } else if (TextUtils.equals(action, ACTION_DEBUG_ENABLE)) {
                SwitchStore.setSwitchOn(true);
                MimoSdk.setDebugOn(true);
                msg = "Mimosdk set debug on success";
            } else {
                return;
            }
            // Logged at error level under a fixed tag, and only after one of the two actions
            // matched.
            Log.e("MimoDebugBroadcastSwitcher", msg);
        }
    }
}

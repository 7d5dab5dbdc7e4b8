/*
 * Keeps one shared SDK object that the app's start fills with settings from an assets file, and
 * that init later gives the game's activity and listener. Other parts read settings through
 * getSDKParams, post work with runOnMainThread and register activity callbacks. The lifecycle
 * methods pass each host activity event to every registered callback in the order they were added.
 * onAppCreate must run before settings are read, and init must run before onResult or getContext
 * can reach the game.
 */
package com.torlavio.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.verify.UToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The SDK's state: settings, the game's activity and listener, the signed-in user, and the
 * activity callbacks of its parts.
 */
public class MARSDK {
    /**
     * The single object, made on the first getInstance call.
     */
    private static MARSDK instance;

    /**
     * Filled by onAppCreate; every setting read later, such as game_type, comes from this map.
     */
    private final SDKParams sdkParams = new SDKParams();
    /**
     * Kept in the order setActivityCallback added them; a callback added twice gets each event
     * twice.
     */
    private final List<IActivityCallback> activityCallbacks = new ArrayList<IActivityCallback>();
    /**
     * Bound to the main looper, so a posted runnable runs on the UI thread whichever thread posted
     * it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    /**
     * The activity given to init; null before init.
     */
    private Activity context;
    /**
     * Null before init; until then onResult drops every result.
     */
    private MARInitListener listener;
    /**
     * The signed-in user; set by MARPlatform on login and account switch, and null after logout.
     */
    private UToken uToken;

    private MARSDK() {
    }

    public static MARSDK getInstance() {
        if (instance == null) {
            instance = new MARSDK();
        }
        return instance;
    }

    /**
     * Runs once at app start: reads the settings from assets/mar_config.properties.
     */
    public void onAppCreate(Application application) {
        // Stored before the file is read, so getApplication works even when reading fails.
        this.application = application;
        Properties properties = new Properties();
        try {
            InputStream in = application.getAssets().open("mar_config.properties");
            properties.load(in);
            in.close();
        } catch (Exception e) {
            Log.e("MARSDK", "mar_config.properties not read", e);
        }
        // After a failed open or load the error is only logged and this copies only what load had
        // read, possibly nothing, so absent keys read 0 through getInt. A key that is already
        // present is overwritten.
        for (String key : properties.stringPropertyNames()) {
            sdkParams.put(key, properties.getProperty(key));
        }
    }

    /**
     * A second call replaces both the activity and the listener.
     */
    public void init(Activity activity, MARInitListener listener) {
        this.context = activity;
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 0 when the setting is absent; a non-numeric value makes getInt throw NumberFormatException.
     */
    public int getGameType() {
        return sdkParams.getInt("game_type");
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setUToken(UToken uToken) {
        this.uToken = uToken;
    }

    /**
     * Without a listener, that is before init, the result is dropped silently.
     */
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Appends with no duplicate check, and nothing here removes a callback.
     */
    public void setActivityCallback(IActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public void runOnMainThread(Runnable runnable) {
        // A thread with no looper gets null from myLooper, so its runnable is posted rather than
        // run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * This and each forwarder below call the callbacks in list order; if one throws, the later
     * ones miss that event.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onResume() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onPause();
        }
    }

    public void onDestroy() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onDestroy();
        }
    }

    public void onNewIntent(Intent newIntent) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(newIntent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStart();
        }
    }

    public void onStop() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onStop();
        }
    }

    public void onRestart() {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRestart();
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
}

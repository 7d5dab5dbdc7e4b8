/*
 * MARSDK forwards most of these events to each registered callback; it has no forwarder for
 * onCreate, attachBaseContext or onBackPressed.
 */
package com.torlavio.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls that the SDK passes on to its parts.
 */
public interface IActivityCallback {
    void onCreate();

    void onConfigurationChanged(Configuration configuration);

    void onResume();

    void onPause();

    void onStart();

    void onStop();

    void onNewIntent(Intent intent);

    void attachBaseContext(Context context);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();

    void onRestart();
}

package com.example.mylib;

import android.app.Application;

import com.torlavio.sdk.MARSDK;

/**
 * Starts the SDK with the app: its settings are read here, once.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so settings load first.
        MARSDK.getInstance().onAppCreate(this);
    }
}

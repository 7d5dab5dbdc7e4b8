/*
 * Runs BaseApplication's startup first, then writes one error-level log line tagged MARSDK.
 */
package com.aa.glass;

import android.util.Log;

import com.example.mylib.BaseApplication;

/**
 * 项目的Application继承于Mars基类
 */
public class GameApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MARSDK","this is a test application");
    }
}

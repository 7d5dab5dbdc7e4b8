package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App information read from the package manager.
 */
public class GUtils {

    /**
     * Returns the app's label, or "" if the package cannot be found.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra data. loadLabel falls back to the package name when the
            // app sets no label.
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Returns the app's versionName, or "" if the package cannot be found or has none.
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flags 0 again; only versionName is read from the package info.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

package com.torlavio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent key/value store of the SDK.
 */
public class StoreUtils {

    private static SharedPreferences prefs(Context context) {
        // This is one private file for all SDK keys. MggControl and the tests read the same store.
        return context.getSharedPreferences("mar_store", Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "".
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk later, but a getString right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}

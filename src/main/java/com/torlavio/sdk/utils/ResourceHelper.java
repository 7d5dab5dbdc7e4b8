package com.torlavio.sdk.utils;

import android.content.Context;

/**
 * Looks up resources of the host app by name, since the SDK has no R class of its own.
 */
public class ResourceHelper {

    /**
     * Turns a name like "R.mipmap.ic_launcher" into that resource's id in the app's package.
     * Returns 0 when the name is malformed or no such resource exists.
     */
    public static int getResource(Context context, String name) {
        String[] parts = name.split("\\.");
        if (parts.length < 3) {
            return 0;
        }
        // Only the last two parts count: "R.mipmap.ic_launcher" and "x.R.mipmap.ic_launcher" both
        // give type mipmap and name ic_launcher.
        String type = parts[parts.length - 2];
        String resName = parts[parts.length - 1];
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }
}

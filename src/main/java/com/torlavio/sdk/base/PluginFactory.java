package com.torlavio.sdk.base;

import android.util.Log;

import com.torlavio.sdk.MARSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each plugin once: the class that setting "plugin.&lt;type&gt;" names.
 */
public class PluginFactory {
    private static PluginFactory instance;

    /**
     * Holds one entry for every type asked for. A type that came out null is kept as null.
     */
    private final Map<Integer, Object> plugins = new HashMap<Integer, Object>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /**
     * Null when no class is named for the type or it cannot be made.
     */
    public Object initPlugin(int type) {
        // This uses containsKey, not a null check, so a type that gave null is answered from the
        // map without another lookup.
        if (plugins.containsKey(type)) {
            return plugins.get(type);
        }
        String name = MARSDK.getInstance().getSDKParams().getString("plugin." + type);
        Object plugin = null;
        if (name != null) {
            try {
                // The named class needs a public no-argument constructor. Any failure is logged,
                // and the type stays null.
                plugin = Class.forName(name).newInstance();
            } catch (Exception e) {
                Log.e("MARSDK", "plugin " + type + " not made: " + name, e);
            }
        }
        plugins.put(type, plugin);
        return plugin;
    }
}

/*
 * Copies three switches from the back end's ad control answer into the SDK store, and reads two of
 * them back as booleans. Every call uses MARSDK's application, so onAppCreate must have run first.
 */
package com.torlavio.sdk.gg.control;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.torlavio.backend.GameBackend;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.utils.StoreUtils;

/**
 * Ad control info from the back end, kept with StoreUtils.
 */
public class MggControl {
    private static MggControl instance;

    private MggControl() {
    }

    public static MggControl getInstance() {
        if (instance == null) {
            instance = new MggControl();
        }
        return instance;
    }

    public void reqAdControlInfo() {
        // A key absent from the answer is stored as null, and then reads back as false below.
        JSONObject info = GameBackend.getInstance().getAdControlInfo();
        Context context = MARSDK.getInstance().getApplication();
        StoreUtils.putString(context, "native_big_type", info.getString("native_big_type"));
        StoreUtils.putString(context, "free_flag", info.getString("free_flag"));
        StoreUtils.putString(context, "native_inters_random_style", info.getString("native_inters_random_style"));
    }

    public boolean getFreeFlag() {
        // Only the exact text "true" gives true; "TRUE", "1" or an absent key give false.
        return "true".equals(StoreUtils.getString(MARSDK.getInstance().getApplication(), "free_flag"));
    }

    public boolean getNativeIntersRandomStyleSwitch() {
        return "true".equals(StoreUtils.getString(MARSDK.getInstance().getApplication(), "native_inters_random_style"));
    }
}

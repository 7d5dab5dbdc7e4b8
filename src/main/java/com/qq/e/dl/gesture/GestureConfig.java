/*
 * Holds a gesture's type, name, text and JSON options, which the gesture classes read in their
 * constructors. The json field is never null: absent or unparsable source data yields an empty
 * object.
 */
package com.qq.e.dl.gesture;

import com.qq.e.comm.plugin.util.SdkLogger;
import com.qq.e.dl.model.GestureData;

import org.json.JSONException;
import org.json.JSONObject;

public class GestureConfig {

    public final int type;
    public final String name;
    public final String text;
    public final JSONObject json;

    public GestureConfig(int type, String name) {
        this.type = type;
        this.name = name;
        this.text = null;
        this.json = new JSONObject();
    }

    public GestureConfig(GestureData src) {
        this.type = src.type;
        this.name = src.name;
        this.text = src.text;
        JSONObject data = src.data;
        JSONObject copy;
        if (data != null) {
            try {
                // Round-tripping through a string gives an independent copy, so put on this config
                // leaves src.data unchanged.
                copy = new JSONObject(data.toString());
            } catch (JSONException ex) {
                copy = new JSONObject();
            }
        } else {
            copy = new JSONObject();
        }
        this.json = copy;
    }

    public void put(String name, Object value) {
        try {
            // putOpt ignores a null name or value; errors such as a non-finite number are logged,
            // not thrown.
            json.putOpt(name, value);
        } catch (JSONException ex) {
            SdkLogger.error(ex.getMessage(), ex);
        }
    }

}

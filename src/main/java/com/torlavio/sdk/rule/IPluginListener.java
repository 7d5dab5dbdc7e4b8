/*
 * Callback that receives auto-collected app events by type code and returns a JSON result.
 */
package com.torlavio.sdk.rule;

import org.json.JSONObject;

public interface IPluginListener {
    int APP_INSTALL=1;
    int APP_START=2;
    int APP_END=3;
    int APP_VIEW_SCREEN=4;
    int APP_CLICK=5;
    int APP_CRASH=6;

    JSONObject onAutoCollect(int type, JSONObject params);
}

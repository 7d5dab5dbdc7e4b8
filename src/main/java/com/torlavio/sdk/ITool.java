/*
 * Plugin contract, type 14: install an APK from a path, unload by URL.
 */
package com.torlavio.sdk;

public interface ITool extends IPlugin {
    int PLUGIN_TYPE = 14;

    void installApk(String savePath);
    void unloadApk(String url);
}

/*
 * Forwards each custom event name and its params, as given, to the back end's event log through
 * one shared instance. Nothing is checked or buffered here.
 */
package com.torlavio.sdk.plugin;

import com.torlavio.backend.GameBackend;
import com.torlavio.sdk.SDKParams;

/**
 * Game events, sent to the back end's event log.
 */
public class MARAction {
    private static MARAction instance;

    private MARAction() {
    }

    public static MARAction getInstance() {
        if (instance == null) {
            instance = new MARAction();
        }
        return instance;
    }

    public void customEvent(String eventName, SDKParams params) {
        GameBackend.getInstance().logEvent(eventName, params);
    }
}

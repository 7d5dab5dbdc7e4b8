/*
 * exitSDK calls this at once, so the game runs its own exit.
 */
package com.torlavio.sdk.platform;

public interface MARExitListener {
    void onGameExit();
}

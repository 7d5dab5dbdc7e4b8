package com.torlavio.sdk.gg;

/**
 * Holds LoadState, the load stage of one ad.
 */
public class AdEvent {
    /**
     * IDLE: no ad at hand (the next show loads one).
     */
    public enum LoadState {
        IDLE, LOADING, LOADED
    }
}

/*
 * Holds a user's id, name and token as MARPlatform builds them from the back end's account answer;
 * only the id has a getter.
 */
package com.torlavio.sdk.verify;

/**
 * The signed-in user, as the back end's sign-in answered.
 */
public class UToken {
    /**
     * Keys role data, orders and archives in MARPlatform; null when the answer had no userId.
     */
    private final String sdkUserID;
    private final String sdkUsername;
    private final String token;

    public UToken(String sdkUserID, String sdkUsername, String token) {
        this.sdkUserID = sdkUserID;
        this.sdkUsername = sdkUsername;
        this.token = token;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    @Override
    public String toString() {
        return "UToken{sdkUserID=" + sdkUserID + ", sdkUsername=" + sdkUsername + ", token=" + token + "}";
    }
}

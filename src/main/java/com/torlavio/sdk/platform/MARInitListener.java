package com.torlavio.sdk.platform;

import com.torlavio.sdk.verify.UToken;

/**
 * Everything the SDK reports to the game.
 */
public interface MARInitListener {
    /**
     * MARPlatform.init always passes code 1 with "init success".
     */
    void onInitResult(int code, String msg);

    /**
     * code 4: login success, 5: failure (token null).
     */
    void onLoginResult(int code, UToken token);

    void onLogout();

    /**
     * msg is JSON: {"payResult": 0 when paid, else non-zero, "orderId": "..."}.
     */
    void onPayResult(int code, String msg);

    void onRedeemResult(String msg);

    /**
     * 100: reward video ("1" rewarded, "0" not), 101: interstitial closed, 102: native shown.
     */
    void onResult(int code, String msg);

    /**
     * The SDK's stored token is already set to this token before the call.
     */
    void onSwitchAccount(UToken token);
}

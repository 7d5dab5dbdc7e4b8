/*
 * Keeps the game's listener and a field-based JSON config. It turns each game call into a back end
 * call whose answer reaches the listener or callback before the method returns. init must come
 * first: it stores the listener, passes the activity to MARSDK, starts the tool and ad parts, and
 * hooks logout and account switch so the stored UToken follows the back end. Pay, role data and
 * archives use the signed-in user's id, which is null when nobody is signed in.
 */
package com.torlavio.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.torlavio.backend.GameBackend;
import com.torlavio.sdk.MARCloudCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.plugin.MARTool;
import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.sdk.verify.UToken;

/**
 * The game's entry to the SDK: account, pay, cloud archive, gift codes, moment page and exit.
 * Each call goes to the back end and its answer to the listener given to init.
 */
public class MARPlatform {
    /**
     * The listener sees these codes: 1 for init, 4 or 5 for login, 10 or 11 for pay.
     */
    private static final int INIT_SUCCESS = 1;
    private static final int LOGIN_SUCCESS = 4;
    private static final int LOGIN_FAIL = 5;
    private static final int PAY_SUCCESS = 10;
    private static final int PAY_FAIL = 11;

    private static MARPlatform instance;

    /** Field-based, so the game's data classes need no getters to be sent. */
    private final SerializeConfig fieldConfig = new SerializeConfig(true);
    /**
     * Null until init; any call that reports to it before init throws NullPointerException.
     */
    private MARInitListener listener;

    private MARPlatform() {
    }

    public static MARPlatform getInstance() {
        if (instance == null) {
            instance = new MARPlatform();
        }
        return instance;
    }

    public void init(Activity activity, final MARInitListener listener) {
        this.listener = listener;
        MARSDK.getInstance().init(activity, listener);
        MARTool.getInstance().init();
        GameBackend.getInstance().setAccountListener(new GameBackend.AccountListener() {
            @Override
            public void onLogout() {
                // The token is cleared before the game hears of the logout, so getUToken already
                // reads null in onLogout.
                MARSDK.getInstance().setUToken(null);
                listener.onLogout();
            }

            @Override
            public void onSwitchAccount(JSONObject account) {
                UToken token = toToken(account);
                MARSDK.getInstance().setUToken(token);
                listener.onSwitchAccount(token);
            }
        });
        MARGgPlatform.getInstance().init();
        // Reported right after the ad build is posted, so when init runs off the main thread the
        // ads may not exist yet at this point.
        listener.onInitResult(INIT_SUCCESS, "init success");
    }

    /**
     * Reads the keys userId, userName and token; a key absent from the answer gives a null field.
     */
    private UToken toToken(JSONObject account) {
        return new UToken(account.getString("userId"), account.getString("userName"), account.getString("token"));
    }

    public void login(Activity activity) {
        JSONObject account = GameBackend.getInstance().signIn();
        // A null answer reports failure with a null token and leaves any stored token as it was.
        if (account == null) {
            listener.onLoginResult(LOGIN_FAIL, null);
            return;
        }
        UToken token = toToken(account);
        MARSDK.getInstance().setUToken(token);
        listener.onLoginResult(LOGIN_SUCCESS, token);
    }

    /**
     * Null while nobody is signed in.
     */
    private String userId() {
        UToken token = MARSDK.getInstance().getUToken();
        return token == null ? null : token.getSdkUserID();
    }

    public void submitExtraData(UserExtraData extraData) {
        // The user id is passed as it is, null when nobody is signed in.
        GameBackend.getInstance().submitRoleData(userId(), (JSONObject) JSON.toJSON(extraData, fieldConfig));
    }

    public void getGameArchive(int slot, MARCloudCallBack callBack) {
        String userId = userId();
        if (userId == null) {
            // Answers 401 with empty data and serial 0, and makes no back end call.
            callBack.onCloudResult(new UGameArchive(401, "", 0));
            return;
        }
        JSONObject archive = GameBackend.getInstance().readArchive(userId, slot);
        if (archive == null) {
            callBack.onCloudResult(new UGameArchive(404, "", 0));
        } else {
            // getIntValue gives 0 when the answer has no serial.
            callBack.onCloudResult(new UGameArchive(200, archive.getString("data"), archive.getIntValue("serial")));
        }
    }

    public void updateGameArchive(String data, int slot, MARCloudCallBack callBack) {
        String userId = userId();
        if (userId == null) {
            callBack.onCloudResult(new UGameArchive(401, "", 0));
            return;
        }
        int serial = GameBackend.getInstance().writeArchive(userId, slot, data);
        // The answer returns the data that was given, not data read back, together with the serial
        // that writeArchive returned.
        callBack.onCloudResult(new UGameArchive(200, data, serial));
    }

    public void exchangeGift(String giftCode) {
        listener.onRedeemResult(GameBackend.getInstance().redeemGift(giftCode));
    }

    /**
     * The SDK has no exit screen of its own: the game shows its own.
     */
    public void exitSDK(MARExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void pay(Activity activity, PayParams payParams) {
        // The order is created even when userId() is null.
        String orderId = GameBackend.getInstance().createOrder(userId(), (JSONObject) JSON.toJSON(payParams, fieldConfig));
        boolean paid = GameBackend.getInstance().charge(orderId);
        JSONObject result = new JSONObject();
        // For example, a failed charge sends code 11 and a message whose payResult is 1, with the
        // order id.
        result.put("payResult", paid ? 0 : 1);
        result.put("orderId", orderId);
        listener.onPayResult(paid ? PAY_SUCCESS : PAY_FAIL, result.toJSONString());
    }

    public void openMoment() {
        // Needs init to have set the activity and the moment_url setting; without the setting,
        // Uri.parse gets null and throws.
        String url = MARSDK.getInstance().getSDKParams().getString("moment_url");
        Log.d("MARSDK", "openMoment:" + url);
        MARSDK.getInstance().getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void setPropDeliveredComplete(String orderId) {
        GameBackend.getInstance().markDelivered(orderId);
    }
}

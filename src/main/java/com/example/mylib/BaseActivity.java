/*
 * Bridges a Unity game and the platform SDK. On creation it reads android_Parameter.json from
 * assets into androidMessage and then initializes the platform; the init callback starts login. A
 * successful login marks the activity as logged in, may request ad control info, pulls the cloud
 * save into the static GroupDataStr and notifies Unity, and every login result is followed by an
 * extra-data submission. Public methods such as ShowPay, showRewardAd and GetGift forward requests
 * to the SDK, whose single listener relays payment, redeem and video results to the Unity object
 * named in androidMessage. The lifecycle overrides pass each event on to MARSDK.
 */
package com.example.mylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.util.AndroidMessage;
import com.example.util.FileReader;
import com.example.util.PayMessage;
import com.example.util.VideoMessage;
import com.torlavio.sdk.MARCloudCallBack;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.PayParams;
import com.torlavio.sdk.SDKParams;
import com.torlavio.sdk.UserExtraData;
import com.torlavio.sdk.gg.MARGgPlatform;
import com.torlavio.sdk.gg.control.MggControl;
import com.torlavio.sdk.platform.MARExitListener;
import com.torlavio.sdk.platform.MARInitListener;
import com.torlavio.sdk.platform.MARPlatform;
import com.torlavio.sdk.plugin.MARAction;
import com.torlavio.sdk.verify.UGameArchive;
import com.torlavio.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基础Activity，负责MARSDK的初始化、登录、支付、广告和存档等功能
 */
public class BaseActivity extends Activity {
    /**
     * An slf4j logger named "Metad", used mainly for payment and ad tracing, while the
     * android.util.Log calls log under their own tags.
     */
    Logger log = LoggerFactory.getLogger("Metad");

    /**
     * Set true only by a successful login result or by an account switch with a non-null token;
     * pay() refuses to run while it is false.
     */
    private boolean logined = false;

    private boolean noAd = true;
    /**
     * Static, so shared by every instance: the single Toast that ShowToast reuses, the last text
     * it switched to, and the two timestamps it compares.
     */
    private static String oldMsg;
    private static Toast toast = null;
    private static long previousTime = 0;
    private static long currentTime = 0;

    /**
     * Filled in onCreate and read by callbacks for the Unity target object, the method names and
     * isDebug, so every callback that reads it relies on onCreate having run first.
     */
    private AndroidMessage androidMessage;
    /**
     * Holds the request from the last pay() call; onPayResult serializes it back to Unity and
     * creates an empty one if pay() never filled it.
     */
    private PayMessage payMessage;

    /**
     * Maps the assets file onto AndroidMessage with fastjson; Print() runs on the result right
     * away, so the file must parse to an object.
     */
    private void SDK_Read_Android_JsonFile() {
        String jsonStr = FileReader.getFromAssets(this, "android_Parameter.json");
        androidMessage = JSON.parseObject(jsonStr, AndroidMessage.class);
        androidMessage.Print();
    }

    /**
     * MARPlatform SDK初始化
     */
    public void MARPlatformInit() {
        // A single listener receives every SDK event; the init callback calls login whatever its
        // code, so login always starts once init reports back.
        MARPlatform.getInstance().init(this, new MARInitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("MARSDK", "init result.code:" + code + ";msg:" + msg);
                login("");
            }

            @Override
            public void onLoginResult(int code, UToken token) {
                // Only code 4 (success) and code 5 (failure) are handled; any other code skips the
                // switch and goes straight to the extra-data submission below.
                switch (code) {
                    case 4: {//登录成功
                        logined = true;
                        Log.d("MARSDK", "token_userid:" + token.toString());
                        //获取广告控制信息
                        if (MARSDK.getInstance().getGameType() == 1 || MARSDK.getInstance().getGameType() == 3) {
                            // Ad control info is requested only for game types 1 or 3, and only
                            // while the free flag is off.
                            if (!MggControl.getInstance().getFreeFlag()) {
                                MggControl.getInstance().reqAdControlInfo();
                            }
                        }
                        //请求游戏存档数据
                        Log.d("MARSDK", "调用获取玩家数据的方法");
                        // The cloud save is fetched asynchronously, so GroupDataStr is filled by a
                        // later callback, not before Unity receives LoginSuccess.
                        GetGameData();
                        //通知Unity模块sdk登录成功，由“Canvas”对象的“LoginSuccess”方法接收
                        UnityPlayer.UnitySendMessage("Canvas", "LoginSuccess", "success");
                    }
                    break;
                    case 5: {//登录失败
                        Log.d("MARSDK", "login failed from sdk.");
                    }
                    break;
                }

                // Runs after every login result, success or failure, and submits data type 3 with
                // the fixed role values from submitExtraData.
                submitExtraData(3);
            }

            /**
             * 注销账号的回调
             */
            @Override
            public void onLogout() {
                Log.d("MARSDK", "切换账号Android端调用代码");
                // Targets the configured Unity object, not the fixed "Canvas" object used on
                // login, and then starts a fresh login.
                UnityPlayer.UnitySendMessage(androidMessage.unityObject, "SwitchAccount", "switch count");
                login("");
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("MARSDK", "pay result result.code:" + code + ";msg:" + msg);
                try {
                    // msg must be a JSON object with payResult and orderId; a parse error or
                    // missing key ends in the catch, and nothing reaches Unity.
                    JSONObject jsonObject = new JSONObject(msg);
                    int payResult = jsonObject.getInt("payResult");
                    // Only payResult 0 counts as success; Unity receives the stored payMessage,
                    // not the SDK's msg.
                    if (payResult == 0) {
                        if (payMessage == null) {
                            payMessage = new PayMessage();
                        }
                        String json = JSON.toJSONString(payMessage);
                        log.info(json);
                        //通知Unity模块sdk支付成功
                        UnityPlayer.UnitySendMessage(androidMessage.unityObject, androidMessage.unityPayMethodName, json);
                        Log.d("MARSDK", "pay complete orderId:" + jsonObject.getString("orderId"));
                        //将订单号返回给mars
                        setPropDeliveredComplete(jsonObject.getString("orderId"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            /**
             * 兑换码结果回调
             */
            @Override
            public void onRedeemResult(String msg) {
                Log.d("MARSDK", "redeem result result msg:" + msg);
                //通知Unity模块兑换码返回信息
                UnityPlayer.UnitySendMessage(androidMessage.unityObject, androidMessage.unityGiftMethodName, msg);
            }

            /**
             * 统一回调，code为100时msg为激励视频结果，1表示成功
             */
            @Override
            public void onResult(int code, String msg) {
                Log.d("MARSDK", "onResult result.code:" + code + ";msg:" + msg);
                // Only code 100 is handled; msg must be an integer string, because parseInt throws
                // on anything else and this method does not catch it.
                if (100 == code) {
                    int result = Integer.parseInt(msg);
                    // Both branches send the same videoMessage and differ only in result: msg "1"
                    // sends result 1, and any other integer, such as "0", sends result 0. If
                    // showRewardAd never stored a message, nothing is sent.
                    if (result == 1) {
                        log.info("看视频成功");
                        if (videoMessage != null) {
                            log.info("激励广告奖励达成，发放奖励");
                            videoMessage.result = 1;
                            String json = JSON.toJSONString(videoMessage);
                            //通知Unity模块视频广告结果
                            UnityPlayer.UnitySendMessage(androidMessage.unityObject, androidMessage.unityMethodName, json);
                            log.info(json);
                        } else {
                            log.info("完整播放，videoMessage为null不给予奖励");
                        }
                    } else {
                        log.info("看视频失败");
                        if (videoMessage != null) {
                            log.info("激励广告奖励达成，发放奖励");
                            videoMessage.result = 0;
                            String json = JSON.toJSONString(videoMessage);
                            //通知Unity模块视频广告结果
                            UnityPlayer.UnitySendMessage(androidMessage.unityObject, androidMessage.unityMethodName, json);
                            log.info(json);
                        } else {
                            log.info("完整播放，videoMessage为null不给予奖励");
                        }
                    }
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {
                Log.d("MARSDK", "切换账号Android端调用代码22");
                // A null token leaves logined unchanged, so an earlier login still allows payment.
                if (token != null) {
                    logined = true;
                }
            }
        });
    }

    /**
     * 提交玩家数据到SDK
     *
     * @param dataType 游戏中需要提交的数据类型
     */
    private void submitExtraData(int dataType) {
        // Every field except dataType and the two timestamps is fixed; the times are in seconds,
        // e.g. 12345678 ms becomes 12345.
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(dataType);
        extraData.setMoneyNum(100);
        extraData.setRoleCreateTime(System.currentTimeMillis() / 1000);
        extraData.setRoleID("100");
        extraData.setRoleName("test_112");
        extraData.setRoleLevel("10");
        extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        extraData.setServerID(10);
        extraData.setServerName("server_10");

        MARPlatform.getInstance().submitExtraData(extraData);
    }

    /**
     * 登录接口
     *
     * @param str 参数不使用，可传空字符串
     */
    public void login(String str) {
        // The argument is ignored; the result arrives through onLoginResult, registered in
        // MARPlatformInit.
        MARPlatform.getInstance().login(this);
    }

    /**
     * 拉取游戏存档
     */
    public void GetGameData() {
        // Passes the same 1 that updateGameArchive passes, and the result is handled only inside
        // this callback.
        MARPlatform.getInstance().getGameArchive(1, new MARCloudCallBack() {
            @Override
            public void onCloudResult(UGameArchive uGameArchive) {
                int ret = uGameArchive.getStatus();
                // Only status 200 replaces GroupDataStr; any other status keeps the previous
                // value, which starts as the empty string.
                if (ret == 200) {
                    //请求存档数据返回的结果
                    GroupDataStr = uGameArchive.getGameArchive();
                    uGameArchive.getSerialNumber();
                    Log.d("MARSDK", GroupDataStr);
                }
                Log.d("MARSDK", "demo getGameArchive:" + ret);
            }
        });
    }

    /**
     * 更新游戏存档
     *
     * @param archiveData 要更新的存档数据
     */
    public void updateGameArchive(String archiveData) {
        Log.d("MARSDK", archiveData);
        // The callback only logs the status, so callers get no success signal, and a write does
        // not update the cached GroupDataStr.
        MARPlatform.getInstance().updateGameArchive(archiveData, 1, new MARCloudCallBack() {
            @Override
            public void onCloudResult(UGameArchive uGameArchive) {
                int ret = uGameArchive.getStatus();
                Log.d("MARSDK", "demo updateGameArchive:" + ret);
            }
        });
    }

    /**
     * 使用兑换码接口
     *
     * @param GiftCode 兑换码
     */
    public void GetGift(String GiftCode) {
        Log.d("MARSDK", "GetGift:" + GiftCode);
        // The outcome arrives asynchronously through onRedeemResult, which forwards the raw msg to
        // Unity.
        MARPlatform.getInstance().exchangeGift(GiftCode);
    }

    //请求存档数据
    private static String GroupDataStr = "";
    /**
     * The config must be read before init because the listener callbacks dereference
     * androidMessage.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //读取mars的json配置文件
        SDK_Read_Android_JsonFile();

        //mars初始化方法
        MARPlatformInit();
    }

    /**
     * 提供此方法，用于退出前回调
     */
    public void exit() {
        // The dialog is built only when the SDK calls onGameExit; the positive button just
        // dismisses it, and the neutral button ends the game.
        MARPlatform.getInstance().exitSDK(new MARExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() closes the activity, and System.exit(0) then terminates the
                        // whole process.
                        finish();
                        System.exit(0);
                    }
                });

                builder.show();
            }
        });
    }

    /**
     * In the overrides below, onStart, onStop and onRestart notify the SDK before calling super,
     * while onResume, onPause and onDestroy call super first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MARSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MARSDK", "onResume");
        MARSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MARSDK", "onPause");
        MARSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("MARSDK", "onDestroy");
        MARSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        // setIntent makes getIntent() return this newest intent before the SDK sees it.
        setIntent(newIntent);
        Log.d("MARSDK", "onNewIntent");
        MARSDK.getInstance().onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MARSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        MARSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        MARSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        MARSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed only to the SDK; super is not called here.
        MARSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 发起支付，需先完成登录
     *
     * @param msg PayMessage格式的json字符串
     */
    private void pay(String msg) {
        // Without a successful login the request is dropped after a short toast, and nothing is
        // parsed or stored.
        if (!logined) {
            Toast.makeText(this, "请先完成登录", Toast.LENGTH_SHORT).show();
            return;
        }

        log.info("SDK_CallPayMethodAd:" + msg);
        // msg must be JSON that maps onto PayMessage; the parsed object replaces any earlier one
        // and is what onPayResult later sends back.
        payMessage = JSON.parseObject(msg, PayMessage.class);
        payMessage.Print();

        // In debug mode the price is forced to 1 before conversion, e.g. a requested 30 is charged
        // as 1.
        if (androidMessage.isDebug) {
            payMessage.price = 1;
            log.info("payPrice...:" + payMessage.price);
        }
        PayParams payParams = new PayParams();
        // Only the product id and price come from the request; the counts, names and role fields
        // are fixed, and the extension carries the current time in milliseconds.
        payParams.setBuyNum(1);
        payParams.setCoinNum(100);
        payParams.setExtension(System.currentTimeMillis() + "");
        // The cast to int drops any fractional part of price.
        int price = (int) payMessage.price;
        payParams.setPrice(price);
        payParams.setProductId(payMessage.goodsId);
        payParams.setProductName("充值金额");
        payParams.setProductDesc("购买100元宝");
        payParams.setRoleId("100");
        payParams.setRoleLevel(10);
        payParams.setRoleName("test_112");
        payParams.setServerId("10");
        payParams.setServerName("测试");
        payParams.setVip("1");
        MARPlatform.getInstance().pay(this, payParams);
    }

    /**
     * 显示提示信息
     *
     * @param msg 要显示的信息
     */
    public void ShowToast(String msg) {
        // The first call creates the shared toast; later calls reuse it and change its text only
        // when msg differs from oldMsg.
        Log.d("marsdk", msg);
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.show();
            previousTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // Repeated text is shown again only when the clock has moved on since previousTime.
            if (msg.equals(BaseActivity.oldMsg)) {
                if (currentTime - previousTime > 0) {
                    toast.show();
                }
            } else {
                BaseActivity.oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        previousTime = currentTime;
    }

    /**
     * 显示sdk攻略。游戏在功略按钮触发.
     *
     * @param msg
     */

    //显示功略
    public void ShowGonglue(String msg) {
        Log.d("Metad", "ShowGonglue..." + msg);
        // msg is only logged; the SDK opens its own content.
        MARPlatform.getInstance().openMoment();
    }

    public void ShowLogin() {
        // Only logs; login itself is started by the init callback.
        Log.e("Metad", "调用marsdk登录方法");
    }

    /**
     * SDK支付
     *
     * @param msg PayMessage格式的json字符串
     */
    public void ShowPay(String msg) {
        pay(msg);
    }


    public void setPropDeliveredComplete(String orderId) {
        // Called from onPayResult with the order id, after a successful payment has been relayed
        // to Unity.
        MARPlatform.getInstance().setPropDeliveredComplete(orderId);
    }


    public void ShowYouMeng(final String eventName) {
        // Sends the event on the main thread, with eventName as both the event name and its single
        // parameter key and value.
        MARSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SDKParams sdkParams = new SDKParams();
                sdkParams.put(eventName, eventName);
                MARAction.getInstance().customEvent(eventName, sdkParams);
            }
        });
    }

    /**
     * Set by showRewardAd and read by onResult; it is never cleared, so a later result reuses the
     * same message.
     */
    private VideoMessage videoMessage;

    //显示激励视频
    public void showRewardAd(String msg) {
        // The request is stored before the flag check, so it is kept even when no video is shown.
        videoMessage = JSON.parseObject(msg, VideoMessage.class);
        videoMessage.Print();
        log.info("showRewardAd...........u8");
        // The video is shown only when getVideoFlag is true; otherwise nothing happens and Unity
        // gets no result.
        if (MARGgPlatform.getInstance().getVideoFlag()) {
            MARGgPlatform.getInstance().showVideo();
        }
    }

    /**
     * 显示banner广告
     * @param msg
     */
    public void showBannerAd(String msg) {
        // msg is ignored, and 0 is passed as given.
        MARGgPlatform.getInstance().showBanner(0);
    }

    /**
     * 显示插屏广告
     * @param msg
     */
    public void showIntersAd(String msg) {
        log.info("showIntersAd");
        // The interstitial is shown only when getIntersFlag is true; msg is ignored.
        if (MARGgPlatform.getInstance().getIntersFlag()) {
            MARGgPlatform.getInstance().showInters();
        }
    }

    /**
     * 显示原生大图
     * @param msg
     */
    public void showNativeBanner(String msg) {
        log.info("showNativeBanner");
        // The big native ad is shown only when getBigNativeFlag is true, the same check
        // shownativePic makes.
        if (MARGgPlatform.getInstance().getBigNativeFlag()) {
            MARGgPlatform.getInstance().showBigNative();
        }
    }

    /**
     *  隐藏原生大图
     * @param msg
     */
    public void showHideNativeBanner(String msg) {
        log.info("showHideNativeBanner");
        // Exceptions from hiding are caught and logged here, unlike shownativePicHide, which lets
        // them propagate.
        try {
            MARGgPlatform.getInstance().hideBigNative();
        } catch (Exception ex) {
            log.info(ex.toString());
        }
    }

    /**
     * 隐藏原生大图
     * @param msg
     */
    public void shownativePicHide(String msg) {
        MARGgPlatform.getInstance().hideBigNative();
    }

    /**
     * 隐藏banner广告
     * @param msg
     */
    public void showBannerHide(String msg) {
        MARGgPlatform.getInstance().hideBanner();
    }

    /**
     * 显示原生大图
     * @param msg
     */
    public void shownativePic(String msg) {
        if (MARGgPlatform.getInstance().getBigNativeFlag()) {
            MARGgPlatform.getInstance().showBigNative();
        }
    }

    /**
     * 返回存档
     */

    public String gameArchive() {
        // Returns the save cached by the last successful GetGameData, or the initial empty string;
        // the checks only choose which log line is written.
        if (GroupDataStr == null || GroupDataStr == "") {
            Log.d("MARSDK", "GroupDataStr is null");
        } else {
            Log.d("MARSDK", "GroupDataStr is not null");
        }
        Log.d("MARSDK", GroupDataStr);
        return GroupDataStr;
    }
}

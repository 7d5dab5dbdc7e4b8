/*
 * Drives BaseActivity's non-ad entry points the way the game side calls them, then checks the
 * effects in three places: messages under the "Unity" log tag, state held by the GameBackend
 * singleton (role data, orders, events), and values kept through StoreUtils. Each test starts with
 * launch(), which signs in unless the backend was told beforehand to refuse. Any backend switch or
 * stored flag must therefore be set before that call. Indexes into the Unity log count the
 * LoginSuccess message from launch as entry 0.
 */
package com.example.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlavio.backend.GameBackend;
import com.torlavio.sdk.MARSDK;
import com.torlavio.sdk.base.IActivityCallback;
import com.torlavio.sdk.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The non-ad jobs of BaseActivity, called as the Unity game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends AppTest {
    /**
     * Pay request as ShowPay receives it; the price has a fraction, which matters for the int read
     * in unpaidOrderTellsUnityNothing.
     */
    private static final String PAY = "{\"goodsId\":\"gold_100\",\"goodsName\":\"100 gold\",\"price\":6.9}";

    private GameBackend backend() {
        return GameBackend.getInstance();
    }

    /**
     * Reads a value stored through StoreUtils; the ad-control tests expect an empty string when
     * nothing was stored.
     */
    private String kept(String key) {
        return StoreUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void startLogsInSubmitsRoleAndKeepsAdControl() {
        launch();
        assertEquals(Collections.singletonList("Canvas.LoginSuccess(success)"), logs("Unity"));
        // The first role record is the one submitted after login; dataType 3 and the two ids pin
        // what that submission carries.
        JSONObject role = backend().getRoleData().get(0);
        assertEquals(3, role.getIntValue("dataType"));
        assertEquals("10001", role.getString("userId"));
        assertEquals("test_112", role.getString("roleName"));
        // Seeing the big native type kept shows that the ad-control request ran after login; the
        // next two tests show cases where it is skipped.
        assertEquals("bigPicNormal", kept("native_big_type"));
    }

    @Test
    public void cancelledSignInFailsAndUnityHearsNothing() {
        // Set before launch so that the sign-in started by launch is the one refused.
        backend().setRefuseSignIn(true);
        launch();
        assertTrue(logs("MARSDK").contains("login failed from sdk."));
        assertTrue(logs("Unity").isEmpty());
        // A role record is still submitted, but it carries no user id.
        assertNull(backend().getRoleData().get(0).getString("userId"));
    }

    @Test
    public void freeUserDoesNotAskAdControl() {
        // Stored before launch so that the start-up path sees the flag.
        StoreUtils.putString(RuntimeEnvironment.getApplication(), "free_flag", "true");
        launch();
        assertEquals("", kept("native_big_type"));
    }

    @Test
    public void otherGameTypeDoesNotAskAdControl() {
        MARSDK.getInstance().getSDKParams().put("game_type", "2");
        launch();
        assertEquals("", kept("native_big_type"));
    }

    @Test
    public void logoutSwitchesUnityAccountAndSignsInAgain() {
        launch();
        // A logout makes the activity tell Unity to switch accounts and then sign in afresh, which
        // gives a second LoginSuccess.
        backend().logout();
        assertEquals(Arrays.asList("Canvas.LoginSuccess(success)", "Canvas.SwitchAccount(switch count)",
                "Canvas.LoginSuccess(success)"), logs("Unity"));
    }

    @Test
    public void switchedAccountIsKeptAndMayPay() {
        backend().setRefuseSignIn(true);
        BaseActivity activity = launch();
        // Sign-in was refused, so this switch is the only source of a user id; the order created
        // by paying must carry that id.
        backend().switchAccount("20002", "player_two");
        assertEquals("20002", MARSDK.getInstance().getUToken().getSdkUserID());
        activity.ShowPay(PAY);
        assertEquals("20002", backend().getOrder("order-1").getString("userId"));
    }

    @Test
    public void payBeforeLoginOnlyToasts() {
        backend().setRefuseSignIn(true);
        launch().ShowPay(PAY);
        // No order is created, so order-1 stays absent.
        assertEquals("请先完成登录", ShadowToast.getTextOfLatestToast());
        assertNull(backend().getOrder("order-1"));
    }

    @Test
    public void unpaidOrderTellsUnityNothing() {
        launch().ShowPay(PAY);
        JSONObject order = backend().getOrder("order-1");
        // The 6.9 from PAY, read through getIntValue, loses its fraction, so 6 is expected.
        assertEquals(6, order.getJSONObject("params").getIntValue("price"));
        assertFalse(order.getBooleanValue("delivered"));
        // The only message is the login one; without a paid answer, no PayResult reaches Unity.
        assertEquals(1, logs("Unity").size());
    }

    @Test
    public void paidOrderReachesUnityAndIsDelivered() {
        BaseActivity activity = launch();
        // Set after launch but before ShowPay, so only the payment answer is affected.
        backend().setAnswerPaid(true);
        activity.ShowPay(PAY);
        String message = logs("Unity").get(1);
        assertTrue(message.startsWith("Canvas.PayResult({"));
        // "Canvas.PayResult(" is 17 characters long, so substring(17, length - 1) leaves just the
        // JSON between the parentheses.
        assertEquals("gold_100", JSON.parseObject(message.substring(17, message.length() - 1)).getString("goodsId"));
        assertTrue(backend().getOrder("order-1").getBooleanValue("delivered"));
    }

    @Test
    public void giftCodeIsGoodOnceAndUnknownIsRefused() {
        BaseActivity activity = launch();
        activity.GetGift("GLASS2026");
        activity.GetGift("GLASS2026");
        activity.GetGift("NOPE");
        List<String> unity = logs("Unity");
        // Entry 0 is the login message, so entries 1 to 3 match the three GetGift calls in order.
        assertTrue(unity.get(1).startsWith("Canvas.GiftResult("));
        // The codes are 0 on the first redeem, 2 when the same code is redeemed again, and 1 for
        // an unknown code.
        assertEquals(0, giftCode(unity.get(1)));
        assertEquals(2, giftCode(unity.get(2)));
        assertEquals(1, giftCode(unity.get(3)));
    }

    private static int giftCode(String message) {
        // Cuts from the first '{' up to, but not including, the closing ')';
        // "Canvas.GiftResult({...})" gives "{...}".
        return JSON.parseObject(message.substring(message.indexOf('{'), message.length() - 1)).getIntValue("code");
    }

    @Test
    public void archiveWrittenIsReadBack() {
        BaseActivity activity = launch();
        activity.updateGameArchive("{\"level\":3}");
        // GetGameData reads the archive back, and gameArchive() then returns what was read.
        activity.GetGameData();
        assertEquals("{\"level\":3}", activity.gameArchive());
    }

    @Test
    public void freshUserHasNoArchive() {
        BaseActivity activity = launch();
        // The archive load at start finds nothing for a new user, logs 404, and leaves
        // gameArchive() empty.
        assertTrue(logs("MARSDK").contains("demo getGameArchive:404"));
        assertEquals("", activity.gameArchive());
    }

    @Test
    public void archiveNeedsSignedInUser() {
        backend().setRefuseSignIn(true);
        launch().updateGameArchive("{}");
        // With no signed-in user, the write is refused with 401.
        assertTrue(logs("MARSDK").contains("demo updateGameArchive:401"));
    }

    @Test
    public void exitAsksToConfirm() {
        BaseActivity activity = launch();
        activity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // idle() below runs the queued dismissal before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The positive choice leaves the activity alive.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void toastShowsNewText() {
        BaseActivity activity = launch();
        activity.ShowToast("first");
        activity.ShowToast("second");
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gonglueOpensMomentPage() {
        BaseActivity activity = launch();
        activity.ShowGonglue("");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost/moment", intent.getDataString());
    }

    @Test
    public void youMengEventReachesEventLog() {
        launch().ShowYouMeng("level_up");
        JSONObject event = backend().getEvents().get(0);
        // One event is recorded, whose name and single parameter both equal the argument.
        assertEquals("level_up", event.getString("event"));
        assertEquals("level_up", event.getJSONObject("params").getString("level_up"));
    }

    @Test
    public void showLoginOnlyLogs() {
        launch().ShowLogin();
        // ShowLogin writes only this log line and sends nothing new to Unity.
        assertTrue(logs("Metad").contains("调用marsdk登录方法"));
        assertEquals(1, logs("Unity").size());
    }

    @Test
    public void lifecycleReachesEveryCallback() {
        // Built directly instead of through launch(), so the controller can drive each lifecycle
        // step.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // Both recorders are registered after setup, so the creation callbacks are not in their
        // lists.
        List<String> first = record();
        List<String> second = record();
        BaseActivity activity = controller.get();
        // Covers pause through resume plus a new intent; the remaining callbacks are called by
        // hand below.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        activity.onActivityResult(1, 2, null);
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        controller.pause().stop().destroy();
        assertTrue(first.containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onActivityResult", "onConfigurationChanged", "onRequestPermissionResult", "onDestroy")));
        // Equal lists show that both registered callbacks got the same calls in the same order.
        assertEquals(first, second);
    }

    /**
     * Registers a dynamic proxy of IActivityCallback that appends each invoked method's name to
     * the returned list and returns null for every call.
     */
    private static List<String> record() {
        final List<String> calls = new ArrayList<String>();
        MARSDK.getInstance().setActivityCallback((IActivityCallback) Proxy.newProxyInstance(
                IActivityCallback.class.getClassLoader(), new Class<?>[]{IActivityCallback.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        return calls;
    }
}

/*
 * Stand-in for the game's back end (not rebuilt): sign-in, billing, cloud archive, gift codes,
 * ad control and event log, kept in memory and seeded from backend_data.json. Billing answers
 * unpaid unless a test's own call sets it to paid; a test can also make sign-in refuse.
 */
package com.torlavio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GameBackend {

    /**
     * What the SDK hears of the user's own account actions in the sign-in UI.
     */
    public interface AccountListener {
        void onLogout();

        void onSwitchAccount(JSONObject account);
    }

    private static GameBackend instance;

    private final JSONObject data;
    private final Set<String> usedGifts = new HashSet<String>();
    private final Map<String, JSONObject> archives = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final List<JSONObject> roleData = new ArrayList<JSONObject>();
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private AccountListener accountListener;
    private boolean refuseSignIn = false;
    private boolean answerPaid = false;
    private int orderCount = 0;

    private GameBackend() {
        try {
            InputStream in = GameBackend.class.getClassLoader().getResourceAsStream("backend_data.json");
            data = JSON.parseObject(in, JSONObject.class);
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("backend_data.json not read", e);
        }
    }

    public static synchronized GameBackend getInstance() {
        if (instance == null) {
            instance = new GameBackend();
        }
        return instance;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * As a user who cancels the sign-in.
     */
    public void setRefuseSignIn(boolean refuseSignIn) {
        this.refuseSignIn = refuseSignIn;
    }

    /**
     * Only a test's own call makes billing answer paid.
     */
    public void setAnswerPaid(boolean answerPaid) {
        this.answerPaid = answerPaid;
    }

    private static JSONObject account(String userId, String userName) {
        JSONObject account = new JSONObject();
        account.put("userId", userId);
        account.put("userName", userName);
        account.put("token", UUID.randomUUID().toString());
        return account;
    }

    /**
     * The data's account with a new token, or null when the user cancels.
     */
    public JSONObject signIn() {
        if (refuseSignIn) {
            return null;
        }
        JSONObject account = data.getJSONObject("account");
        return account(account.getString("userId"), account.getString("userName"));
    }

    /**
     * The user logs out in the sign-in UI.
     */
    public void logout() {
        if (accountListener != null) {
            accountListener.onLogout();
        }
    }

    /**
     * The user switches to another account in the sign-in UI.
     */
    public void switchAccount(String userId, String userName) {
        if (accountListener != null) {
            accountListener.onSwitchAccount(account(userId, userName));
        }
    }

    public void submitRoleData(String userId, JSONObject role) {
        role.put("userId", userId);
        roleData.add(role);
    }

    public List<JSONObject> getRoleData() {
        return roleData;
    }

    public String createOrder(String userId, JSONObject payParams) {
        String orderId = "order-" + (++orderCount);
        JSONObject order = new JSONObject();
        order.put("userId", userId);
        order.put("params", payParams);
        order.put("delivered", false);
        orders.put(orderId, order);
        return orderId;
    }

    public boolean charge(String orderId) {
        return orders.containsKey(orderId) && answerPaid;
    }

    public void markDelivered(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order != null) {
            order.put("delivered", true);
        }
    }

    public JSONObject getOrder(String orderId) {
        return orders.get(orderId);
    }

    /**
     * {"data", "serial"}, or null when the slot holds nothing.
     */
    public JSONObject readArchive(String userId, int slot) {
        return archives.get(userId + "/" + slot);
    }

    /**
     * Returns the slot's new serial number, one more on each write.
     */
    public int writeArchive(String userId, int slot, String archiveData) {
        JSONObject old = readArchive(userId, slot);
        JSONObject archive = new JSONObject();
        archive.put("data", archiveData);
        archive.put("serial", old == null ? 1 : old.getIntValue("serial") + 1);
        archives.put(userId + "/" + slot, archive);
        return archive.getIntValue("serial");
    }

    /**
     * A code is good once. The answer is JSON: code 0 with the gift, else the refusal.
     */
    public String redeemGift(String code) {
        JSONObject answer = new JSONObject();
        JSONObject gifts = data.getJSONObject("gifts");
        if (code == null || !gifts.containsKey(code)) {
            answer.put("code", 1);
            answer.put("msg", "兑换码无效");
        } else if (!usedGifts.add(code)) {
            answer.put("code", 2);
            answer.put("msg", "兑换码已使用");
        } else {
            answer.put("code", 0);
            answer.put("msg", "兑换成功");
            answer.put("gift", gifts.getString(code));
        }
        return answer.toJSONString();
    }

    public JSONObject getAdControlInfo() {
        return data.getJSONObject("adControl");
    }

    public void logEvent(String eventName, Map<String, String> params) {
        JSONObject event = new JSONObject();
        event.put("event", eventName);
        event.put("params", new HashMap<String, String>(params));
        events.add(event);
    }

    public List<JSONObject> getEvents() {
        return events;
    }
}

/* Stand-in for the ad network SDK (not rebuilt): a small working version so the app's code runs. */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Internals of the stand-in, not part of the network's API: the ad inventory read from the
 * classpath resource mimo_inventory.json, the delayed answers on the main looper, and the plain
 * dialog used by the full-screen templates.
 */
public final class AdStandIn {
    /** Classpath resource holding the ads, keyed by placement id. */
    public static final String INVENTORY_RESOURCE = "mimo_inventory.json";
    /** How long a load takes before its answer is posted on the main looper. */
    public static final long LOAD_DELAY_MS = 300;
    /** Text of the close control in every template view. */
    public static final String CLOSE_TEXT = "关闭";

    private static Map<String, Entry> inventory;
    private static String inventoryProblem;

    private AdStandIn() {
    }

    /** One ad of the inventory. */
    public static final class Entry {
        public final String placementId;
        public final String title;
        public final String description;
        public final String ctaText;
        public final String iconUrl;
        public final String imageUrl;
        public final int durationSeconds;

        Entry(String placementId, JSONObject json) {
            this.placementId = placementId;
            this.title = json.optString("title", "");
            this.description = json.optString("description", "");
            this.ctaText = json.optString("ctaText", "");
            this.iconUrl = json.optString("iconUrl", "");
            this.imageUrl = json.optString("imageUrl", "");
            this.durationSeconds = json.optInt("duration", 15);
        }
    }

    /** The ad for a placement id, or null when the inventory has none. */
    public static synchronized Entry find(String placementId) {
        if (inventory == null) {
            inventory = readInventory();
        }
        return placementId == null ? null : inventory.get(placementId);
    }

    /** The answer for a load of this placement: null when it can be served, else the error. */
    public static MMAdError loadError(boolean created, String placementId) {
        if (!created) {
            return new MMAdError("onCreate() was not called before load() for placement id " + placementId);
        }
        if (find(placementId) == null) {
            String why = inventoryProblem == null ? "" : " (" + inventoryProblem + ")";
            return new MMAdError("no ad for placement id " + placementId + why);
        }
        return null;
    }

    private static Map<String, Entry> readInventory() {
        Map<String, Entry> result = new HashMap<String, Entry>();
        InputStream in = MMAdConfig.class.getClassLoader().getResourceAsStream(INVENTORY_RESOURCE);
        if (in == null) {
            inventoryProblem = INVENTORY_RESOURCE + " not found on the classpath";
            return result;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(new String(bytes.toByteArray(), "UTF-8"));
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String id = keys.next();
                JSONObject json = root.optJSONObject(id);
                if (json != null) {
                    result.put(id, new Entry(id, json));
                }
            }
        } catch (IOException e) {
            inventoryProblem = INVENTORY_RESOURCE + " unreadable: " + e.getMessage();
        } catch (JSONException e) {
            inventoryProblem = INVENTORY_RESOURCE + " is not valid JSON: " + e.getMessage();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
        return result;
    }

    /** Posts a load answer on the main looper after LOAD_DELAY_MS, as a network round trip would. */
    public static void postLoadAnswer(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, LOAD_DELAY_MS);
    }

    /** The activity to show a full-screen ad on: the one passed to show, else the configured one. */
    public static Activity pickActivity(Context shownOn, Activity configured) {
        Activity activity = shownOn instanceof Activity ? (Activity) shownOn : configured;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * A full-screen dialog with the ad's title (clickable), its description and a close button.
     * A back press goes to onClose as well.
     */
    public static Dialog buildAdDialog(Activity activity, Entry entry, View.OnClickListener onTitle,
                                       final View.OnClickListener onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        TextView title = new TextView(activity);
        title.setText(entry.title);
        title.setClickable(true);
        title.setOnClickListener(onTitle);
        content.addView(title);

        TextView description = new TextView(activity);
        description.setText(entry.description);
        content.addView(description);

        final Button close = new Button(activity);
        close.setText(CLOSE_TEXT);
        close.setOnClickListener(onClose);
        content.addView(close);

        dialog.setContentView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onClose.onClick(close);
            }
        });
        return dialog;
    }
}

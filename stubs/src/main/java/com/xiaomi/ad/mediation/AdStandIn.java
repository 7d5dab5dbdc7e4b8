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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Internals of the stand-in, not part of the network's API: the ad inventory read from the
 * classpath resource mimo_inventory.json, the delayed answers on the main looper, and the plain
 * dialog of the full-screen templates.
 */
public final class AdStandIn {
    /** Classpath resource holding the ads, keyed by placement id. */
    public static final String INVENTORY_RESOURCE = "mimo_inventory.json";
    /** How long a load takes before its answer is posted on the main looper. */
    public static final long LOAD_DELAY_MS = 300;
    /** Text of the close control in every template view. */
    public static final String CLOSE_TEXT = "关闭";

    private static Map<String, Entry> inventory;

    private AdStandIn() {
    }

    /** One ad of the inventory. */
    public static final class Entry {
        public final String title;
        public final String description;
        public final String ctaText;
        public final String iconUrl;
        public final String imageUrl;
        public final int durationSeconds;

        Entry(JSONObject json) {
            this.title = json.getString("title");
            this.description = json.getString("description");
            this.ctaText = json.getString("ctaText");
            this.iconUrl = json.getString("iconUrl");
            this.imageUrl = json.getString("imageUrl");
            this.durationSeconds = json.getIntValue("duration");
        }
    }

    /** The ad for a placement id, or null when the inventory has none. */
    public static synchronized Entry find(String placementId) {
        if (inventory == null) {
            inventory = readInventory();
        }
        return placementId == null ? null : inventory.get(placementId);
    }

    /**
     * What every loader shares: its placement id, and a load answered later on the main looper
     * with the inventory's ad for that id, or an error when it has none.
     */
    public abstract static class Loader {
        private final String placementId;

        protected Loader(String placementId) {
            this.placementId = placementId;
        }

        public void onCreate() {
        }

        protected final void answer() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Entry entry = find(placementId);
                    if (entry == null) {
                        onError(new MMAdError("no ad for placement id " + placementId));
                    } else {
                        onLoaded(entry);
                    }
                }
            }, LOAD_DELAY_MS);
        }

        protected abstract void onError(MMAdError error);

        protected abstract void onLoaded(Entry entry);
    }

    private static Map<String, Entry> readInventory() {
        Map<String, Entry> result = new HashMap<String, Entry>();
        try {
            InputStream in = MMAdConfig.class.getClassLoader().getResourceAsStream(INVENTORY_RESOURCE);
            JSONObject root = JSON.parseObject(in, JSONObject.class);
            in.close();
            for (String id : root.keySet()) {
                result.put(id, new Entry(root.getJSONObject(id)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(INVENTORY_RESOURCE + " not read", e);
        }
        return result;
    }

    /**
     * What the full-screen templates share: a dialog with the ad's title (clickable), its
     * description and a "关闭" button; a back press closes it as well. It closes once.
     */
    public abstract static class FullScreenAd {
        private final Entry entry;
        private Dialog dialog;
        private boolean closed;

        protected FullScreenAd(Entry entry) {
            this.entry = entry;
        }

        /** Shows the dialog on the given activity, else on the configured one. */
        protected final void showOn(Context context, Activity configured) {
            if (dialog != null) {
                return;
            }
            Activity activity = context instanceof Activity ? (Activity) context : configured;
            dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);

            TextView title = new TextView(activity);
            title.setText(entry.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!closed) {
                        onClicked();
                    }
                }
            });
            content.addView(title);

            TextView description = new TextView(activity);
            description.setText(entry.description);
            content.addView(description);

            Button close = new Button(activity);
            close.setText(CLOSE_TEXT);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            content.addView(close);

            dialog.setContentView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    close();
                }
            });
            dialog.show();
            onShown();
        }

        private void close() {
            if (!closed) {
                dismiss();
                onClosed();
            }
        }

        /** Closes without reporting anything. */
        protected final void dismiss() {
            closed = true;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        protected final boolean isClosed() {
            return closed;
        }

        protected abstract void onShown();

        protected abstract void onClicked();

        protected abstract void onClosed();
    }
}

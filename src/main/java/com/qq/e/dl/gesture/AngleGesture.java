/*
 * Decides whether a finished touch, from its down point to its current or up point, counts as a
 * directional swipe. The constructor flattens the config JSON into triples of distance threshold,
 * start angle and end angle. It also reads optional filters for which axis the distance is
 * measured on and where the touch must end. matches tests the movement against each triple and
 * accepts on the first hit. isAllowed is a separate static check on a raw config, gated by a flag
 * read once from the SDK config.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.comm.plugin.manager.SdkManager;
import com.qq.e.dl.expr.ExprParser;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class AngleGesture extends BaseGesture {
    // per entry: distance threshold, start angle, end angle
    public final int[] ranges;
    /**
     * Set for config type 4; the distance must then stay below the threshold rather than exceed
     * it.
     */
    public final boolean inverted;
    /**
     * True measures only the vertical distance, false only the horizontal one, and null the
     * straight-line length; set from "vp" 2, 1 or any other value.
     */
    public final Boolean axis;
    /**
     * From "tp": 1 gives true, 2 gives false, and other values give null, which skips the
     * end-position check in matches.
     */
    public final Boolean touchSide;
    /**
     * Number of triples in ranges; zero means any movement matches once the end-position check
     * passes.
     */
    public final int count;

    /**
     * Computed on the first isAllowed call and reused by every later call.
     */
    public static Boolean pocFlag;

    public AngleGesture(GestureConfig config) {
        super(config);
        inverted = config.type == 4;
        JSONObject json = config.json;
        if (json != null && json.length() > 0) {
            Boolean v;
            switch (json.optInt("vp")) {
                case 2:
                    v = true;
                    break;
                case 1:
                    v = false;
                    break;
                default:
                    v = null;
            }
            axis = v;
            switch (json.optInt("tp")) {
                case 1:
                    v = true;
                    break;
                case 2:
                    v = false;
                    break;
                default:
                    v = null;
            }
            touchSide = v;
            JSONArray as = json.optJSONArray("as");
            JSONArray ds = json.optJSONArray("ds");
            int asc = as == null ? 0 : as.length();
            int dsc = ds == null ? 0 : ds.length();
            // Without a "ds" array, a single "cr" value serves as the only distance threshold.
            if (dsc <= 0) {
                Object conds = json.opt("cr");
                if (conds != null) {
                    ds = new JSONArray(Collections.singletonList(conds));
                    dsc = 1;
                }
            }
            // Angles come in start/end pairs, so an odd count rounds up: three angle entries give
            // two triples, the second ending at the default 360.
            int ac = (asc + 1) / 2;
            count = Math.max(dsc, ac);
            if (count == 0) {
                ranges = null;
                return;
            }
            ranges = new int[count * 3];
            for (int i = 0; i < count; i++) {
                int ridx = i * 3;
                Object dsn;
                // Entries beyond the shorter array fall back: a missing threshold becomes -1 (no
                // distance condition) and a missing angle pair becomes 0 to 360.
                ranges[ridx] = dsc <= 0 || (dsn = ds.opt(i)) == null ? -1 : ExprParser.parse(dsn).intValue(new JSONObject[0]);
                ranges[ridx + 1] = asc <= 0 ? 0 : as.optInt(i * 2, 0);
                ranges[ridx + 2] = asc <= 0 ? 360 : as.optInt(i * 2 + 1, 360);
            }
        } else {
            ranges = null;
            count = 0;
            axis = touchSide = null;
        }
    }

    public static boolean isAllowed(JSONObject json) {
        if (pocFlag == null) {
            pocFlag = SdkManager.getInstance().getConfig().getInt("poc", 0) == 1;
        }
        if (pocFlag) {
            /*
                an empty config is never allowed; otherwise it needs "cr" or sys != 1
             */
            if (json == null) {
                return false;
            }
            if (json.length() <= 0) {
                return false;
            }
            if (!json.has("cr") && json.optInt("sys", 1) == 1) {
                return false;
            }
        } else {
            /*
                an empty config or one whose sys is not 1 is allowed
             */
            if (json != null && json.length() > 0 && json.optInt("sys") == 1) {
                return false;
            }
        }
        return true;
    }

    /*
    Math.atan2 returns radians in [-PI,PI]; angles are compared in degrees [0,360)
     */
    @Override
    public boolean matches(View view, MotionEvent event, PointF down, PointF up) {
        if (down == null) {
            return false;
        }
        if (up == null) {
            return false;
        }
        if (touchSide != null) {
            // Rejects a touch that ends on the wrong side.
            boolean touchIn;
            if (!touchSide) {
                touchIn = event.getX() < 0 || event.getY() < 0 ||
                        event.getX() > view.getWidth() || event.getY() > view.getHeight();
            } else {
                touchIn = event.getX() >= 0 && event.getY() >= 0 &&
                        event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
            }
            if (touchIn) {
                return false;
            }
        }
        // With no triples, only the end-position check above applies.
        if (count <= 0) {
            return true;
        }
        float dx = up.x - down.x;
        float dy = up.y - down.y;
        double distance = axis == null ? Math.hypot(dx, dy) : (axis ? Math.abs(dy) : Math.abs(dx));
        // Screen y grows downward, so 90 degrees is a downward move and 270 an upward one; a move
        // of dx 0, dy -50 gives -90, which is shifted to 270.
        double angle = Math.atan2(dy, dx) / Math.PI * 180;
        if (angle < 0) {
            angle += 360;
        }
        for (int i = 0; i < count; i++) {
            int ridx = i * 3;
            // A threshold of -1 or lower drops the distance condition; otherwise the comparison is
            // strict, so a distance equal to the threshold never matches.
            boolean distanceMatches = (ranges[ridx] <= -1) || (inverted ? distance < ranges[ridx] : distance > ranges[ridx]);
            if (distanceMatches) {
                ridx++;
                // A start below the end is an ordinary inclusive band; otherwise the band wraps
                // through 0, so 300 to 60 accepts both 350 and 30, and equal bounds accept every
                // angle.
                if (ranges[ridx] < ranges[ridx + 1]) {
                    if (angle >= ranges[ridx] && angle <= ranges[ridx + 1]) {
                        return true;
                    }
                } else if (angle >= ranges[ridx] || angle <= ranges[ridx + 1]) {
                    return true;
                }

            }
        }
        return false;
    }

}

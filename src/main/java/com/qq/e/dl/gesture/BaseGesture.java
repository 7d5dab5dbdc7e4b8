/*
 * Shared event flow for gestures that may drag the view or draw a finger trail. The constructor
 * builds a SwipeAnimator when the config asks for one and a TrailPath only when it does not, so at
 * most one of them exists. Down, move and up events are forwarded to whichever exists, while the
 * subclass's matches decides success. Each event method returns TRUE on a match and null
 * otherwise.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.dl.shape.ShapeRenderer;
import com.qq.e.dl.shape.TrailPath;

import org.json.JSONObject;

public abstract class BaseGesture implements GestureHandler {
    public final GestureConfig config;
    public final SwipeAnimator swipe;
    public final TrailPath trail;
    /**
     * From "dm" 1; when set, matches is also checked on every move, not only on release.
     */
    public final boolean directMode;

    public BaseGesture(GestureConfig config) {
        this.config = config;
        JSONObject json = config.json;
        SwipeAnimator sa = null;
        TrailPath tp = null;
        boolean dm = false;
        if (json != null && json.length() > 0) {
            dm = json.optInt("dm") == 1;
            sa = SwipeAnimator.create(json);
            if (sa == null) {
                tp = TrailPath.create(json);
            }
        }
        directMode = dm;
        swipe = sa;
        trail = tp;
    }

    @Override
    public Boolean onDown(View view, MotionEvent event, PointF down) {
        if (swipe != null) {
            swipe.start(view, down);
        }
        if (trail != null) {
            trail.onDown(view, event);
        }
        return null;
    }

    @Override
    public Boolean onUp(View view, MotionEvent event, PointF down, PointF up) {
        // The match result picks whether the swipe settles with its matched or its unmatched mode.
        boolean match = matches(view, event, down, up);
        if (swipe != null) {
            swipe.settle(match, view);
        }
        if (trail != null) {
            trail.onUp(view, event);
        }
        return match ? Boolean.TRUE : null;
    }

    public abstract boolean matches(View view, MotionEvent event, PointF down, PointF up);

    @Override
    public Boolean onMove(View view, MotionEvent event, PointF down, PointF up) {
        // On a direct-mode match during a move, the swipe settles as matched and the trail is
        // cleared as though the finger had lifted.
        boolean match = directMode ? matches(view, event, down, up) : false;
        if (swipe != null) {
            if (match) {
                swipe.settle(true, view);
            } else {
                swipe.follow(view, up);
            }
        }
        if (trail != null) {
            if (match) {
                trail.onUp(view, event);
            } else {
                trail.onMove(view, event);
            }
        }
        return match ? Boolean.TRUE : null;
    }

    @Override
    public GestureConfig getConfig() {
        return config;
    }

    @Override
    public ShapeRenderer getRenderer() {
        return trail;
    }

    @Override
    public boolean isActive() {
        return directMode || swipe != null || trail != null;
    }
}

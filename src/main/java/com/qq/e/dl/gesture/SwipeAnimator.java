/*
 * Moves a view with the finger and then animates it to a resting translation; create returns an
 * animator only when "dg" is 1. start records the touch point relative to the view's current
 * translation and, on its first call, resolves both ranges and caches the parent's size. follow
 * then sets the translation at once, limited to dragRange. settle animates to a target within
 * animRange for the configured duration. start must run before follow, which reads startPoint.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewPropertyAnimator;

import org.json.JSONObject;

public class SwipeAnimator {
    public static SwipeAnimator create(JSONObject json) {
        if (json.optInt("dg") == 1) {
            return new SwipeAnimator(json);
        }
        return null;
    }

    /**
     * From "dd": 0 follows both axes, 1 and 2 one axis each, and 3 to 6 one axis in one direction;
     * other values disable following.
     */
    public final int direction;
    /**
     * Settle modes from "ads" (after a match) and "adf" (otherwise); 0 leaves the view where it
     * is.
     */
    public final int edgeNext;
    public final int edgePrev;
    public final TranslationRange dragRange;
    public final TranslationRange animRange;
    public final int duration;

    public int parentWidth = 0;
    public int parentHeight = 0;
    public PointF startPoint;
    public boolean started;

    public SwipeAnimator(JSONObject json) {
        this.direction = json.optInt("dd", 0);
        this.dragRange = new TranslationRange(json.optJSONArray("da"), true);
        this.edgeNext = json.optInt("ads", 0);
        this.edgePrev = json.optInt("adf", 0);
        this.animRange = new TranslationRange(json.optJSONArray("aa"), false);
        int animDuration = json.optInt("at");
        if (animDuration <= 0) {
            animDuration = 0;
        }
        this.duration = animDuration;
    }

    public void start(View view, PointF point) {
        // Subtracting the translation lets a new drag continue from where the view sits: with
        // translationX 40 and a down at x 100, startPoint.x is 60, and moving to 130 gives 70.
        startPoint = new PointF(point.x - view.getTranslationX(), point.y - view.getTranslationY());
        // Ranges and parent size are resolved only on the first start; later calls only move
        // startPoint.
        if (started) {
            return;
        }
        started = true;
        dragRange.resolve(view);
        animRange.resolve(view);
        View parent = (View) view.getParent();
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
    }

    public void follow(View view, PointF point) {
        Float tx = null;
        Float ty = null;
        // Directions 3 to 6 cap the offset at 0, so the view can move from its origin only one way
        // (for example, only up in case 3).
        switch (direction) {
            case 0:
                tx = point.x - startPoint.x;
                ty = point.y - startPoint.y;
                break;
            case 1:
                tx = point.x - startPoint.x;
                break;
            case 2:
                ty = point.y - startPoint.y;
                break;
            case 3:
                ty = Math.min(point.y - startPoint.y, 0f);
                break;
            case 4:
                ty = Math.max(point.y - startPoint.y, 0f);
                break;
            case 5:
                tx = Math.min(point.x - startPoint.x, 0f);
                break;
            case 6:
                tx = Math.max(point.x - startPoint.x, 0f);
                break;
            default:
                return;
        }
        tx = clampDrag(view, tx, true);
        ty = clampDrag(view, ty, false);
        // When both offsets are null nothing changes, so no animation starts.
        if (tx != null || ty != null) {
            ViewPropertyAnimator vpa = view.animate();
            if (tx != null) {
                vpa.translationX(tx);
            }
            if (ty != null) {
                vpa.translationY(ty);
            }
            // Zero duration applies the translation at once.
            vpa.setDuration(0).start();
        }
    }

    public void settle(boolean matched, View view) {
        int mode = matched ? edgeNext : edgePrev;
        if (mode == 0) {
            return;
        }
        Float tx = null;
        Float ty = null;
        switch (mode) {
            case 1:
                // Modes 1 and 2 send the view to the range bound on the side of the parent its
                // center is on: parent width 400, left 100, width 100 and translationX 30 give a
                // center of 180, so minX is chosen.
                float ca = view.getTranslationX() + view.getLeft() + view.getWidth() / 2f;
                if (ca > parentWidth / 2f) {
                    tx = animRange.maxX();
                } else {
                    tx = animRange.minX();
                }
                break;
            case 2:
                ca = view.getTranslationY() + view.getTop() + view.getHeight() / 2f;
                if (ca > parentHeight / 2f) {
                    ty = animRange.maxY();
                } else {
                    ty = animRange.minY();
                }
                break;
            case 3:
                ty = animRange.minY();
                break;
            case 4:
                ty = animRange.maxY();
                break;
            case 5:
                tx = animRange.minX();
                break;
            case 6:
                tx = animRange.maxX();
                break;
            case 7:
                // Mode 7 returns the view to its untranslated position.
                tx = ty = 0f;
                break;
            default:
                return;
        }
        // The axis without a target is only pulled back into the animation range when it lies
        // outside it; otherwise it stays untouched.
        tx = clampAnim(view, tx, true);
        ty = clampAnim(view, ty, false);
        ViewPropertyAnimator vpa = view.animate();
        if (tx != null) {
            vpa.translationX(tx);
        }
        if (ty != null) {
            vpa.translationY(ty);
        }
        vpa.setDuration(duration).start();
    }

    // without a target, brings the current translation back into the animation range
    private Float clampAnim(View view, Float value, boolean hor) {
        if (value != null) {
            return value;
        }
        float tran = hor ? view.getTranslationX() : view.getTranslationY();
        float min = hor ? animRange.minX() : animRange.minY();
        float max = hor ? animRange.maxX() : animRange.maxY();
        if (tran < min) {
            return min;
        }
        if (tran > max) {
            return max;
        }
        return value;
    }

    private Float clampDrag(View view, Float value, boolean hor) {
        if (value == null) {
            return null;
        }
        float min = hor ? dragRange.minX() : dragRange.minY();
        float max = hor ? dragRange.maxX() : dragRange.maxY();
        float tran = hor ? view.getTranslationX() : view.getTranslationY();
        if (value < min) {
            // When the view already sits at the bound, null skips a redundant update.
            if (tran == min) {
                return null;
            }
            return min;
        }
        if (value > max) {
            if (tran == max) {
                return null;
            }
            return max;
        }
        return value;
    }

}

/*
 * A touch listener that, on each up or cancel event, sends an action event of type 4 to the
 * registered listener and then slides the content view out while the host's view slides in; the
 * animation runs at most once. bind attaches the listener to the whole content view, to a child
 * found by id, or to nothing. Every touch is first forwarded to any TouchTracker registered for
 * the touched view.
 */
package com.qq.e.comm.plugin.intersitial3.gesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.qq.e.comm.plugin.action.ActionEvent;
import com.qq.e.comm.plugin.page.host.AdHost;
import com.qq.e.comm.plugin.touch.TouchTrackerManager;
import com.qq.e.comm.plugin.touch.tracker.TouchTracker;
import com.qq.e.comm.plugin.util.DpUtil;
import com.qq.e.comm.plugin.util.ScreenUtil;

public class SlideDismissTouchListener implements View.OnTouchListener {

    public View contentView;

    public AdHost adHost;

    /**
     * Set by the first animateOut and never reset here, so later up events still notify the
     * listener but do not animate again.
     */
    public boolean animated;

    public OnSlideActionListener listener;

    public final Context context;

    public interface OnSlideActionListener {
        void onAction(ActionEvent actionEvent);
    }

    public SlideDismissTouchListener(Context context) {
        this.context = context;
        DpUtil.dp2px(context, 50);
        ViewConfiguration.getTouchSlop();
    }

    /**
     * Slides the content view out upwards while the host view slides in; runs only once.
     */
    public void animateOut() {
        if (!this.animated && this.adHost != null) {
            // The host is made non-interactive before it starts sliding into view.
            this.adHost.setInteractive(false);
            this.animated = true;
            // Screen height plus 47 dp, so the content moves fully above the screen; for example,
            // a 1920 px screen at density 3 gives 1920 + 141 = 2061 px.
            int distance = ScreenUtil.getScreenHeight() + DpUtil.dp2px(this.context, 47);
            ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(this.contentView, "translationY", new float[]{0.0f, (float) (-distance)});
            ObjectAnimator hostAnimator = ObjectAnimator.ofFloat(this.adHost.getView(), "translationY", new float[]{(float) distance, 0.0f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(contentAnimator, hostAnimator);
            animatorSet.setDuration(600);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * contentView and adHost are stored in every case, so animateOut works even when no touch
     * listener ends up attached: none when wholeView is false and disableTouch is true, or when
     * the child id is not found.
     */
    public void bind(View view, AdHost adHost, boolean wholeView, boolean disableTouch) {
        this.contentView = view;
        this.adHost = adHost;
        if (!wholeView) {
            if (!disableTouch) {
                View target = view.findViewById(2131755009);
                if (target == null) {
                    return;
                }
                view = target;
            } else {
                return;
            }
        } else {
            // A clickable view consumes the down event, so later up and cancel events keep
            // reaching this listener even though onTouch returns false.
            view.setClickable(true);
            view = this.contentView;
        }
        view.setOnTouchListener(this);
    }

    public void setListener(OnSlideActionListener onSlideActionListener) {
        this.listener = onSlideActionListener;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The tracker is fed before the action filter, so it also sees move events.
        TouchTracker tracker = TouchTrackerManager.getInstance().getTracker(view);
        if (tracker != null) {
            tracker.onTouchEvent(motionEvent, false);
        }
        int action = motionEvent.getAction();
        // Only down, up and cancel are handled; moves are ignored.
        if (!(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            motionEvent.getRawX();
            motionEvent.getRawY();
        } else {
            if (this.listener != null) {
                ActionEvent actionEvent = new ActionEvent();
                actionEvent.actionType = 4;
                this.listener.onAction(actionEvent);
            }
            animateOut();
        }
        // Returning false leaves the view's own touch handling in place.
        return false;
    }
}

/*
 * Moves a view between a collapsed spot and an expanded box, and lets the user drag it while it is
 * expanded. The constructor records the view's laid-out position and size after layout. expand()
 * animates the view to the target box with margins, and a tap on the view calls restorePosition()
 * to animate it back to the recorded box. ViewMover runs the position and size animations and
 * reports their start and end, and those callbacks are the only places the state field changes.
 * DragTouchListener moves the view by touch only from the end of an expand to the start of a
 * restore, and on release it snaps the view back inside the parent.
 */
package com.qq.e.comm.plugin.interaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;

import com.qq.e.dl.util.DimensionUtil;

/**
 * 可拖拽View的控制器，支持移到左右边缘、展开和还原
 */
public class DraggableViewController implements View.OnClickListener {
    /**
     * States move RESTORE → EXPAND → EXPANDED → RETRACT → RESTORE. RESTORE is 0, so it is also the
     * state before any animation has run.
     */
    public static final int STATE_RESTORE = 0;
    public static final int STATE_EXPAND = 1;
    public static final int STATE_EXPANDED = 2;
    public static final int STATE_RETRACT = 3;

    private final View view;

    /**
     * The size and position that expand() animates to, in pixels. They default to 300x300 at (0,0)
     * until the setters change them.
     */
    private int targetWidth;
    private int targetHeight;
    private Point targetPosition;

    private int state;
    /**
     * The collapsed box that restorePosition() returns to. It is captured once, in a post after
     * construction, so it holds the laid-out values rather than zeros.
     */
    private Point position = new Point(0, 0);

    private int width;
    private int height;
    /**
     * The margin set around the view while it is expanded. DragTouchListener reads this margin as
     * the inset it keeps the view inside when it snaps.
     */
    private int margin = DimensionUtil.dp2px(6.0);
    private MoveCallback listener;

    private final ViewMover mover;
    private final DragTouchListener touchHandler;

    public DraggableViewController(View view) {
        this.view = view;
        mover = new ViewMover(view);
        touchHandler = new DragTouchListener(view);
        targetWidth = 300;
        targetHeight = 300;
        targetPosition = new Point(0, 0);
        // Posted so that the read runs after the view has been laid out. A read in the constructor
        // could see a width, height and position of zero.
        view.post(new Runnable() {
            @Override
            public void run() {
                position = new Point((int) DraggableViewController.this.view.getX(), (int) DraggableViewController.this.view.getY());
                width = DraggableViewController.this.view.getWidth();
                height = DraggableViewController.this.view.getHeight();
            }
        });
        // A tap on the view always tries to restore it. A drag does not count as a tap, because
        // DragTouchListener consumes the UP event that ends a drag.
        view.setOnClickListener(this);
    }

    public DraggableViewController setTargetSize(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public DraggableViewController setTargetPosition(Point targetPosition) {
        this.targetPosition = targetPosition;
        return this;
    }


    /**
     * Locks dragging, then slides the view fully off whichever side of the parent its target-width
     * centre is nearer to. For example, with a parent 1080 wide, targetWidth 300 and x 500, the
     * centre is 650 > 540, so the target is 1080 (off the right side); with x 200 it is -300 (off
     * the left). Without a parent the view goes left.
     */
    public void moveToEdge() {
        touchHandler.locked = true;
        int targetX = -targetWidth;
        ViewParent parent = view.getParent();
        if (parent != null) {
            View parentView = (View) parent;
            if (view.getX() + targetWidth * 1.0f / 2 > parentView.getWidth() * 1.0f / 2) {
                targetX = parentView.getWidth();
            }
        }
        // The slide is animated over 300 ms only from the fully expanded state. In any other state
        // the view jumps to the edge at once.
        int duration = 0;
        if (getState() == STATE_EXPANDED) {
            duration = 300;
        }
        mover.slideTo(targetX, duration, listener);
    }

    public void setListener2(MoveCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while the view is already retracting or restored. It calls onSlideStart right
     * away, but the state changes only when the animation actually starts.
     */
    private void restorePosition() {
        if (isHidden()) return;
        if (listener != null) listener.onSlideStart();
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).setMargins(0, 0, 0, 0);
                }
                // Dragging is switched off before the animation starts, so a touch cannot fight
                // the shrink.
                touchHandler.setEnabled(false);
                view.setLayoutParams(lp);
                mover.animateTo(position.x, position.y, width, height, 300, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // ViewMover reports a cancel as an end too, so the state settles to
                        // RESTORE even if a later move interrupts this one.
                        state = STATE_RETRACT;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        state = STATE_RESTORE;
                    }
                });
            }
        });
    }

    public int getState() {
        return state;
    }

    public boolean isExpanded() {
        return getState() == STATE_EXPANDED || getState() == STATE_EXPAND;
    }

    public boolean isHidden() {
        return getState() == STATE_RESTORE || getState() == STATE_RETRACT;
    }

    /**
     * Skips the call while the view is expanding or expanded. Otherwise it sets the margins and
     * animates to the target box, and dragging is enabled only once the animation ends.
     */
    public void expand() {
        if (isExpanded()) return;
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).
                            setMargins(margin, margin, margin, margin);
                }
                view.setLayoutParams(lp);
                mover.animateTo(targetPosition.x, targetPosition.y, targetWidth, targetHeight, 300,
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                state = STATE_EXPAND;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                state = STATE_EXPANDED;
                                touchHandler.setEnabled(true);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {
        restorePosition();
    }

    public interface MoveCallback {
        void onSlideStart();

        void onSlideEnd();
    }

    /**
     * Animates the view's x/y through its shared ViewPropertyAnimator, and its width/height
     * through two ValueAnimators that write its layout params.
     */
    public static class ViewMover {
        private final View view;
        private ValueAnimator widthAnimator;
        private ValueAnimator heightAnimator;

        public ViewMover(View view) {
            this.view = view;
        }

        /**
         * Private, but reachable from the enclosing controller. onSlideEnd fires when the slide
         * finishes; with a zero duration that is almost immediately.
         */
        private void slideTo(int targetX, long duration, final MoveCallback callback) {
            ViewPropertyAnimator animator = view.animate().x(targetX);
            animator.setDuration(duration);
            animator.setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) {
                        callback.onSlideEnd();
                    }
                }
            });
            animator.start();
        }

        public void animateTo(int x, int y, int width, int height, long duration,
                       final Animator.AnimatorListener listener) {
            // A move still running, such as an expand that a tap retracts, is stopped without its
            // listener, so its end cannot overwrite the state that this move sets.
            if (heightAnimator != null) {
                heightAnimator.removeAllListeners();
                heightAnimator.cancel();
                widthAnimator.cancel();
            }
            // view.animate() returns the same animator each time, so the listener that slideTo
            // left on it is cleared here. Without this, a resize move would also fire onSlideEnd.
            ViewPropertyAnimator animator = view.animate().x(x).y(y).setListener(null);
            // A negative duration leaves the animators' default duration in place.
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            animator.start();
            widthAnimator = ValueAnimator.ofInt(view.getWidth(), width);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // The view's layout params must be MarginLayoutParams. The cast runs as soon as
                // this listener is built, and every frame reuses that one params object.
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.width = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            if (duration >= 0) {
                widthAnimator.setDuration(duration);
            }
            widthAnimator.start();
            heightAnimator = ValueAnimator.ofInt(view.getHeight(), height);
            heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    params.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            if (duration >= 0) {
                heightAnimator.setDuration(duration);
            }
            // Only the height animator carries the caller's listener. Both animators share one
            // duration, so its start and end stand for the whole move.
            heightAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancel is passed on as onAnimationEnd, so callers see exactly one end per
                    // move whether it finished or was cut short.
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            heightAnimator.start();
        }
    }

    /**
     * Registers itself as the view's touch listener on construction. It starts disabled, and
     * locked blocks it independently of enabled.
     */
    public static class DragTouchListener implements View.OnTouchListener {
        private final View view;
        private boolean dragging;
        private float downX;
        private float downY;
        private final int touchSlop;
        public boolean locked;
        private boolean enabled;

        public DragTouchListener(View view) {
            this.view = view;
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            this.view.setOnTouchListener(this);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Returning false lets the view handle the touch normally, so clicks still work while
            // dragging is off.
            if (locked || event == null || !enabled) return false;
            ViewParent parent = view.getParent();
            if (parent == null) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // DOWN is not consumed, so the view keeps its press and click handling until a
                    // drag begins.
                    downX = event.getX();
                    downY = event.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Stops a scrolling parent from taking the gesture once the finger moves.
                    parent.requestDisallowInterceptTouchEvent(true);
                    float x = event.getX();
                    float y = event.getY();
                    // Once the distance from the DOWN point reaches the system touch slop,
                    // dragging stays on until UP or CANCEL. For example, with a slop of 8, a move
                    // of (6, 8) is 10 away and starts the drag.
                    if (dragging || touchSlop <= Math.sqrt(
                            Math.pow(x - downX, 2) + Math.pow(y - downY, 2))) {
                        dragging = true;
                        ViewPropertyAnimator animator = view.animate().translationXBy(x - downX).
                                translationYBy(y - downY).setDuration(0);
                        animator.start();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the slop is left unconsumed, so it ends as an
                    // ordinary tap.
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    int leftMargin = 0;
                    int topMargin = 0;
                    int rightMargin = 0;
                    int bottomMargin = 0;
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                        leftMargin = marginLayoutParams.leftMargin;
                        topMargin = marginLayoutParams.topMargin;
                        rightMargin = marginLayoutParams.rightMargin;
                        bottomMargin = marginLayoutParams.bottomMargin;
                    }
                    ViewGroup parentView = (ViewGroup) parent;
                    int pWidth = parentView.getWidth();
                    int pHeight = parentView.getHeight();
                    float translationX = 0;
                    float translationY = 0;
                    // Computes the shift that brings the view back inside the parent, inset by its
                    // margins. The left and top checks win over the right and bottom ones. For
                    // example, with a parent 1080 wide, a right margin of 6, x 900 and width 300,
                    // the far edge is 1206 > 1080, so translationX is -126 and the view ends at x
                    // 774.
                    if (view.getX() < leftMargin) {
                        translationX = leftMargin - view.getX();
                    } else if (view.getX() + view.getWidth() + rightMargin > pWidth) {
                        translationX = pWidth - (view.getX() + view.getWidth() + rightMargin);
                    }
                    if (view.getY() < topMargin) {
                        translationY = topMargin - view.getY();
                    } else if (view.getY() + view.getHeight() + bottomMargin > pHeight) {
                        translationY = pHeight - (view.getY() + view.getHeight() + bottomMargin);
                    }
                    ViewPropertyAnimator animator = view.animate().
                            translationXBy(translationX).translationYBy(translationY);
                    animator.start();
                    return true;
            }
            return false;
        }
    }
}

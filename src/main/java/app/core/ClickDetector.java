/*
 * Recognises taps from raw touch events instead of platform click handling: a touch counts as a
 * click only if finger-up lands within the touch slop of finger-down on both axes and within the
 * tap timeout. setClickListener is the variant that always consumes events.
 */
package app.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ClickDetector
{

    public ClickDetector()
    {

    }

    public static void setClickListener(View view, View.OnClickListener listener){
        setTapListener(view,true,listener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void setTapListener(View view, final boolean consumeIfClicked, final View.OnClickListener clickListener){
        if (view==null){
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            private int touchSlop=-1;
            private float downX;
            private float downY;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch slop is read from the view's context on the first event and then cached
                // for this listener.
                if (touchSlop<0){
                    touchSlop=ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float deltaX = Math.abs(event.getRawX() - downX);
                    float deltaY = Math.abs(event.getRawY() - downY);
                    // Without a preceding down event downTime is 0, so the press time is huge and
                    // no click fires.
                    float pressTime = Math.abs(System.currentTimeMillis() - downTime);
                    // 移动超过touchSlop或按住超过tapTimeout 不是点击事件
                    if (deltaX < touchSlop && deltaY < touchSlop && pressTime < ViewConfiguration.getTapTimeout()) {
                        if (clickListener != null){
                            clickListener.onClick(v);
                        }
                    }
                }
                // Returned for every event, not just clicks, so with true the view's own
                // onTouchEvent is skipped for all touches.
                return consumeIfClicked;
            }
        });
    }

}

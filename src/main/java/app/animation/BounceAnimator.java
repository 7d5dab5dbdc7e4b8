/*
 * Scales a view on both axes with a piecewise interpolator that overshoots and settles, looping
 * forever every 1.25 seconds by default. Since the animated range is 0 to 1, each value the
 * interpolator returns is the scale itself.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public class BounceAnimator extends BaseAnimator {

    /**
     * When true the view starts hidden at scale 0 and grows in; when false it starts at full size.
     */
    public boolean reverse;

    public BounceAnimator(boolean reverse) {
        this.reverse = reverse;
        setDuration(1250);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void animate(View target) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        getAnimatorSet().playTogether(scaleX, scaleY);
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Trace: scale holds until 0.24, reaches about 1.1 at 0.48, falls to 0.93 at
                // 0.664, climbs to 1.04 at 0.8, drops to 0.955 at 0.88 and ends at 1.0 at input 1
                // (0.955 + 0.3 × 0.15).
                if (input < 0.24) {
                    return reverse ? 0 : 1f;
                } else if (0.24 <= input && input < 0.48) {
                    if (reverse) {
                        return 4.583f * (input - 0.24f);
                    } else {
                        return 1 + 0.42f * (input - 0.24f);
                    }
                } else if (input >= 0.48 && input < 0.664f) {
                    return 1.1f + 0.924f * (0.48f - input);
                } else if (input >= 0.664f && input < 0.8f) {
                    return 0.93f + 0.81f * (input - 0.664f);
                } else if (input >= 0.8f && input < 0.88f) {
                    return 1.04f + 1.06f * (0.8f - input);
                } else if (input >= 0.85f && input <= 1f) {
                    return 0.955f + 0.3f * (input - 0.85f);
                }
                return input;
            }
        });
    }
}

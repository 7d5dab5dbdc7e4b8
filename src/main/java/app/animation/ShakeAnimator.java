/*
 * Wobbles a view's rotation through 10, 6 and 3 degrees each way, evenly spaced over the run,
 * ending at rest.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator extends BaseAnimator {

    @Override
    public void animate(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f)
        );
    }
}

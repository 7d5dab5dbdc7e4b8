/*
 * Base for view animations built around one shared AnimatorSet: subclasses fill the set in
 * animate, play resets the target view and then calls animate, and start pushes the repeat
 * settings and duration into the set and runs it. Setters return this for chaining, and their
 * values only take effect at the next start, so play must come before start.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {

    public AnimatorSet animatorSet;
    public long duration;
    public int repeatCount;
    public int repeatMode;

    public BaseAnimator() {
        duration = 1000;
        repeatCount = 0;
        repeatMode = ValueAnimator.RESTART;
        animatorSet = new AnimatorSet();
    }

    public BaseAnimator setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    public abstract void animate(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public BaseAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /**
     * Puts alpha, scale, translation and rotation back to their identity values so each run begins
     * from a neutral view wherever an earlier run stopped; a null view is ignored.
     */
    public void reset(View view) {
        if (view == null) {
            return;
        }
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    public BaseAnimator play(View target) {
        reset(target);
        animate(target);
        return this;
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public void start() {
        // AnimatorSet has no repeat settings of its own, so repeat count and mode go onto each
        // ValueAnimator child; children added after this loop would not get them.
        for (Animator animator : animatorSet.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}

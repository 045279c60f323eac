/*
 * Builds unstarted ObjectAnimator instances that move a view's alpha, scale and translation
 * together, for the weather animation classes to combine in an AnimatorSet. Each factory creates
 * PropertyValuesHolder objects by property name, binds them to the given view and sets only the
 * duration. Callers choose the interpolator, attach listeners and start the animator.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimHelper {

    /**
     * Takes the view from fully transparent and zero size to full opacity and normal scale over
     * the given milliseconds.
     */
    public static ObjectAnimator getBaseObjectAnim(View view, long duration) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator baseObjectAnim = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
        baseObjectAnim.setDuration(duration);
        return baseObjectAnim;
    }

    public static ObjectAnimator getBounceAnim(View view, long duration) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // The scale keyframes are spread evenly over the progress. So scaleX passes 1.2 at one
        // third and 0.8 at two thirds before it settles at 1. scaleY overshoots a little further,
        // to 1.25.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1.2f, 0.8f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1.25f, 0.8f, 1f);
        ObjectAnimator bounceAnim = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
        bounceAnim.setDuration(duration);
        return bounceAnim;
    }

    /**
     * Starts and ends at scale 1 and leaves alpha alone, so it pulses a view that is already
     * visible without a jump.
     */
    public static ObjectAnimator getBounceScaleAnim(View view, long duration) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 0.95f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 0.95f, 1f);
        ObjectAnimator bounceScaleAnim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        bounceScaleAnim.setDuration(duration);
        return bounceScaleAnim;
    }

    public static ObjectAnimator getTransitionBaseAnim(View view, long duration) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        // The view starts 72 pixels left of and 72 pixels below its laid-out position, so it
        // arrives diagonally while it grows in.
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", -72f, 0f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 72f, 0);
        ObjectAnimator transInBaseAnim = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY, translationX, translationY);
        transInBaseAnim.setDuration(duration);
        return transInBaseAnim;
    }

    /**
     * The sign of startTransition picks the side. A value of 72 starts the view right of its rest
     * position and slides it left to 0, and -72 does the opposite.
     */
    public static ObjectAnimator getTransitionXBaseAnim(View view, long duration, float startTransition) {
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", startTransition, 0f);
        ObjectAnimator transInBaseAnim = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY, translationX);
        transInBaseAnim.setDuration(duration);
        return transInBaseAnim;
    }
}

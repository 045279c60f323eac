/*
 * Two helpers that start ViewPropertyAnimator animations and do nothing for a null view.
 */
package com.zenrinor.animation;

import android.view.View;
import android.view.animation.CycleInterpolator;

public class ViewAnimations {

    public static void fadeOut(View view, long duration, long delay) {
        if (view != null) {
            view.animate().alpha(0).setDuration(duration).setStartDelay(delay);
        }
    }

    /**
     * A short side-to-side shake, for a wrong entry.
     */
    public static void shake(View view) {
        if (view != null) {
            view.setTranslationX(0);
            // CycleInterpolator(3) swings the view out to 20 px and back three times within 300
            // ms; the reset before it makes each shake start from rest.
            view.animate().translationX(20).setInterpolator(new CycleInterpolator(3)).setDuration(300)
                    .setStartDelay(0);
        }
    }
}

/*
 * Inflates the layout named by RES_ID and animates its one condition image over 700 ms. The image
 * fades up from 30% opacity, grows from 40% size and swings 40 degrees each way before coming to
 * rest. A running flag keeps a second call from starting an overlapping animator.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class MoonAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_nt_sunny;
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImgMoon;

    /**
     * Package-visible running flag. startAnim sets it, and the listener clears it when the
     * animator ends or is cancelled.
     */
    boolean mIsAnimRunning;

    public MoonAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgMoon = (ImageView) mAnimView.findViewById(IdRes.condition_image);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            PropertyValuesHolder baseAnim = PropertyValuesHolder.ofFloat("alpha", 0.3f, 1f);
            // The rotation keyframes sit at 0, 1/3, 2/3 and 1 of the interpolated progress. The
            // image turns to 40 degrees, swings back past rest to -40, then returns to 0.
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", 0f, 40f, -40f, 0f);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mImgMoon, baseAnim, rotate, scaleX, scaleY);
            animator.setDuration(ANIM_DURATION);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimRunning = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Sets the flag again when the animator actually begins, which matches the
                    // value startAnim already set.
                    mIsAnimRunning = true;
                }
            });
            animator.start();
        }
    }
}

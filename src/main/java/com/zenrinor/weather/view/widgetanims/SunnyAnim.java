/*
 * Fades in the sun image of an inflated sunny layout while growing it from zero size to full, over
 * 700 ms. The constructor inflates the layout once and looks up the image. getView hands that root
 * to the caller. Each startAnim call replays the effect on the same image, and mIsAnimRunning
 * makes calls that arrive during a run do nothing.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class SunnyAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_sunny;

    private static final long ANIM_DURATION = 700L;
    private View mAnimView;
    private ImageView mImgSun;
    /**
     * Set before the animator starts and cleared in onAnimationEnd, which Android also calls after
     * a cancel, so a cancelled run does not block later calls.
     */
    boolean mIsAnimRunning;

    public SunnyAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgSun = (ImageView) mAnimView.findViewById(IdRes.condition_image);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(mImgSun,
                    pvhA, pvhX, pvhY);
            objectAnimator.setDuration(ANIM_DURATION);
            // A factor of 0.8 eases out less sharply than the default 1.0, so the growth slows
            // more gently near full size.
            objectAnimator.setInterpolator(new DecelerateInterpolator(0.8f));
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimRunning = false;
                }



                @Override
                public void onAnimationStart(Animator animation) {
                    // Re-asserts the flag already set before start, keeping it true for the whole
                    // run.
                    mIsAnimRunning = true;
                }
            });
            objectAnimator.start();
        }
    }
}

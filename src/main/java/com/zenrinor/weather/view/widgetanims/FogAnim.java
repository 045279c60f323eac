/*
 * Inflates the fog layout and, on startAnim, plays one 700 ms set in which its two fog images fade
 * and grow while sliding sideways.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class FogAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_fog;
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImgFogRight;
    private ImageView mImgFogLeft;

    /**
     * Stays true from startAnim until the set ends, so a call made while the set is running is
     * ignored and animators do not stack.
     */
    boolean mIsAnimRunning;

    public FogAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgFogLeft = (ImageView) mAnimView.findViewById(IdRes.weather_fog_two);
        mImgFogRight = (ImageView) mAnimView.findViewById(IdRes.weather_fog_one);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            // The left image starts 72 pixels right of its rest spot and the right image starts 72
            // pixels left of its own. They therefore move apart as they appear.
            ObjectAnimator setLeftTransformInAnim = AnimHelper.getTransitionXBaseAnim(mImgFogLeft, ANIM_DURATION, 72f);
            ObjectAnimator setRightTransformInAnim = AnimHelper.getTransitionXBaseAnim(mImgFogRight, ANIM_DURATION, -72f);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(setLeftTransformInAnim).with(setRightTransformInAnim);
            // AnimatorSet also reports the end after a cancel, so the flag is cleared in both
            // cases.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimRunning = false;
                }
            });
            animatorSet.start();
        }
    }
}

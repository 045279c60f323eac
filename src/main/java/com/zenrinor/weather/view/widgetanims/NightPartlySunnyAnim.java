/*
 * Inflates the layout named by RES_ID and animates three of its images. mImgBase and mImgCycle
 * grow in place while mImgMoon slides in diagonally, all over 1000 ms. After that, mImgCycle
 * pulses for 400 ms. mIsAnimRunning makes startAnim ignore calls while a set is running and is
 * cleared when the set ends.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class NightPartlySunnyAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_nt_partlysunny;
    private static final long ANIM_DURATION = 1000;
    private View mAnimView;
    private ImageView mImgMoon;
    private ImageView mImgBase;
    private ImageView mImgCycle;
    boolean mIsAnimRunning;

    public NightPartlySunnyAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgBase = (ImageView) mAnimView.findViewById(IdRes.weather_base_middle);
        mImgCycle = (ImageView) mAnimView.findViewById(IdRes.weather_base_top);
        mImgMoon = (ImageView) mAnimView.findViewById(IdRes.weather_small_moon);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            ObjectAnimator windowInAnim = AnimHelper.getBaseObjectAnim(mImgBase, ANIM_DURATION);
            ObjectAnimator cycleInAnim = AnimHelper.getBaseObjectAnim(mImgCycle, ANIM_DURATION);
            ObjectAnimator transInAnim = AnimHelper.getTransitionBaseAnim(mImgMoon, ANIM_DURATION);
            // This pulse and cycleInAnim both drive mImgCycle's scale, but they never overlap
            // because the pulse starts only after the entrance. It also starts at scale 1, where
            // the entrance stops, so the image does not jump.
            ObjectAnimator cycleScaleAnim = AnimHelper.getBounceScaleAnim(mImgCycle, 400);
            cycleScaleAnim.setInterpolator(new LinearInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(windowInAnim).with(cycleInAnim).with(transInAnim);
            // windowInAnim serves as the anchor, so the pulse begins when the 1000 ms entrance
            // finishes. The whole set lasts 1400 ms.
            animatorSet.play(windowInAnim).before(cycleScaleAnim);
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

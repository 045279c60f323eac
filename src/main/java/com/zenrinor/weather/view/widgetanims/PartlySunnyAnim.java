/*
 * Inflates the layout named by RES_ID and animates three of its images. mImgSun slides in
 * diagonally on an accelerate-decelerate curve while mImgCycle and mImgBase grow in place for 700
 * ms, and then mImgCycle pulses for 400 ms. The root view gets a hardware layer for the duration
 * of the set and goes back to no layer when the set ends.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class PartlySunnyAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_partlysunny;
    private static final long ANIM_DURATION = 700;
    View mAnimView;
    private ImageView mImgSun;
    private ImageView mImgCycle;
    private ImageView mImgBase;

    /**
     * Guards startAnim against overlapping sets. The end listener clears it together with the
     * layer type.
     */
    boolean mIsAnimRunning;

    public PartlySunnyAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgSun = (ImageView) mAnimView.findViewById(IdRes.weather_small_moon);
        mImgCycle = (ImageView) mAnimView.findViewById(IdRes.weather_base_top);
        mImgBase = (ImageView) mAnimView.findViewById(IdRes.weather_base_middle);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            // The hardware layer is used only while the set runs. The end listener switches it
            // back to LAYER_TYPE_NONE, so these two calls must stay paired.
            mAnimView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            ObjectAnimator sunInAnim = AnimHelper.getTransitionBaseAnim(mImgSun, ANIM_DURATION);
            ObjectAnimator cycleInAnim = AnimHelper.getBaseObjectAnim(mImgCycle, ANIM_DURATION);
            ObjectAnimator windowInAnim = AnimHelper.getBaseObjectAnim(mImgBase, ANIM_DURATION);
            sunInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            ObjectAnimator cycleScaleAnim = AnimHelper.getBounceScaleAnim(mImgCycle, 400);
            cycleScaleAnim.setInterpolator(new DecelerateInterpolator());

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(windowInAnim).with(cycleInAnim).with(sunInAnim);
            // Calling after(windowInAnim) makes the pulse wait for the 700 ms entrance, which
            // gives 1100 ms in all. The pulse starts at scale 1, where cycleInAnim leaves
            // mImgCycle.
            animatorSet.play(cycleScaleAnim).after(windowInAnim);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsAnimRunning = false;
                    mAnimView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });
            animatorSet.start();
        }
    }
}

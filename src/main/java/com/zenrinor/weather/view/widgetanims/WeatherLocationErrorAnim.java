/*
 * Plays the location-failure effect: three stacked cloud images and an error marker fade in
 * together, then the middle and top clouds bounce, using animators built by AnimHelper. The
 * constructor inflates the layout once and finds all four images, and getView returns its root.
 * Each startAnim call builds a new AnimatorSet over those images. mIsAnimRunning, set on entry and
 * cleared by the set's end listener, makes calls during a run do nothing.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

/**
 * The weather location fail animation
 */
public class WeatherLocationErrorAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_location_error;

    private static final long ANIM_DURATION = 700L;
    private View mAnimView;
    private ImageView mImgBottom;
    private ImageView mImgMiddle;
    private ImageView mImgTop;
    private ImageView mImgUnknown;
    boolean mIsAnimRunning;

    public WeatherLocationErrorAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgBottom = (ImageView) mAnimView.findViewById(IdRes.weather_base_bottom);
        mImgMiddle = (ImageView) mAnimView.findViewById(IdRes.weather_base_middle);
        mImgTop = (ImageView) mAnimView.findViewById(IdRes.weather_base_top);
        mImgUnknown = (ImageView) mAnimView.findViewById(IdRes.weather_location_error);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;

            ObjectAnimator alphaAnimBottom = AnimHelper.getBaseObjectAnim(mImgBottom, ANIM_DURATION);
            ObjectAnimator alphaAnimMiddle = AnimHelper.getBaseObjectAnim(mImgMiddle, ANIM_DURATION);
            ObjectAnimator alphaAnimTop = AnimHelper.getBaseObjectAnim(mImgTop, ANIM_DURATION);
            // The error marker fades in with the clouds but gets no bounce animator, so it takes
            // no part in the second stage.
            ObjectAnimator alphaAnimUnknown = AnimHelper.getBaseObjectAnim(mImgUnknown, ANIM_DURATION);
            // The bounce stage lasts 700 * 4 / 7 = 400 ms, with the multiplication done first so
            // the long division is exact.
            ObjectAnimator bounceAnimMiddle = AnimHelper.getBounceScaleAnim(mImgMiddle, ANIM_DURATION * 4 / 7);
            ObjectAnimator bounceAnimTop = AnimHelper.getBounceScaleAnim(mImgTop, ANIM_DURATION * 4 / 7);
            bounceAnimMiddle.setInterpolator(new DecelerateInterpolator());
            // The top cloud decelerates more softly (0.8) than the middle one (default 1.0), so
            // the two bounces differ in feel over the same duration.
            bounceAnimTop.setInterpolator(new DecelerateInterpolator(0.8f));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only when every child, including the bounces, has ended, or after a
                    // cancel, so the next call can start a fresh set.
                    mIsAnimRunning = false;
                }
            });
            animatorSet.play(alphaAnimBottom).with(alphaAnimMiddle).with(alphaAnimTop).with(alphaAnimUnknown);
            // Both bounces start together once the bottom fade finishes, so the clouds settle only
            // after the fade stage.
            animatorSet.play(bounceAnimTop).after(alphaAnimBottom).with(bounceAnimMiddle);
            animatorSet.start();
        }
    }
}

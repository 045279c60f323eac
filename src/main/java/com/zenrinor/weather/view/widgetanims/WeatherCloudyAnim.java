/*
 * Fades in three stacked cloud images together, then bounces the middle and top ones, using
 * animators built by AnimHelper. The layout is inflated once in the constructor and returned by
 * getView. Each startAnim call builds a fresh AnimatorSet over the same three images, and
 * mIsAnimRunning makes calls during a run do nothing.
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

public class WeatherCloudyAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_cloudy;

    private static final long ANIM_DURATION = 700L;
    private View mAnimView;
    private ImageView mImageBottom;
    private ImageView mImageMiddle;
    private ImageView mImageTop;
    /**
     * Shared between startAnim and the set's end listener, so a second call cannot stack a new set
     * on top of a running one.
     */
    boolean mIsAnimRunning;

    public WeatherCloudyAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImageBottom = (ImageView) mAnimView.findViewById(IdRes.weather_base_bottom);
        mImageMiddle = (ImageView) mAnimView.findViewById(IdRes.weather_base_middle);
        mImageTop = (ImageView) mAnimView.findViewById(IdRes.weather_base_top);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            ObjectAnimator alphaAnimBottom = AnimHelper.getBaseObjectAnim(mImageBottom, ANIM_DURATION);
            ObjectAnimator alphaAnimMiddle = AnimHelper.getBaseObjectAnim(mImageMiddle, ANIM_DURATION);
            ObjectAnimator alphaAnimTop = AnimHelper.getBaseObjectAnim(mImageTop, ANIM_DURATION);
            // The bounce stage lasts 700 * 4 / 7 = 400 ms; the long arithmetic multiplies first,
            // so the division is exact.
            ObjectAnimator bounceAnimMiddle = AnimHelper.getBounceScaleAnim(mImageMiddle, ANIM_DURATION * 4 / 7);
            ObjectAnimator bounceAnimTop = AnimHelper.getBounceScaleAnim(mImageTop, ANIM_DURATION * 4 / 7);
            bounceAnimMiddle.setInterpolator(new DecelerateInterpolator());
            // The top cloud gets a softer deceleration (0.8) than the middle one (default 1.0), so
            // the two 400 ms bounces follow slightly different curves.
            bounceAnimTop.setInterpolator(new DecelerateInterpolator(0.8f));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The set ends only after its last child ends, so the flag stays set through
                    // the bounce stage too.
                    mIsAnimRunning = false;
                }
            });
            animatorSet.play(alphaAnimBottom).with(alphaAnimMiddle).with(alphaAnimTop);
            // Both bounces start together once the bottom fade finishes, giving a fade stage
            // followed by a bounce stage.
            animatorSet.play(bounceAnimTop).after(alphaAnimBottom).with(bounceAnimMiddle);

            animatorSet.start();
        }
    }
}

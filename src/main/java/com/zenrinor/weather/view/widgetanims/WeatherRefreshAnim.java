/*
 * Spins a refresh icon five full turns over three seconds with accelerate-decelerate easing. The
 * layout is inflated once and its icon reused for every startAnim call, while mIsAnimRunning makes
 * calls during a spin do nothing.
 */
package com.zenrinor.weather.view.widgetanims;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherLayoutIds;

public class WeatherRefreshAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_refresh;

    private static final long ANIM_DURATION = 3000;
    private View mAnimView;
    private ImageView mImgRefresh;
    boolean mIsAnimRunning;

    public WeatherRefreshAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mImgRefresh = (ImageView) mAnimView.findViewById(IdRes.weather_refresh);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
            // 360 * 5 = 1800 degrees, a multiple of 360, so the icon ends at the same angle it
            // started from and restarting at 0 on the next call shows no jump.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mImgRefresh, "rotation", 0, 360 * 5);
            objectAnimator.setDuration(ANIM_DURATION);
            // The spin starts and ends slowly, so the average of 600 ms per turn is beaten in
            // mid-spin.
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also reached after a cancel, so the spin can be started again.
                    mIsAnimRunning = false;
                }
            });
            objectAnimator.start();
        }
    }
}

/*
 * Inflates the layout named by RES_ID and returns it from getView. startAnim starts no animator
 * and only records the running flag.
 */
package com.zenrinor.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.locker.ids.WeatherLayoutIds;

public class HazyAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_hazy;
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mImgMoon;

    private boolean mIsAnimRunning;

    /**
     * The view is inflated once here, with no parent, and the same instance is returned from every
     * getView call.
     */
    public HazyAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        if (!mIsAnimRunning) {
            mIsAnimRunning = true;
        }
    }
}

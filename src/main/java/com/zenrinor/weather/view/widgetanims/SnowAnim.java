/*
 * Inflates the layout named by RES_ID and finds its snow image. On every startAnim call it builds
 * a WeatherAnimUtils and hands it that image and the drawable list in RES_IDS before starting it.
 */
package com.zenrinor.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherDrawableIds;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.view.WeatherAnimUtils;

public class SnowAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_snow;
    /**
     * Snow frame ids in the order given to the helper. The entry for 0014 opens and closes the
     * array, so it holds 15 entries for 14 distinct names.
     */
    private static final int[] RES_IDS = {WeatherDrawableIds.weather_snow_motion0014,
            WeatherDrawableIds.weather_snow_motion0001,
            WeatherDrawableIds.weather_snow_motion0002,
            WeatherDrawableIds.weather_snow_motion0003,
            WeatherDrawableIds.weather_snow_motion0004,
            WeatherDrawableIds.weather_snow_motion0005,
            WeatherDrawableIds.weather_snow_motion0006,
            WeatherDrawableIds.weather_snow_motion0007,
            WeatherDrawableIds.weather_snow_motion0008,
            WeatherDrawableIds.weather_snow_motion0009,
            WeatherDrawableIds.weather_snow_motion0010,
            WeatherDrawableIds.weather_snow_motion0011,
            WeatherDrawableIds.weather_snow_motion0012,
            WeatherDrawableIds.weather_snow_motion0013,
            WeatherDrawableIds.weather_snow_motion0014};
    private static final long ANIM_DURATION = 700;
    private View mAnimView;
    private ImageView mSnowAnim;

    public SnowAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mSnowAnim = (ImageView) mAnimView.findViewById(IdRes.snow_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // A helper is created per call from the snow image's context, and nothing here checks
        // whether an earlier call is still animating. resetElements must run before startAnim so
        // the helper has the view and frames.
        final WeatherAnimUtils anim = new WeatherAnimUtils(mSnowAnim.getContext());
        anim.resetElements(mSnowAnim, RES_IDS);
        anim.startAnim();
    }
}

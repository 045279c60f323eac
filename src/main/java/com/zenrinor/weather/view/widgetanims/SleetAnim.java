/*
 * Inflates the layout named by RES_ID and finds its sleet image. startAnim passes that image and a
 * fixed array of drawable ids to a new WeatherAnimUtils and starts it.
 */
package com.zenrinor.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherDrawableIds;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.view.WeatherAnimUtils;

public class SleetAnim extends BaseAnimView {

    private static final int RES_ID = WeatherLayoutIds.weather_layout_sleet;
    /**
     * Frame ids in the order the helper receives them. The constant for 0014 appears both first
     * and last, which makes 15 entries for 14 distinct names.
     */
    private static final int[] RES_IDS = {
            WeatherDrawableIds.weather_sleetmotion0014,
            WeatherDrawableIds.weather_sleetmotion0001,
            WeatherDrawableIds.weather_sleetmotion0002,
            WeatherDrawableIds.weather_sleetmotion0003,
            WeatherDrawableIds.weather_sleetmotion0004,
            WeatherDrawableIds.weather_sleetmotion0005,
            WeatherDrawableIds.weather_sleetmotion0006,
            WeatherDrawableIds.weather_sleetmotion0007,
            WeatherDrawableIds.weather_sleetmotion0008,
            WeatherDrawableIds.weather_sleetmotion0009,
            WeatherDrawableIds.weather_sleetmotion0010,
            WeatherDrawableIds.weather_sleetmotion0011,
            WeatherDrawableIds.weather_sleetmotion0012,
            WeatherDrawableIds.weather_sleetmotion0013,
            WeatherDrawableIds.weather_sleetmotion0014};
    private View mAnimView;
    private ImageView mSleetAnim;

    public SleetAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mSleetAnim = (ImageView) mAnimView.findViewById(IdRes.sleet_anim);
    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // Each call creates its own helper from the sleet image's context. There is no running
        // flag, so every call repeats the resetElements and startAnim pair on the same image.
        final WeatherAnimUtils anim = new WeatherAnimUtils(mSleetAnim.getContext());
        anim.resetElements(mSleetAnim, RES_IDS);
        anim.startAnim();

    }
}

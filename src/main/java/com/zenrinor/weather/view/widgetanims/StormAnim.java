/*
 * Inflates the layout named by RES_ID and finds its storm image. Like the other frame-based
 * classes, startAnim gives the image and the RES_IDS list to a new WeatherAnimUtils and starts it.
 * This list is longer than the others.
 */
package com.zenrinor.weather.view.widgetanims;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenrinor.locker.ids.IdRes;
import com.zenrinor.locker.ids.WeatherDrawableIds;
import com.zenrinor.locker.ids.WeatherLayoutIds;
import com.zenrinor.weather.view.WeatherAnimUtils;

public class StormAnim extends BaseAnimView {
    private static final int RES_ID = WeatherLayoutIds.weather_layout_tstorms;
    /**
     * The array holds 20 entries: the 0019 constant first, then 0001 through 0019. The last name
     * is therefore repeated at both ends, and the trailing comma adds no entry.
     */
    private static final int[] RES_IDS = {WeatherDrawableIds.weather_tstorms_motion0019,
            WeatherDrawableIds.weather_tstorms_motion0001,
            WeatherDrawableIds.weather_tstorms_motion0002,
            WeatherDrawableIds.weather_tstorms_motion0003,
            WeatherDrawableIds.weather_tstorms_motion0004,
            WeatherDrawableIds.weather_tstorms_motion0005,
            WeatherDrawableIds.weather_tstorms_motion0006,
            WeatherDrawableIds.weather_tstorms_motion0007,
            WeatherDrawableIds.weather_tstorms_motion0008,
            WeatherDrawableIds.weather_tstorms_motion0009,
            WeatherDrawableIds.weather_tstorms_motion0010,
            WeatherDrawableIds.weather_tstorms_motion0011,
            WeatherDrawableIds.weather_tstorms_motion0012,
            WeatherDrawableIds.weather_tstorms_motion0013,
            WeatherDrawableIds.weather_tstorms_motion0014,
            WeatherDrawableIds.weather_tstorms_motion0015,
            WeatherDrawableIds.weather_tstorms_motion0016,
            WeatherDrawableIds.weather_tstorms_motion0017,
            WeatherDrawableIds.weather_tstorms_motion0018,
            WeatherDrawableIds.weather_tstorms_motion0019,
    };
    private View mAnimView;
    private ImageView mStormAnim;

    public StormAnim(Context context) {
        mAnimView = View.inflate(context, RES_ID, null);
        mStormAnim = (ImageView) mAnimView.findViewById(IdRes.storm_anim);

    }

    @Override
    public View getView() {
        return mAnimView;
    }

    @Override
    public void startAnim() {
        // A new helper is made from the storm image's context each time. There is no running flag,
        // so overlapping calls each start their own helper on the same ImageView. resetElements is
        // called before startAnim to supply the view and ids.
        final WeatherAnimUtils anim = new WeatherAnimUtils(mStormAnim.getContext());
        anim.resetElements(mStormAnim, RES_IDS);
        anim.startAnim();
    }
}

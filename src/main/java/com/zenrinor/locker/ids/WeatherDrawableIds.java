/*
 * Gives the weather screens constant drawable ids under one class instead of R. The first block
 * copies R.drawable entries. The second block lists the frame names of four condition animations,
 * each set to 0. No resource has id 0, so a frame constant passed to a Resources lookup finds
 * nothing; only the R-backed fields can be resolved.
 */
package com.zenrinor.locker.ids;

import com.zenrinor.locker.R;

/**
 * Drawable ids of the weather screens, as aliases of the generated R so they always equal aapt's numbers.
 * The motion frames are read only by the condition animations, which nothing starts; their art is not
 * shipped, so they hold 0.
 */
public final class WeatherDrawableIds {
    /**
     * Condition icons, one drawable per condition name.
     */
    public static final int weather_cloudy = R.drawable.weather_cloudy;
    public static final int weather_fog = R.drawable.weather_fog;
    public static final int weather_hazy = R.drawable.weather_hazy;
    public static final int weather_partlysunny = R.drawable.weather_partlysunny;
    /**
     * The nt_ names are separate drawables from partlysunny and sunny, each with its own id.
     */
    public static final int weather_nt_partlysunny = R.drawable.weather_nt_partlysunny;
    public static final int weather_rain = R.drawable.weather_rain;
    public static final int weather_sleet = R.drawable.weather_sleet;
    public static final int weather_snow = R.drawable.weather_snow;
    public static final int weather_sunny = R.drawable.weather_sunny;
    public static final int weather_nt_sunny = R.drawable.weather_nt_sunny;
    public static final int weather_tstorms = R.drawable.weather_tstorms;
    /**
     * The up and down arrow icons.
     */
    public static final int weather_ic_up = R.drawable.weather_ic_up;
    public static final int weather_ic_down = R.drawable.weather_ic_down;
    /**
     * Background pair for a daily item, in the normal and the pressed state.
     */
    public static final int weather_fragment_daily_item_bg_normal = R.drawable.weather_fragment_daily_item_bg_normal;
    public static final int weather_fragment_daily_item_bg_pressed = R.drawable.weather_fragment_daily_item_bg_pressed;
    /**
     * switch_bg_selector has no weather prefix but is an R alias like the fields above.
     */
    public static final int switch_bg_selector = R.drawable.switch_bg_selector;

    /**
     * Rain frames 0001 to 0014: fourteen constants, all 0, so an array built from them holds
     * fourteen equal ids.
     */
    public static final int weather_rain_motion0001 = 0;
    public static final int weather_rain_motion0002 = 0;
    public static final int weather_rain_motion0003 = 0;
    public static final int weather_rain_motion0004 = 0;
    public static final int weather_rain_motion0005 = 0;
    public static final int weather_rain_motion0006 = 0;
    public static final int weather_rain_motion0007 = 0;
    public static final int weather_rain_motion0008 = 0;
    public static final int weather_rain_motion0009 = 0;
    public static final int weather_rain_motion0010 = 0;
    public static final int weather_rain_motion0011 = 0;
    public static final int weather_rain_motion0012 = 0;
    public static final int weather_rain_motion0013 = 0;
    public static final int weather_rain_motion0014 = 0;
    /**
     * Sleet frames 0001 to 0014, fourteen zero constants like the rain set.
     */
    public static final int weather_sleetmotion0001 = 0;
    public static final int weather_sleetmotion0002 = 0;
    public static final int weather_sleetmotion0003 = 0;
    public static final int weather_sleetmotion0004 = 0;
    public static final int weather_sleetmotion0005 = 0;
    public static final int weather_sleetmotion0006 = 0;
    public static final int weather_sleetmotion0007 = 0;
    public static final int weather_sleetmotion0008 = 0;
    public static final int weather_sleetmotion0009 = 0;
    public static final int weather_sleetmotion0010 = 0;
    public static final int weather_sleetmotion0011 = 0;
    public static final int weather_sleetmotion0012 = 0;
    public static final int weather_sleetmotion0013 = 0;
    public static final int weather_sleetmotion0014 = 0;
    /**
     * Snow frames 0001 to 0014, again fourteen zeros.
     */
    public static final int weather_snow_motion0001 = 0;
    public static final int weather_snow_motion0002 = 0;
    public static final int weather_snow_motion0003 = 0;
    public static final int weather_snow_motion0004 = 0;
    public static final int weather_snow_motion0005 = 0;
    public static final int weather_snow_motion0006 = 0;
    public static final int weather_snow_motion0007 = 0;
    public static final int weather_snow_motion0008 = 0;
    public static final int weather_snow_motion0009 = 0;
    public static final int weather_snow_motion0010 = 0;
    public static final int weather_snow_motion0011 = 0;
    public static final int weather_snow_motion0012 = 0;
    public static final int weather_snow_motion0013 = 0;
    public static final int weather_snow_motion0014 = 0;
    /**
     * The tstorms set runs 0001 to 0019, nineteen frames, five more than each other set, so code
     * that walks the frames cannot assume fourteen per condition.
     */
    public static final int weather_tstorms_motion0001 = 0;
    public static final int weather_tstorms_motion0002 = 0;
    public static final int weather_tstorms_motion0003 = 0;
    public static final int weather_tstorms_motion0004 = 0;
    public static final int weather_tstorms_motion0005 = 0;
    public static final int weather_tstorms_motion0006 = 0;
    public static final int weather_tstorms_motion0007 = 0;
    public static final int weather_tstorms_motion0008 = 0;
    public static final int weather_tstorms_motion0009 = 0;
    public static final int weather_tstorms_motion0010 = 0;
    public static final int weather_tstorms_motion0011 = 0;
    public static final int weather_tstorms_motion0012 = 0;
    public static final int weather_tstorms_motion0013 = 0;
    public static final int weather_tstorms_motion0014 = 0;
    public static final int weather_tstorms_motion0015 = 0;
    public static final int weather_tstorms_motion0016 = 0;
    public static final int weather_tstorms_motion0017 = 0;
    public static final int weather_tstorms_motion0018 = 0;
    public static final int weather_tstorms_motion0019 = 0;
}

package com.zenrinor.locker.ids;

import com.zenrinor.locker.R;

/**
 * Layout ids of the weather screens, as aliases of the generated R so they always equal aapt's numbers.
 * The names below the live ones are read only by code nothing starts (the drawer, the old single-item
 * page and the condition animations); their layouts are not shipped, so they hold 0.
 */
public final class WeatherLayoutIds {
    public static final int weather_fragment_current_condition_item = R.layout.weather_fragment_current_condition_item;
    public static final int weather_fragment_daily_forecast_item = R.layout.weather_fragment_daily_forecast_item;
    public static final int weather_fragment_details = R.layout.weather_fragment_details;

    public static final int item_weather_drawer_child = 0;
    public static final int item_weather_drawer_parent = 0;
    public static final int weather_item_all = 0;
    public static final int weather_layout_cloudy = 0;
    public static final int weather_layout_fog = 0;
    public static final int weather_layout_hazy = 0;
    public static final int weather_layout_location_error = 0;
    public static final int weather_layout_nt_partlysunny = 0;
    public static final int weather_layout_nt_sunny = 0;
    public static final int weather_layout_partlysunny = 0;
    public static final int weather_layout_rain = 0;
    public static final int weather_layout_refresh = 0;
    public static final int weather_layout_sleet = 0;
    public static final int weather_layout_snow = 0;
    public static final int weather_layout_sunny = 0;
    public static final int weather_layout_tstorms = 0;
}

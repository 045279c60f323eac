/*
 * Maps names to fixed int values. Every value shares the high 16 bits 0x7f08, and the low 16 bits
 * run from 0x0000 to 0x010a. Like IdRes, the class has no methods or state; its static final int
 * literals are compile-time constants, copied into the classes that read them, so those classes
 * must be recompiled after a value changes here.
 */
package com.zenrinor.locker.ids;

/**
 * Some field names repeat ones in IdRes with different numbers, for example weather_city_list
 * (0x7f0800cc here, 0x7f0f00d7 there). Qualify such names by class wherever both classes are in
 * scope.
 */
public final class StringRes {
    /**
     * This first run, up to status_bar_notification_info_overflow, is sorted both by name and by
     * value: forty constants with consecutive low halves 0x0000 through 0x0027.
     */
    public static final int abc_action_bar_home_description = 0x7f080000;
    public static final int abc_action_bar_home_description_format = 0x7f080001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
    public static final int abc_action_bar_up_description = 0x7f080003;
    public static final int abc_action_menu_overflow_description = 0x7f080004;
    public static final int abc_action_mode_done = 0x7f080005;
    public static final int abc_activity_chooser_view_see_all = 0x7f080006;
    public static final int abc_activitychooserview_choose_application = 0x7f080007;
    public static final int abc_capital_off = 0x7f080008;
    public static final int abc_capital_on = 0x7f080009;
    public static final int abc_search_hint = 0x7f08000a;
    public static final int abc_searchview_description_clear = 0x7f08000b;
    public static final int abc_searchview_description_query = 0x7f08000c;
    public static final int abc_searchview_description_search = 0x7f08000d;
    public static final int abc_searchview_description_submit = 0x7f08000e;
    public static final int abc_searchview_description_voice = 0x7f08000f;
    public static final int abc_shareactionprovider_share_with = 0x7f080010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
    public static final int abc_toolbar_collapse_description = 0x7f080012;
    public static final int common_google_play_services_enable_button = 0x7f080013;
    public static final int common_google_play_services_enable_text = 0x7f080014;
    public static final int common_google_play_services_enable_title = 0x7f080015;
    public static final int common_google_play_services_install_button = 0x7f080016;
    public static final int common_google_play_services_install_text_phone = 0x7f080017;
    public static final int common_google_play_services_install_text_tablet = 0x7f080018;
    public static final int common_google_play_services_install_title = 0x7f080019;
    public static final int common_google_play_services_notification_ticker = 0x7f08001a;
    public static final int common_google_play_services_unknown_issue = 0x7f08001b;
    public static final int common_google_play_services_unsupported_text = 0x7f08001c;
    public static final int common_google_play_services_unsupported_title = 0x7f08001d;
    public static final int common_google_play_services_update_button = 0x7f08001e;
    public static final int common_google_play_services_update_text = 0x7f08001f;
    public static final int common_google_play_services_update_title = 0x7f080020;
    public static final int common_google_play_services_updating_text = 0x7f080021;
    public static final int common_google_play_services_updating_title = 0x7f080022;
    public static final int common_google_play_services_wear_update_text = 0x7f080023;
    public static final int common_open_on_phone = 0x7f080024;
    public static final int common_signin_button_text = 0x7f080025;
    public static final int common_signin_button_text_long = 0x7f080026;
    public static final int status_bar_notification_info_overflow = 0x7f080027;
    /**
     * Values need not be contiguous: action_settings jumps to 0x0031 and app_name to 0x0039 after
     * the run ending at 0x0027.
     */
    public static final int action_settings = 0x7f080031;
    public static final int app_name = 0x7f080039;

    /**
     * These three are consecutive, 0x00f4 to 0x00f6, and are in name order.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f0800f4;
    public static final int bottom_sheet_behavior = 0x7f0800f5;
    public static final int character_counter_pattern = 0x7f0800f6;

    public static final int swidget_change_city = 0x7f080109;
    public static final int swidget_current_city = 0x7f08010a;

    /**
     * The weather_ names in the next blocks all fall between 0x7f0800ca (weather_add_city) and
     * 0x7f0800f2 (weather_wind), but they are declared in no value order. For example, this block
     * goes 0x00ea, 0x00e4, 0x00ca.
     */
    public static final int weather_settings_title = 0x7f0800ea;
    public static final int weather_setting_my_cities = 0x7f0800e4;
    public static final int weather_add_city = 0x7f0800ca;
    public static final int weather_settings_location_title = 0x7f0800e9;
    public static final int weather_settings_location_auto = 0x7f0800e7;
    public static final int weather_settings_location_auto_desc = 0x7f0800e8;
    public static final int weather_settings_location_add = 0x7f0800e6;

    /**
     * The unit constants are 0x00eb for c, 0x00ec for desc, 0x00ed for f and 0x00ee for split,
     * declared in the order desc, c, split, f.
     */
    public static final int weather_settings_unit_desc = 0x7f0800ec;
    public static final int weather_settings_unit_c = 0x7f0800eb;
    public static final int weather_settings_unit_split = 0x7f0800ee;
    public static final int weather_settings_unit_f = 0x7f0800ed;

    public static final int weather_settings_anim_desc = 0x7f0800e5;

    public static final int weather_sorry = 0x7f0800ef;
    public static final int weather_wind = 0x7f0800f2;
    public static final int weather_visibility = 0x7f0800f1;
    public static final int weather_uv = 0x7f0800f0;
    public static final int weather_nav_header_title = 0x7f0800dc;
    public static final int weather_more = 0x7f0800db;
    public static final int weather_location = 0x7f0800d9;
    public static final int weather_feels_like = 0x7f0800d4;
    public static final int weather_edit_city = 0x7f0800d1;
    public static final int weather_dewpoint = 0x7f0800d0;
    public static final int weather_details_loading = 0x7f0800cf;
    public static final int weather_delete_lastcity = 0x7f0800ce;

    public static final int weather_humidity = 0x7f0800d5;
    public static final int weather_information_not_available = 0x7f0800d6;
    public static final int weather_location_none = 0x7f0800da;
    public static final int weather_locate_failed = 0x7f0800d8;
    public static final int weather_last_updated = 0x7f0800d7;
    public static final int weather_error_network = 0x7f0800d2;
    public static final int weather_failed_search_city = 0x7f0800d3;
    public static final int weather_current_city = 0x7f0800cd;

    public static final int weather_city_list = 0x7f0800cc;
    public static final int weather_open_gps = 0x7f0800de;
    public static final int weather_no_such_city = 0x7f0800dd;

    public static final int weather_search_city = 0x7f0800e2;
    public static final int weather_setting = 0x7f0800e3;
    public static final int weather_refresh_success = 0x7f0800e1;
    public static final int weather_refresh_failed = 0x7f0800e0;
    public static final int weather_refresh = 0x7f0800df;

    /**
     * km and mile are consecutive, 0x00bd and 0x00be.
     */
    public static final int visibility_unit_km = 0x7f0800bd;
    public static final int visibility_unit_mile = 0x7f0800be;

    /**
     * low, middle and strong run 0x00ba, 0x00bb, 0x00bc in ascending order, but are declared from
     * strong down.
     */
    public static final int uv_strong = 0x7f0800bc;
    public static final int uv_middle = 0x7f0800bb;
    public static final int uv_low = 0x7f0800ba;

    /**
     * close and open are consecutive, 0x0104 and 0x0105. The swidget pair further up, at 0x0109
     * and 0x010a, holds the highest values in the class.
     */
    public static final int navigation_drawer_close = 0x7f080104;
    public static final int navigation_drawer_open = 0x7f080105;
    public static final int weather_auto_location = 0x7f0800cb;

    public static final int facebook_sponsored = 0x7f0800fc;

    /**
     * The seven news_page constants, in this block and the next, fill 0x7f080058 to 0x7f08005e
     * with no gaps. Their values rise in the alphabetical order of their names (days, hours,
     * minutes, months, seconds, two_days, yesterday), not in the order they are declared.
     */
    public static final int news_page_yesterday = 0x7f08005e;
    public static final int news_page_two_days_ago = 0x7f08005d;

    public static final int news_page_months_ago = 0x7f08005b;
    public static final int news_page_seconds_ago = 0x7f08005c;
    public static final int news_page_minutes_ago = 0x7f08005a;
    public static final int news_page_hours_ago = 0x7f080059;
    public static final int news_page_days_ago = 0x7f080058;

}

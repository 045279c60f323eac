/*
 * Maps names to fixed int values so other code can refer to a number by name. The class has no
 * methods and keeps no state beyond these constants. Every value shares the high 16 bits 0x7f0f
 * and differs only in the low 16 bits. Each field is a static final int set from a literal, so it
 * is a compile-time constant: the Java compiler copies the number into each class that reads it,
 * and the field can serve as a switch case label. Because of that copying, a value edited here
 * reaches other classes only after they are recompiled too.
 */
package com.zenrinor.locker.ids;

/**
 * Being final, the class cannot be subclassed; with no constructor declared, Java supplies a
 * public no-argument one. An instance would hold nothing, so callers reach the constants through
 * the class name. Some names here also appear in StringRes with different values, for example
 * weather_refresh and weather_setting. If both classes are statically imported, an unqualified use
 * of such a name fails to compile as ambiguous, so qualify it with the class name.
 */
public final class IdRes {
    /**
     * Worked split of this first value: 0x7f0f0114 has the shared high half 0x7f0f and the low
     * half 0x0114, which is 276 in decimal. Across the class the low halves run from 0x0000
     * (action_bar_activity_content) up to 0x01bb (weather_setting). From here down to wrap_content
     * the fields are sorted by name in ASCII order, so capitals and digits come before underscores
     * and lowercase letters; the values are not sorted.
     */
    public static final int action0 = 0x7f0f0114;
    public static final int action_bar = 0x7f0f0086;
    public static final int action_bar_activity_content = 0x7f0f0000;
    public static final int action_bar_container = 0x7f0f0085;
    public static final int action_bar_root = 0x7f0f0081;
    public static final int action_bar_spinner = 0x7f0f0001;
    public static final int action_bar_subtitle = 0x7f0f0068;
    public static final int action_bar_title = 0x7f0f0067;
    public static final int action_context_bar = 0x7f0f0087;
    public static final int action_divider = 0x7f0f0118;
    public static final int action_menu_divider = 0x7f0f0002;
    public static final int action_menu_presenter = 0x7f0f0003;
    public static final int action_mode_bar = 0x7f0f0083;
    public static final int action_mode_bar_stub = 0x7f0f0082;
    public static final int action_mode_close_button = 0x7f0f0069;
    public static final int activity_chooser_view_content = 0x7f0f006a;
    public static final int adjust_height = 0x7f0f004a;
    public static final int adjust_width = 0x7f0f004b;
    public static final int alertTitle = 0x7f0f0076;
    public static final int always = 0x7f0f004c;
    public static final int auto = 0x7f0f0054;
    public static final int beginning = 0x7f0f0048;
    public static final int bottom = 0x7f0f002d;
    public static final int buttonPanel = 0x7f0f0071;
    public static final int cancel_action = 0x7f0f0115;
    public static final int center = 0x7f0f002e;
    public static final int center_horizontal = 0x7f0f002f;
    public static final int center_vertical = 0x7f0f0030;
    public static final int checkbox = 0x7f0f007e;
    public static final int chronometer = 0x7f0f011a;
    public static final int circle = 0x7f0f0059;
    public static final int circle_square = 0x7f0f005a;
    public static final int clickRemove = 0x7f0f0040;
    public static final int clip_horizontal = 0x7f0f003c;
    public static final int clip_vertical = 0x7f0f003d;
    public static final int collapseActionView = 0x7f0f004d;
    public static final int contentPanel = 0x7f0f0077;
    public static final int custom = 0x7f0f005b;
    public static final int customPanel = 0x7f0f007c;
    public static final int dark = 0x7f0f0055;
    public static final int decor_content_parent = 0x7f0f0084;
    public static final int default_activity_button = 0x7f0f006d;
    public static final int design_bottom_sheet = 0x7f0f00ba;
    public static final int design_menu_item_action_area = 0x7f0f00c1;
    public static final int design_menu_item_action_area_stub = 0x7f0f00c0;
    public static final int design_menu_item_text = 0x7f0f00bf;
    public static final int design_navigation_view = 0x7f0f00be;
    public static final int disableHome = 0x7f0f001b;
    public static final int drawer_layout = 0x7f0f0163;
    public static final int edit_query = 0x7f0f0088;
    public static final int edittext = 0x7f0f00d2;
    public static final int end = 0x7f0f0031;
    public static final int end_padder = 0x7f0f011f;
    public static final int enterAlways = 0x7f0f0022;
    public static final int enterAlwaysCollapsed = 0x7f0f0023;
    public static final int exitUntilCollapsed = 0x7f0f0024;
    public static final int expand_activities_button = 0x7f0f006b;
    public static final int expanded_menu = 0x7f0f007d;
    public static final int fill = 0x7f0f003e;
    public static final int fill_horizontal = 0x7f0f003f;
    public static final int fill_vertical = 0x7f0f0032;
    public static final int fit_image = 0x7f0f005c;
    public static final int fixed = 0x7f0f0057;
    public static final int flingRemove = 0x7f0f0041;
    public static final int free = 0x7f0f005d;
    public static final int home = 0x7f0f0007;
    public static final int homeAsUp = 0x7f0f001c;
    public static final int icon = 0x7f0f006f;
    public static final int icon_only = 0x7f0f0051;
    public static final int ifRoom = 0x7f0f004e;
    public static final int image = 0x7f0f006c;
    public static final int info = 0x7f0f011e;
    public static final int item_touch_helper_previous_elevation = 0x7f0f0008;
    public static final int left = 0x7f0f0033;
    public static final int light = 0x7f0f0056;
    public static final int line1 = 0x7f0f0119;
    public static final int line3 = 0x7f0f011c;
    public static final int listMode = 0x7f0f0018;
    public static final int list_item = 0x7f0f006e;
    public static final int middle = 0x7f0f0049;
    public static final int multiply = 0x7f0f0037;
    public static final int never = 0x7f0f004f;
    public static final int none = 0x7f0f001d;
    public static final int normal = 0x7f0f0019;
    public static final int not_show = 0x7f0f0064;
    public static final int onDown = 0x7f0f0042;
    public static final int onLongPress = 0x7f0f0043;
    public static final int onMove = 0x7f0f0044;
    public static final int parallax = 0x7f0f002b;
    public static final int parentPanel = 0x7f0f0073;
    public static final int pin = 0x7f0f002c;
    public static final int popup_app_icon = 0x7f0f010e;
    public static final int progress_circular = 0x7f0f000a;
    public static final int progress_horizontal = 0x7f0f000b;
    public static final int radio = 0x7f0f0080;
    public static final int ratio_16_9 = 0x7f0f005e;
    public static final int ratio_3_4 = 0x7f0f005f;
    public static final int ratio_4_3 = 0x7f0f0060;
    public static final int ratio_9_16 = 0x7f0f0061;
    public static final int ration_3_2 = 0x7f0f0062;
    public static final int right = 0x7f0f0034;
    public static final int screen = 0x7f0f0038;
    public static final int scroll = 0x7f0f0025;
    public static final int scrollIndicatorDown = 0x7f0f007b;
    public static final int scrollIndicatorUp = 0x7f0f0078;
    public static final int scrollView = 0x7f0f0079;
    public static final int scrollable = 0x7f0f0058;
    public static final int search_badge = 0x7f0f008a;
    public static final int search_bar = 0x7f0f0089;
    public static final int search_button = 0x7f0f008b;
    public static final int search_close_btn = 0x7f0f0090;
    public static final int search_edit_frame = 0x7f0f008c;
    public static final int search_go_btn = 0x7f0f0092;
    public static final int search_mag_icon = 0x7f0f008d;
    public static final int search_plate = 0x7f0f008e;
    public static final int search_src_text = 0x7f0f008f;
    public static final int search_voice_btn = 0x7f0f0093;
    public static final int select_dialog_listview = 0x7f0f0094;
    public static final int shortcut = 0x7f0f007f;
    public static final int showCustom = 0x7f0f001e;
    public static final int showHome = 0x7f0f001f;
    public static final int showTitle = 0x7f0f0020;
    public static final int show_always = 0x7f0f0065;
    public static final int show_on_touch = 0x7f0f0066;
    public static final int snackbar_action = 0x7f0f00bc;
    public static final int snackbar_text = 0x7f0f00bb;
    public static final int snap = 0x7f0f0026;
    public static final int spacer = 0x7f0f0072;
    public static final int split_action_bar = 0x7f0f000c;
    public static final int src_atop = 0x7f0f0039;
    public static final int src_in = 0x7f0f003a;
    public static final int src_over = 0x7f0f003b;
    public static final int standard = 0x7f0f0052;
    public static final int start = 0x7f0f0035;
    public static final int status_bar_latest_event_content = 0x7f0f0116;
    public static final int submit_area = 0x7f0f0091;
    public static final int tabMode = 0x7f0f001a;
    public static final int text = 0x7f0f011d;
    public static final int text2 = 0x7f0f011b;
    public static final int textSpacerNoButtons = 0x7f0f007a;
    public static final int textView = 0x7f0f010f;
    /**
     * Java names are case-sensitive, so textView above and textview here are two separate
     * constants, 0x7f0f010f and 0x7f0f0136. Using the wrong one still compiles and silently yields
     * the other number.
     */
    public static final int textview = 0x7f0f0136;
    public static final int title = 0x7f0f0070;
    public static final int title_template = 0x7f0f0075;
    public static final int toolbar = 0x7f0f00c2;
    public static final int top = 0x7f0f0036;
    public static final int topPanel = 0x7f0f0074;
    public static final int touch_outside = 0x7f0f00b9;
    public static final int tv_no_network = 0x7f0f0135;
    public static final int up = 0x7f0f0016;
    public static final int useLogo = 0x7f0f0021;
    public static final int view_offset_helper = 0x7f0f0017;
    public static final int weather = 0x7f0f0100;
    public static final int weather_background = 0x7f0f0132;
    public static final int weather_city_list = 0x7f0f00d7;
    public static final int weather_fahrenheit = 0x7f0f00dd;
    public static final int weather_pager = 0x7f0f0185;
    public static final int withText = 0x7f0f0050;
    public static final int wrap_content = 0x7f0f0027;

    /**
     * From here on the fields are grouped by related names rather than sorted. Declaration order
     * has no effect on the values, because each value is its own literal; these three, for
     * example, descend 0x0098, 0x0097, 0x0096. A new constant can be added anywhere without
     * changing the others.
     */
    public static final int abc_weather_nav = 0x7f0f0098;
    public static final int abc_weather_content = 0x7f0f0097;
    public static final int abc_weather_drawer_layout = 0x7f0f0096;

    /**
     * The low halves of this group and the next two interleave: 0x00d4 to 0x00da here, 0x00d8 and
     * 0x00dc in the unit group, 0x00d9 and 0x00de in the animation group. Reading the value of one
     * group's neighbour does not tell you which group a number falls in.
     */
    public static final int abc_weather_drawer_parent_tv = 0x7f0f00da;
    public static final int city_checked = 0x7f0f00d4;
    public static final int abc_weather_drawer_delete_city = 0x7f0f00d6;
    public static final int abc_weather_drawer_child_tv = 0x7f0f00d5;

    public static final int ll_weather_unit = 0x7f0f00db;
    public static final int weather_temp_unit = 0x7f0f00d8;
    public static final int weather_centigrade = 0x7f0f00dc;

    public static final int weather_anim_switch = 0x7f0f00de;
    public static final int weather_anim = 0x7f0f00d9;

    public static final int current = 0x7f0f019f;

    /**
     * daily sits at 0x7f0f01a0, one step below day1. The six day constants further down follow
     * from this base.
     */
    public static final int daily = 0x7f0f01a0;

    public static final int weather_ = 0x7f0f019b;
    public static final int error_tips = 0x7f0f019c;

    public static final int base_bg = 0x7f0f018c;
    public static final int refresh = 0x7f0f019a;
    public static final int weather_location_error = 0x7f0f01b1;
    public static final int weather_small_moon = 0x7f0f01b2;
    public static final int weather_fog_two = 0x7f0f01af;
    public static final int weather_fog_one = 0x7f0f01ae;
    public static final int weather_base_top = 0x7f0f01ad;
    public static final int weather_base_middle = 0x7f0f01ac;
    public static final int weather_base_bottom = 0x7f0f01ab;
    public static final int condition_image = 0x7f0f01b0;
    public static final int weather_unit = 0x7f0f01a7;
    /**
     * Each dayN equals daily plus N. For example, day3 is 0x7f0f01a0 + 3 = 0x7f0f01a3, and day6 is
     * 0x7f0f01a6, directly followed by weather_unit at 0x01a7. This spacing comes only from the
     * literals as written; nothing in the class enforces it.
     */
    public static final int day6 = 0x7f0f01a6;
    public static final int day5 = 0x7f0f01a5;
    public static final int day4 = 0x7f0f01a4;
    public static final int day3 = 0x7f0f01a3;
    public static final int day2 = 0x7f0f01a2;
    public static final int day1 = 0x7f0f01a1;
    public static final int weather_time = 0x7f0f01aa;
    public static final int weather_temp_today = 0x7f0f01a9;

    public static final int location_none = 0x7f0f0197;
    public static final int gps_error = 0x7f0f0196;
    /**
     * weather_refresh here is 0x7f0f00a1, while refresh two lines below it is a separate constant
     * at 0x7f0f019a. StringRes has its own weather_refresh at 0x7f0800df, so the same name can
     * mean three different numbers depending on the class and the spelling.
     */
    public static final int weather_refresh = 0x7f0f00a1;
    public static final int location_error = 0x7f0f0199;
    public static final int open_gps = 0x7f0f0198;
    public static final int loading_weather = 0x7f0f019e;
    public static final int root_transparent = 0x7f0f019d;
    public static final int list_weather = 0x7f0f0195;
    public static final int ll_weather_warn = 0x7f0f0189;
    public static final int weather_warn_close = 0x7f0f018b;
    public static final int alert = 0x7f0f018a;

    public static final int city_name = 0x7f0f0184;

    /**
     * The seven forecast_daily constants are consecutive. forecast_daily_one is 0x7f0f018d and
     * each later day adds one, so seven is 0x018d + 6 = 0x0193, even though they are declared from
     * seven down to one.
     */
    public static final int forecast_daily_seven = 0x7f0f0193;
    public static final int forecast_daily_six = 0x7f0f0192;
    public static final int forecast_daily_five = 0x7f0f0191;
    public static final int forecast_daily_four = 0x7f0f0190;
    public static final int forecast_daily_three = 0x7f0f018f;
    public static final int forecast_daily_two = 0x7f0f018e;
    public static final int forecast_daily_one = 0x7f0f018d;
    public static final int daily_forecast_date = 0x7f0f0187;
    public static final int daily_forecast_weekday = 0x7f0f0186;

    public static final int weather_des = 0x7f0f009f;

    public static final int ll_condition_other_two = 0x7f0f00a9;

    /**
     * Each named value constant is paired with a second constant one higher. wind_value 0x7f0f00a6
     * goes with wind 0x7f0f00a7, humidity_value 0x00a4 with humidity 0x00a5, and feels_like_value
     * 0x00a2 with feellike 0x00a3. The same +1 pairing holds for uv, dewpoint and visibility.
     */
    public static final int uv_value = 0x7f0f00aa;
    public static final int humidity_value = 0x7f0f00a4;
    public static final int feels_like_value = 0x7f0f00a2;
    public static final int dewpoint_value = 0x7f0f00ae;
    public static final int visibility_value = 0x7f0f00ac;
    public static final int wind_value = 0x7f0f00a6;
    public static final int condition_show_more = 0x7f0f00a8;
    public static final int visibility = 0x7f0f00ad;
    /**
     * daily_one to daily_seven occupy 0x7f0f00b0 to 0x7f0f00b6 in order, one apart. They are
     * declared scattered (three, two, one, then seven, six, five, and four after another name), so
     * count by value rather than by position in the file.
     */
    public static final int daily_three = 0x7f0f00b2;
    public static final int daily_two = 0x7f0f00b1;
    public static final int daily_one = 0x7f0f00b0;
    public static final int daily_weather_des = 0x7f0f0188;
    public static final int daily_forecast_part_three_ll = 0x7f0f00b7;
    public static final int daily_seven = 0x7f0f00b6;
    public static final int daily_six = 0x7f0f00b5;
    public static final int daily_five = 0x7f0f00b4;
    public static final int forecast_daily_weather_des = 0x7f0f00b8;
    public static final int daily_four = 0x7f0f00b3;
    public static final int uv = 0x7f0f00ab;
    public static final int humidity = 0x7f0f00a5;
    public static final int feellike = 0x7f0f00a3;
    public static final int dewpoint = 0x7f0f00af;
    public static final int wind = 0x7f0f00a7;
    public static final int last_updated = 0x7f0f00a0;
    public static final int weather_icon = 0x7f0f009e;
    public static final int date = 0x7f0f009b;
    public static final int weekday = 0x7f0f009a;
    public static final int rang_temp = 0x7f0f009c;
    public static final int curr_temp = 0x7f0f009d;

    public static final int tg = 0x7f0f00cb;

    /**
     * In this last group, names and values are in no particular order. weather_setting
     * (0x7f0f01bb, the highest low half in the class) shares its name with a StringRes constant of
     * a different value.
     */
    public static final int abc_weather_rv = 0x7f0f00d0;
    public static final int abc_weather_toolbar = 0x7f0f00d1;
    public static final int all_apps = 0x7f0f0028;
    public static final int click_remove = 0x7f0f01b8;
    public static final int drag_handle = 0x7f0f01b9;
    public static final int edit_city = 0x7f0f01b7;
    public static final int list_view = 0x7f0f0133;
    public static final int media_actions = 0x7f0f0117;
    public static final int mini = 0x7f0f0045;
    public static final int nav_view = 0x7f0f0164;
    public static final int navigation_header_container = 0x7f0f00bd;
    public static final int rain_anim = 0x7f0f01b3;
    public static final int root_view = 0x7f0f01ba;
    public static final int sleet_anim = 0x7f0f01b4;
    public static final int snow_anim = 0x7f0f01b5;
    public static final int square = 0x7f0f0063;
    public static final int storm_anim = 0x7f0f01b6;
    public static final int time = 0x7f0f00ff;
    public static final int title_back = 0x7f0f00cd;
    public static final int title_settings = 0x7f0f0194;
    public static final int tv_no_such_city = 0x7f0f0134;
    public static final int weather_icon_desc = 0x7f0f01a8;
    public static final int weather_search_fl = 0x7f0f00d3;
    public static final int weather_setting = 0x7f0f01bb;
    public static final int weather_temp = 0x7f0f0102;
    public static final int wide = 0x7f0f0053;
    public static final int widget_section = 0x7f0f0029;
    /**
     * workspace (0x002a), widget_section (0x0029) and all_apps (0x0028) fill the gap between
     * wrap_content at 0x0027 and parallax at 0x002b.
     */
    public static final int workspace = 0x7f0f002a;
}

/*
 * Holds one public static final int per color name, with no methods or state. Values rise on every
 * line, and names run in plain text order within two runs: the first runs from 2131558401 to
 * 2131558566, and the second restarts the alphabet at 2131558567 and ends at 2131558582. No value
 * repeats, but the numbering has gaps, so the set is not a contiguous range.
 */
package com.zenrinor.locker.ids;

/**
 * Every field is a compile-time constant, so javac copies each value into the classes that read
 * it. After changing a number here, recompile those readers, or they keep the old value. The same
 * property lets these fields serve as switch case labels.
 */
public final class Color {

	public static final int abc_input_method_navigation_guard = 2131558401;
	/**
	 * The three abc_search_url_text states are consecutive, from 2131558402 to 2131558404. The
	 * bare abc_search_url_text name sits in the second run at 2131558574.
	 */
	public static final int abc_search_url_text_normal = 2131558402;
	public static final int abc_search_url_text_pressed = 2131558403;
	public static final int abc_search_url_text_selected = 2131558404;
	/**
	 * Every name ending in _dark has its _light twin directly after it, one higher. For example,
	 * accent_material_dark is 2131558405 and accent_material_light is 2131558406.
	 */
	public static final int accent_material_dark = 2131558405;
	public static final int accent_material_light = 2131558406;
	/**
	 * Values skip from 2131558406 to 2131558409, so 2131558407 and 2131558408 have no name in this
	 * class.
	 */
	public static final int background_floating_material_dark = 2131558409;
	public static final int background_floating_material_light = 2131558410;
	public static final int background_material_dark = 2131558411;
	public static final int background_material_light = 2131558412;
	public static final int bright_foreground_disabled_material_dark = 2131558414;
	public static final int bright_foreground_disabled_material_light = 2131558415;
	public static final int bright_foreground_inverse_material_dark = 2131558416;
	public static final int bright_foreground_inverse_material_light = 2131558417;
	public static final int bright_foreground_material_dark = 2131558418;
	public static final int bright_foreground_material_light = 2131558419;
	public static final int button_material_dark = 2131558420;
	public static final int button_material_light = 2131558421;
	public static final int cardview_dark_background = 2131558422;
	public static final int cardview_light_background = 2131558423;
	public static final int cardview_shadow_end_color = 2131558424;
	public static final int cardview_shadow_start_color = 2131558425;
	public static final int circle_pending_anim_color = 2131558426;
	public static final int cling_scrim_background = 2131558427;
	/**
	 * colorPrimary sorts after cling_ and before common_ because 'l' comes before 'm' as text.
	 * 2131558428 is skipped just before it.
	 */
	public static final int colorPrimary = 2131558429;
	public static final int colorPrimaryDark = 2131558430;
	/**
	 * The Google sign-in text colors form two blocks of four in default, disabled, focused,
	 * pressed order: dark from 2131558431 to 2131558434, light from 2131558435 to 2131558438. Here
	 * the dark and light names with the same state are four apart, not adjacent. The common_plus
	 * block from 2131558439 repeats this layout.
	 */
	public static final int common_google_signin_btn_text_dark_default = 2131558431;
	public static final int common_google_signin_btn_text_dark_disabled = 2131558432;
	public static final int common_google_signin_btn_text_dark_focused = 2131558433;
	public static final int common_google_signin_btn_text_dark_pressed = 2131558434;
	public static final int common_google_signin_btn_text_light_default = 2131558435;
	public static final int common_google_signin_btn_text_light_disabled = 2131558436;
	public static final int common_google_signin_btn_text_light_focused = 2131558437;
	public static final int common_google_signin_btn_text_light_pressed = 2131558438;
	public static final int common_plus_signin_btn_text_dark_default = 2131558439;
	public static final int common_plus_signin_btn_text_dark_disabled = 2131558440;
	public static final int common_plus_signin_btn_text_dark_focused = 2131558441;
	public static final int common_plus_signin_btn_text_dark_pressed = 2131558442;
	public static final int common_plus_signin_btn_text_light_default = 2131558443;
	public static final int common_plus_signin_btn_text_light_disabled = 2131558444;
	public static final int common_plus_signin_btn_text_light_focused = 2131558445;
	public static final int common_plus_signin_btn_text_light_pressed = 2131558446;
	/**
	 * The seven design_fab values are consecutive, from 2131558447 to 2131558453. The snackbar and
	 * textinput entries follow without a gap.
	 */
	public static final int design_fab_shadow_end_color = 2131558447;
	public static final int design_fab_shadow_mid_color = 2131558448;
	public static final int design_fab_shadow_start_color = 2131558449;
	public static final int design_fab_stroke_end_inner_color = 2131558450;
	public static final int design_fab_stroke_end_outer_color = 2131558451;
	public static final int design_fab_stroke_top_inner_color = 2131558452;
	public static final int design_fab_stroke_top_outer_color = 2131558453;
	public static final int design_snackbar_background_color = 2131558454;
	public static final int design_textinput_error_color_dark = 2131558455;
	public static final int design_textinput_error_color_light = 2131558456;
	public static final int dim_foreground_disabled_material_dark = 2131558457;
	public static final int dim_foreground_disabled_material_light = 2131558458;
	public static final int dim_foreground_material_dark = 2131558459;
	public static final int dim_foreground_material_light = 2131558460;
	public static final int foreground_material_dark = 2131558462;
	public static final int foreground_material_light = 2131558463;
	/**
	 * The jump from foreground_material_light at 2131558463 to 2131558474 leaves ten values
	 * unnamed.
	 */
	public static final int highlighted_text_material_dark = 2131558474;
	public static final int highlighted_text_material_light = 2131558475;
	public static final int hint_foreground_material_dark = 2131558476;
	public static final int hint_foreground_material_light = 2131558477;
	/**
	 * Another gap follows: hint_foreground_material_light ends at 2131558477, and the material_
	 * palette starts at 2131558504.
	 */
	public static final int material_blue_grey_800 = 2131558504;
	public static final int material_blue_grey_900 = 2131558505;
	public static final int material_blue_grey_950 = 2131558506;
	public static final int material_deep_teal_200 = 2131558507;
	public static final int material_deep_teal_500 = 2131558508;
	public static final int material_grey_100 = 2131558509;
	public static final int material_grey_300 = 2131558510;
	/**
	 * material_grey_50 follows material_grey_300 because names sort as text and '5' comes after
	 * '3'. Its value, 2131558511, still keeps the ascending order.
	 */
	public static final int material_grey_50 = 2131558511;
	public static final int material_grey_600 = 2131558512;
	public static final int material_grey_800 = 2131558513;
	public static final int material_grey_850 = 2131558514;
	public static final int material_grey_900 = 2131558515;
	/**
	 * The values jump from 2131558515 to 2131558526 here, leaving ten unnamed.
	 */
	public static final int primary_dark_material_dark = 2131558526;
	public static final int primary_dark_material_light = 2131558527;
	public static final int primary_material_dark = 2131558528;
	public static final int primary_material_light = 2131558529;
	public static final int primary_text_default_material_dark = 2131558530;
	public static final int primary_text_default_material_light = 2131558531;
	public static final int primary_text_disabled_material_dark = 2131558532;
	public static final int primary_text_disabled_material_light = 2131558533;
	public static final int ripple_material_dark = 2131558535;
	public static final int ripple_material_light = 2131558536;
	public static final int secondary_text_default_material_dark = 2131558537;
	public static final int secondary_text_default_material_light = 2131558538;
	public static final int secondary_text_disabled_material_dark = 2131558539;
	public static final int secondary_text_disabled_material_light = 2131558540;
	public static final int settings_divider_color = 2131558541;
	public static final int settings_header_bg_color = 2131558542;
	/**
	 * The values jump from 2131558542 to 2131558546 before the switch_thumb group.
	 */
	public static final int switch_thumb_disabled_material_dark = 2131558546;
	public static final int switch_thumb_disabled_material_light = 2131558547;
	public static final int switch_thumb_normal_material_dark = 2131558548;
	public static final int switch_thumb_normal_material_light = 2131558549;
	/**
	 * transparent stands alone, with gaps on both sides: after 2131558549, and again before
	 * 2131558560.
	 */
	public static final int transparent = 2131558557;
	/**
	 * The weather group runs from 2131558560 to 2131558566 and closes the first run.
	 */
	public static final int weather_bg_main = 2131558560;
	public static final int weather_search_bg_color = 2131558561;
	public static final int weather_search_btn_color = 2131558562;
	public static final int weather_swipe_color_1 = 2131558563;
	public static final int weather_swipe_color_2 = 2131558564;
	public static final int weather_swipe_color_3 = 2131558565;
	public static final int weather_swipe_color_4 = 2131558566;
	/**
	 * The second run starts here, one above weather_swipe_color_4, and restarts alphabetical order
	 * from abc_. Several of its names are shorter forms of first-run names.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131558567;
	public static final int abc_background_cache_hint_selector_material_light = 2131558568;
	public static final int abc_color_highlight_material = 2131558569;
	public static final int abc_primary_text_disable_only_material_dark = 2131558570;
	public static final int abc_primary_text_disable_only_material_light = 2131558571;
	public static final int abc_primary_text_material_dark = 2131558572;
	public static final int abc_primary_text_material_light = 2131558573;
	public static final int abc_search_url_text = 2131558574;
	public static final int abc_secondary_text_material_dark = 2131558575;
	public static final int abc_secondary_text_material_light = 2131558576;
	/**
	 * These two names drop the state suffix of the first-run blocks from 2131558431 to 2131558438.
	 * The common_plus pair at 2131558579 and 2131558580 does the same for its block.
	 */
	public static final int common_google_signin_btn_text_dark = 2131558577;
	public static final int common_google_signin_btn_text_light = 2131558578;
	public static final int common_plus_signin_btn_text_dark = 2131558579;
	public static final int common_plus_signin_btn_text_light = 2131558580;
	/**
	 * switch_thumb_material_dark, at 2131558581, is the shorter form of the switch_thumb_disabled
	 * and switch_thumb_normal names from 2131558546 to 2131558549. 2131558582, on the next line,
	 * is the highest value in the class.
	 */
	public static final int switch_thumb_material_dark = 2131558581;
	public static final int switch_thumb_material_light = 2131558582;

}

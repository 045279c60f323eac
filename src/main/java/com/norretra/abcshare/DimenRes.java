/*
 * Holds one named int constant per dimension name, for code that refers to sizes by id. Each field
 * is a static final int with a constant initializer, so the Java compiler copies its value into
 * every class that reads it. A changed value therefore reaches those classes only after they are
 * recompiled as well. The class holds no state beyond these constants.
 */
package com.norretra.abcshare;

/**
 * Declared final so it cannot be subclassed; it has no methods and only groups the constants
 * below.
 */
public final class DimenRes {
    /**
     * Entries run in name order, not value order, so neighbouring values jump; here 2131361805 is
     * followed by 2131361793.
     */
    public static final int abc_action_bar_content_inset_material = 2131361805;
    public static final int abc_action_bar_default_height_material = 2131361793;
    public static final int abc_action_bar_default_padding_end_material = 2131361806;
    public static final int abc_action_bar_default_padding_start_material = 2131361807;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131361821;
    public static final int abc_action_bar_overflow_padding_end_material = 2131361822;
    public static final int abc_action_bar_overflow_padding_start_material = 2131361823;
    /**
     * abc_action_bar entries cover heights, paddings, margins, a progress bar size and limits for
     * stacked bars and tabs.
     */
    public static final int abc_action_bar_progress_bar_size = 2131361794;
    public static final int abc_action_bar_stacked_max_height = 2131361824;
    public static final int abc_action_bar_stacked_tab_max_width = 2131361825;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361826;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131361827;
    /**
     * Three minimum sizes for action buttons, the last one for the overflow button.
     */
    public static final int abc_action_button_min_height_material = 2131361828;
    public static final int abc_action_button_min_width_material = 2131361829;
    public static final int abc_action_button_min_width_overflow_material = 2131361830;
    public static final int abc_alert_dialog_button_bar_height = 2131361792;
    /**
     * Button insets and paddings, each given once for horizontal and once for vertical.
     */
    public static final int abc_button_inset_horizontal_material = 2131361831;
    public static final int abc_button_inset_vertical_material = 2131361832;
    public static final int abc_button_padding_horizontal_material = 2131361833;
    public static final int abc_button_padding_vertical_material = 2131361834;
    public static final int abc_config_prefDialogWidth = 2131361797;
    public static final int abc_control_corner_material = 2131361835;
    public static final int abc_control_inset_material = 2131361836;
    public static final int abc_control_padding_material = 2131361837;
    /**
     * Fixed and minimum dialog sizes come in _major and _minor pairs, for height and for width.
     */
    public static final int abc_dialog_fixed_height_major = 2131361798;
    public static final int abc_dialog_fixed_height_minor = 2131361799;
    public static final int abc_dialog_fixed_width_major = 2131361800;
    public static final int abc_dialog_fixed_width_minor = 2131361801;
    public static final int abc_dialog_list_padding_vertical_material = 2131361838;
    public static final int abc_dialog_min_width_major = 2131361802;
    public static final int abc_dialog_min_width_minor = 2131361803;
    public static final int abc_dialog_padding_material = 2131361839;
    public static final int abc_dialog_padding_top_material = 2131361840;
    /**
     * The two disabled alpha entries form a _dark and _light pair, as do the unprefixed ones
     * further down.
     */
    public static final int abc_disabled_alpha_material_dark = 2131361841;
    public static final int abc_disabled_alpha_material_light = 2131361842;
    public static final int abc_dropdownitem_icon_width = 2131361843;
    public static final int abc_dropdownitem_text_padding_left = 2131361844;
    public static final int abc_dropdownitem_text_padding_right = 2131361845;
    public static final int abc_edit_text_inset_bottom_material = 2131361846;
    public static final int abc_edit_text_inset_horizontal_material = 2131361847;
    public static final int abc_edit_text_inset_top_material = 2131361848;
    public static final int abc_floating_window_z = 2131361849;
    public static final int abc_list_item_padding_horizontal_material = 2131361850;
    public static final int abc_panel_menu_list_width = 2131361851;
    public static final int abc_search_view_preferred_width = 2131361852;
    public static final int abc_search_view_text_min_width = 2131361804;
    public static final int abc_seekbar_track_background_height_material = 2131361853;
    public static final int abc_seekbar_track_progress_height_material = 2131361854;
    public static final int abc_select_dialog_padding_start_material = 2131361855;
    public static final int abc_switch_padding = 2131361816;
    /**
     * abc_text_size_ names cover the full set of text styles; subtitle and title each also have a
     * _toolbar form.
     */
    public static final int abc_text_size_body_1_material = 2131361856;
    public static final int abc_text_size_body_2_material = 2131361857;
    public static final int abc_text_size_button_material = 2131361858;
    public static final int abc_text_size_caption_material = 2131361859;
    public static final int abc_text_size_display_1_material = 2131361860;
    public static final int abc_text_size_display_2_material = 2131361861;
    public static final int abc_text_size_display_3_material = 2131361862;
    public static final int abc_text_size_display_4_material = 2131361863;
    public static final int abc_text_size_headline_material = 2131361864;
    public static final int abc_text_size_large_material = 2131361865;
    public static final int abc_text_size_medium_material = 2131361866;
    public static final int abc_text_size_menu_material = 2131361867;
    public static final int abc_text_size_small_material = 2131361868;
    public static final int abc_text_size_subhead_material = 2131361869;
    public static final int abc_text_size_subtitle_material_toolbar = 2131361795;
    public static final int abc_text_size_title_material = 2131361870;
    public static final int abc_text_size_title_material_toolbar = 2131361796;
    /**
     * Three cardview sizes: inset shadow, elevation and radius.
     */
    public static final int cardview_compat_inset_shadow = 2131361873;
    public static final int cardview_default_elevation = 2131361874;
    public static final int cardview_default_radius = 2131361875;
    public static final int circle_space = 2131361876;
    public static final int design_appbar_elevation = 2131361877;
    public static final int design_bottom_sheet_modal_elevation = 2131361878;
    public static final int design_bottom_sheet_modal_peek_height = 2131361879;
    /**
     * design_fab entries cover border width, elevation, image size, a mini and a normal size, and
     * the pressed translation.
     */
    public static final int design_fab_border_width = 2131361880;
    public static final int design_fab_elevation = 2131361881;
    public static final int design_fab_image_size = 2131361882;
    public static final int design_fab_size_mini = 2131361883;
    public static final int design_fab_size_normal = 2131361884;
    public static final int design_fab_translation_z_pressed = 2131361885;
    /**
     * design_navigation entries cover elevation, icon padding and size, maximum width, bottom
     * padding and separator padding.
     */
    public static final int design_navigation_elevation = 2131361886;
    public static final int design_navigation_icon_padding = 2131361887;
    public static final int design_navigation_icon_size = 2131361888;
    public static final int design_navigation_max_width = 2131361808;
    public static final int design_navigation_padding_bottom = 2131361889;
    public static final int design_navigation_separator_vertical_padding = 2131361890;
    /**
     * design_snackbar entries hold minimum and maximum widths, paddings, including a separate
     * vertical padding for two lines, elevation, corner radius and text size.
     */
    public static final int design_snackbar_action_inline_max_width = 2131361809;
    public static final int design_snackbar_background_corner_radius = 2131361810;
    public static final int design_snackbar_elevation = 2131361891;
    public static final int design_snackbar_extra_spacing_horizontal = 2131361811;
    public static final int design_snackbar_max_width = 2131361812;
    public static final int design_snackbar_min_width = 2131361813;
    public static final int design_snackbar_padding_horizontal = 2131361892;
    public static final int design_snackbar_padding_vertical = 2131361893;
    public static final int design_snackbar_padding_vertical_2lines = 2131361814;
    public static final int design_snackbar_text_size = 2131361894;
    /**
     * design_tab entries hold widths and two text sizes, one for two-line tabs.
     */
    public static final int design_tab_max_width = 2131361895;
    public static final int design_tab_scrollable_min_width = 2131361815;
    public static final int design_tab_text_size = 2131361896;
    public static final int design_tab_text_size_2line = 2131361897;
    /**
     * Alpha values for disabled and highlighted states; highlight has a _colored form besides
     * _dark and _light.
     */
    public static final int disabled_alpha_material_dark = 2131361898;
    public static final int disabled_alpha_material_light = 2131361899;
    public static final int highlight_alpha_material_colored = 2131361901;
    public static final int highlight_alpha_material_dark = 2131361902;
    public static final int highlight_alpha_material_light = 2131361903;
    /**
     * indicator_max_radius and indicator_min_radius are a pair bounding one radius.
     */
    public static final int indicator_max_radius = 2131361904;
    public static final int indicator_min_radius = 2131361905;
    /**
     * Three item_touch_helper limits: a drag scroll amount per frame and two swipe escape
     * velocities, one of them a maximum.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361906;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131361907;
    public static final int item_touch_helper_swipe_escape_velocity = 2131361908;
    /**
     * Two sizes for the large notification icon and one for subtext.
     */
    public static final int notification_large_icon_height = 2131361926;
    public static final int notification_large_icon_width = 2131361927;
    public static final int notification_subtext_size = 2131361928;
}

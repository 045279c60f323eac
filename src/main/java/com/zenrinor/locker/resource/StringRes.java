/*
 * Holds named int values for text entries as public static final fields of one class, with no
 * methods. Most fields are inline constants that callers' compiled code copies. Thirteen are blank
 * finals assigned in the static block at the end, so reads of them go through the field at run
 * time and may trigger class initialization. Several names also occur in IdRes with different
 * numbers, so the class qualifier decides which value a caller gets.
 */
package com.zenrinor.locker.resource;

/**
 * Final and stateless like IdRes; only the implicit constructor exists, and members are reached as
 * StringRes.name.
 */
public final class StringRes {
    /**
     * Inline constant: a caller passing StringRes.abc_action_bar_home_description gets 2131230720
     * copied into its own bytecode, so renumbering it here needs those callers to be recompiled
     * before they see the new value.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    public static final int abc_launcher = 2131230760;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    public static final int accept = 2131230963;
    /**
     * action_apply_theme here is 2131230761, while IdRes.action_apply_theme is 2131689919; both
     * are plain int, so passing one where the other is meant compiles without error and only
     * yields a wrong number at run time.
     */
    public static final int action_apply_theme = 2131230761;
    public static final int action_download = 2131230762;
    public static final int action_favorite = 2131230763;
    public static final int action_remove_favorite = 2131230764;
    public static final int action_remove_theme = 2131230765;
    public static final int action_remove_wallpaper = 2131230766;
    public static final int action_set_as_wallpaper = 2131230767;
    public static final int action_setting = 2131230768;
    public static final int action_settings = 2131230769;
    public static final int action_share = 2131230770;
    public static final int activity_not_available = 2131230771;
    /**
     * Blank final, assigned 2131230772 in the static block; it is not inlined into callers and
     * cannot be a case label, and reading it initializes StringRes if that has not already
     * happened.
     */
    public static final int activity_not_found;
    public static final int app_name = 2131230777;
    public static final int appbar_scrolling_view_behavior = 2131230964;
    public static final int bottom_sheet_behavior = 2131230965;
    public static final int character_counter_pattern = 2131230966;
    public static final int clean_toast_ad_sponsor = 2131230780;
    public static final int common_google_play_services_enable_button = 2131230739;
    public static final int common_google_play_services_enable_text = 2131230740;
    public static final int common_google_play_services_enable_title = 2131230741;
    public static final int common_google_play_services_install_button = 2131230742;
    public static final int common_google_play_services_install_text_phone = 2131230743;
    public static final int common_google_play_services_install_text_tablet = 2131230744;
    public static final int common_google_play_services_install_title = 2131230745;
    public static final int common_google_play_services_notification_ticker = 2131230746;
    public static final int common_google_play_services_unknown_issue = 2131230747;
    public static final int common_google_play_services_unsupported_text = 2131230748;
    public static final int common_google_play_services_unsupported_title = 2131230749;
    public static final int common_google_play_services_update_button = 2131230750;
    public static final int common_google_play_services_update_text = 2131230751;
    public static final int common_google_play_services_update_title = 2131230752;
    public static final int common_google_play_services_updating_text = 2131230753;
    public static final int common_google_play_services_updating_title = 2131230754;
    public static final int common_google_play_services_wear_update_text = 2131230755;
    public static final int common_open_on_phone = 2131230756;
    public static final int common_signin_button_text = 2131230757;
    public static final int common_signin_button_text_long = 2131230758;
    /**
     * confirm_button and skip_button are also blank finals, so code that only reads inline
     * constants such as accept or retry never runs the static block, while the first read of
     * confirm_button does.
     */
    public static final int confirm_button;
    public static final int create_calendar_message = 2131230967;
    public static final int create_calendar_title = 2131230968;
    public static final int decline = 2131230969;
    public static final int down_load_abc_launcher = 2131230782;
    public static final int down_load_abc_launcher_des = 2131230783;
    public static final int download_dialog_cancel;
    public static final int download_retry_message = 2131230785;
    public static final int download_status = 2131230786;
    public static final int downloading;
    public static final int facebook_app_id = 2131230971;
    public static final int facebook_sponsored = 2131230972;
    public static final int navigation_drawer_close = 2131230980;
    public static final int navigation_drawer_open = 2131230981;
    public static final int preferences_item_theme = 2131230838;
    public static final int retry = 2131230848;
    public static final int skip_button;
    public static final int status_bar_notification_info_overflow = 2131230759;
    public static final int store_picture_message = 2131230983;
    public static final int store_picture_title = 2131230984;
    public static final int theme__dialog_des = 2131230862;
    /**
     * The theme_control_ group mixes both kinds: theme_control_install is inline and can be a
     * switch case label, but theme_control_apply, theme_control_download,
     * theme_control_downloading and theme_control_using cannot, so a switch over all five values
     * does not compile, and an if and == chain is needed.
     */
    public static final int theme_control_apply;
    public static final int theme_control_download;
    public static final int theme_control_downloading;
    public static final int theme_control_install = 2131230866;
    public static final int theme_control_using;
    public static final int theme_dialog_cancel = 2131230868;
    public static final int theme_dialog_ok = 2131230869;
    public static final int theme_download_dialog_retry;
    public static final int theme_failed_connected_try_again = 2131230871;
    public static final int theme_favorite_tips_for_theme = 2131230872;
    public static final int theme_favorite_tips_for_wallpaper = 2131230873;
    public static final int theme_license_cc = 2131230874;
    public static final int theme_license_copy = 2131230875;
    public static final int theme_license_public = 2131230876;
    public static final int theme_local_detail_apply = 2131230877;
    public static final int theme_local_item_default_theme = 2131230878;
    public static final int theme_local_tips_for_theme = 2131230879;
    public static final int theme_local_tips_for_wallpaper = 2131230880;
    public static final int theme_nav_header_title;
    public static final int theme_set_wallpaper_success = 2131230882;
    public static final int theme_shop_title_theme = 2131230883;
    public static final int theme_shop_title_wallpaper = 2131230884;
    /**
     * Each blank final here must be given exactly one value in the static block; leaving one out,
     * or assigning it twice, is a compile error under definite assignment.
     */
    public static final int theme_the_theme_have_done_download;
    public static final int theme_the_theme_is_using = 2131230886;
    public static final int theme_title = 2131230887;
    public static final int theme_title_favorite = 2131230888;
    public static final int theme_title_hottest = 2131230889;
    public static final int theme_title_latest = 2131230890;
    public static final int theme_title_live_wallpaper = 2131230891;
    public static final int theme_title_local;
    public static final int theme_title_theme = 2131230893;
    public static final int theme_title_wallpaper = 2131230894;
    public static final int theme_toast_has_benn_saved = 2131230895;
    public static final int wallpaper_loading = 2131230911;
    public static final int wallpaper_local_detail = 2131230912;
    public static final int wallpaper_local_detail_can_not_delete_defaulr_wallpaper = 2131230913;
    public static final int wallpaper_local_detail_delete_dialog_des_one = 2131230914;
    public static final int wallpaper_local_detail_delete_dialog_des_two = 2131230915;
    public static final int wallpaper_local_detail_delete_dialog_title = 2131230916;
    public static final int wallpaper_local_detail_set = 2131230917;
    public static final int wallpaper_local_item_gallery = 2131230918;
    public static final int wallpaper_local_item_live_wallpaper = 2131230919;
    public static final int wallpaper_online_detail_set = 2131230920;
    public static final int wallpaper_setting = 2131230921;

    static {
        // Runs once at class initialization and assigns each of the thirteen blank finals declared
        // above exactly one literal; none of these lines reads another field, so their order does
        // not affect any value.
        activity_not_found = 2131230772;
        confirm_button = 2131230781;
        download_dialog_cancel = 2131230784;
        downloading = 2131230787;
        skip_button = 2131230859;
        // A new number placed in these assignments reaches existing callers without rebuilding
        // them, because they load the field at run time; the same change to an inline field such
        // as theme_control_install only takes effect in callers compiled afterwards.
        theme_control_apply = 2131230863;
        theme_control_download = 2131230864;
        theme_control_downloading = 2131230865;
        theme_control_using = 2131230867;
        theme_download_dialog_retry = 2131230870;
        // Nothing compares these numbers with the inline ones or with IdRes, so Java does not stop
        // a repeated value; callers that tell entries apart by number rely on the values written
        // here being different.
        theme_nav_header_title = 2131230881;
        theme_the_theme_have_done_download = 2131230885;
        theme_title_local = 2131230892;
    }
}

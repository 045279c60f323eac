/*
 * Holds a flat table of named int values as public static final fields of one class, with no
 * methods and no instance state. Two kinds of field sit side by side. Those given a literal in
 * their declaration are compile-time constants, which javac copies into every class that reads
 * them. Blank finals such as action_apply_theme get their value from the static initializer at the
 * end, so each read of them goes through the field at run time and can trigger initialization of
 * the class. Nothing here changes once class initialization has finished.
 */
package com.zenrinor.locker.resource;

/**
 * Declared final, so it cannot be subclassed; it has only the implicit public no-argument
 * constructor, and an instance would carry no state, so members are reached through the class
 * name, as in IdRes.toolbar.
 */
public final class IdRes {
    /**
     * A field initialized with a literal is a constant variable: a caller writing IdRes.action0
     * gets 2131689748 compiled into its own bytecode, so changing the number here has no effect on
     * an already compiled caller until that caller is rebuilt as well.
     */
    public static final int action0 = 2131689748;
    /**
     * Blank final: it has no initializer here, and Java's definite-assignment rule demands exactly
     * one assignment in the static block below, so deleting only the declaration or only its
     * assignment stops the class from compiling. Because it is not a constant expression, it
     * cannot serve as a case label in a switch.
     */
    public static final int action_apply_theme;
    /**
     * Worked case for the two kinds: switch (id) { case IdRes.action_bar: ... } compiles because
     * action_bar is initialized inline, whereas case IdRes.action_remove does not compile because
     * that field only gets 2131689921 when the static block runs; branching on a blank final needs
     * if and == instead.
     */
    public static final int action_bar = 2131689606;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689605;
    public static final int action_bar_root = 2131689601;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689576;
    public static final int action_bar_title = 2131689575;
    public static final int action_context_bar = 2131689607;
    public static final int action_divider = 2131689752;
    /**
     * action_download also exists in StringRes with a different value (2131689920 here, 2131230762
     * there); statically importing both names and writing the bare name is ambiguous and will not
     * compile, so callers keep the class qualifier.
     */
    public static final int action_download;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689603;
    public static final int action_mode_bar_stub = 2131689602;
    public static final int action_mode_close_button = 2131689577;
    public static final int action_more = 2131689918;
    public static final int action_remove;
    public static final int activity_chooser_view_content = 2131689578;
    public static final int adViewContainer = 2131689842;
    public static final int adjust_height = 2131689546;
    public static final int adjust_width = 2131689547;
    public static final int alertTitle = 2131689590;
    public static final int always = 2131689548;
    public static final int auto = 2131689556;
    public static final int beginning = 2131689544;
    public static final int bottom = 2131689517;
    /**
     * bt_cancel and bt_confirm receive 2131689808 and 2131689809 in the static block, so a caller
     * comparing an int with IdRes.bt_confirm loads the field at that moment instead of a copied
     * literal; if IdRes is not yet initialized, that read runs the static block first.
     */
    public static final int bt_cancel;
    public static final int bt_confirm;
    public static final int bt_theme_control = 2131689835;
    public static final int btn_theme_apply = 2131689820;
    public static final int buttonPanel = 2131689585;
    public static final int cancel_action = 2131689749;
    public static final int center = 2131689518;
    public static final int center_horizontal = 2131689519;
    public static final int center_vertical = 2131689520;
    public static final int check_box_body;
    public static final int check_box_launcher;
    public static final int check_box_locker;
    public static final int checkbox = 2131689598;
    public static final int chronometer = 2131689754;
    public static final int clip_horizontal = 2131689532;
    public static final int clip_vertical = 2131689533;
    public static final int collapseActionView = 2131689549;
    public static final int comment = 2131689840;
    public static final int container = 2131689789;
    public static final int contentPanel = 2131689591;
    public static final int controlBtn;
    public static final int cover_image;
    public static final int custom = 2131689563;
    public static final int customPanel = 2131689596;
    public static final int dark = 2131689557;
    public static final int decor_content_parent = 2131689604;
    public static final int default_activity_button = 2131689581;
    public static final int description = 2131689772;
    public static final int description_title = 2131689803;
    public static final int design_bottom_sheet = 2131689658;
    public static final int design_menu_item_action_area = 2131689665;
    public static final int design_menu_item_action_area_stub = 2131689664;
    public static final int design_menu_item_text = 2131689663;
    public static final int design_navigation_view = 2131689662;
    public static final int disableHome = 2131689499;
    public static final int download = 2131689856;
    public static final int download_one;
    public static final int download_two;
    public static final int downloads_count;
    public static final int drawer_layout = 2131689827;
    public static final int edit_query = 2131689608;
    public static final int empty_list;
    public static final int end = 2131689521;
    public static final int end_padder = 2131689759;
    public static final int enterAlways = 2131689506;
    public static final int enterAlwaysCollapsed = 2131689507;
    public static final int error_icon = 2131689793;
    public static final int error_text = 2131689795;
    public static final int error_title = 2131689794;
    public static final int exitUntilCollapsed = 2131689508;
    public static final int expand_activities_button = 2131689579;
    public static final int expanded_menu = 2131689597;
    public static final int fill = 2131689534;
    public static final int fill_horizontal = 2131689535;
    public static final int fill_vertical = 2131689522;
    public static final int fixed = 2131689559;
    public static final int fl_select_cover;
    public static final int fl_theme_uninstall = 2131689816;
    public static final int framelayout_wallpaper_preview = 2131689805;
    public static final int home = 2131689479;
    public static final int homeAsUp = 2131689500;
    public static final int ic_favorite = 2131689850;
    public static final int icon = 2131689583;
    public static final int icon_for_ad = 2131689841;
    public static final int icon_only = 2131689553;
    public static final int ifRoom = 2131689550;
    public static final int image = 2131689580;
    public static final int info = 2131689758;
    public static final int item_touch_helper_previous_elevation = 2131689480;
    public static final int iv_icon;
    public static final int left = 2131689523;
    public static final int light = 2131689558;
    public static final int line1 = 2131689753;
    public static final int line3 = 2131689756;
    public static final int listMode = 2131689496;
    public static final int list_item = 2131689582;
    public static final int ll_theme_title_bar = 2131689831;
    public static final int load_progress;
    public static final int local = 2131689847;
    public static final int local_back = 2131689822;
    public static final int local_container = 2131689826;
    public static final int local_radio_group = 2131689823;
    public static final int ltr = 2131689542;
    public static final int lv_thumbnails = 2131689819;
    public static final int media_actions = 2131689751;
    public static final int middle = 2131689545;
    public static final int mini = 2131689541;
    public static final int multiply = 2131689527;
    public static final int nav_favorite = 2131689925;
    public static final int nav_local = 2131689924;
    public static final int nav_theme = 2131689922;
    public static final int nav_view = 2131689828;
    public static final int nav_wallpaper = 2131689923;
    public static final int navigation_header_container = 2131689661;
    public static final int never = 2131689551;
    public static final int niv_one;
    public static final int niv_theme_logo = 2131689837;
    public static final int niv_two;
    public static final int none = 2131689501;
    public static final int normal = 2131689497;
    public static final int parallax = 2131689515;
    public static final int parentPanel = 2131689587;
    public static final int percent;
    public static final int pin = 2131689516;
    public static final int previewImg = 2131689807;
    public static final int preview_progress = 2131689806;
    /**
     * Reading an inline constant such as IdRes.progress_circular does not initialize IdRes, since
     * the value is already inlined into the caller; reading a blank final such as progress does
     * cause initialization when it has not happened yet.
     */
    public static final int progress;
    public static final int progress_circular = 2131689482;
    public static final int progress_horizontal = 2131689483;
    public static final int radio = 2131689600;
    public static final int rb_theme = 2131689846;
    public static final int rb_wall = 2131689845;
    public static final int recyclerview;
    public static final int report_text = 2131689791;
    public static final int retry_area;
    public static final int retry_button;
    public static final int retry_message;
    public static final int rg_group = 2131689844;
    public static final int right = 2131689524;
    public static final int rtl = 2131689543;
    public static final int screen = 2131689528;
    public static final int scroll = 2131689509;
    public static final int scrollIndicatorDown = 2131689595;
    public static final int scrollIndicatorUp = 2131689592;
    public static final int scrollView = 2131689593;
    public static final int scrollable = 2131689560;
    public static final int search_badge = 2131689610;
    public static final int search_bar = 2131689609;
    public static final int search_button = 2131689611;
    public static final int search_close_btn = 2131689616;
    public static final int search_edit_frame = 2131689612;
    public static final int search_go_btn = 2131689618;
    public static final int search_mag_icon = 2131689613;
    public static final int search_plate = 2131689614;
    public static final int search_src_text = 2131689615;
    public static final int search_voice_btn = 2131689619;
    public static final int select_dialog_listview = 2131689620;
    public static final int shortcut = 2131689599;
    public static final int showCustom = 2131689502;
    public static final int showHome = 2131689503;
    public static final int showTitle = 2131689504;
    public static final int snackbar_action = 2131689660;
    public static final int snackbar_text = 2131689659;
    public static final int snap = 2131689510;
    public static final int spacer = 2131689586;
    public static final int split_action_bar = 2131689484;
    public static final int src_atop = 2131689529;
    public static final int src_in = 2131689530;
    public static final int src_over = 2131689531;
    public static final int standard = 2131689554;
    public static final int start = 2131689525;
    public static final int status;
    public static final int status_bar_latest_event_content = 2131689750;
    public static final int submit_area = 2131689617;
    public static final int swipe_refresh_layout;
    public static final int tabMode = 2131689498;
    public static final int tabs = 2131689813;
    public static final int text = 2131689757;
    public static final int text2 = 2131689755;
    public static final int textSpacerNoButtons = 2131689594;
    public static final int theme_description;
    public static final int theme_list = 2131689625;
    public static final int theme_local_detail_back = 2131689814;
    public static final int theme_local_detail_title = 2131689815;
    public static final int theme_online_back = 2131689832;
    public static final int theme_online_detail_title = 2131689833;
    public static final int theme_pager_local;
    public static final int theme_radio_button = 2131689825;
    public static final int themes_list = 2131689812;
    public static final int themes_recycleview = 2131689843;
    public static final int time = 2131689727;
    /**
     * Like the other blank finals, title appears twice, once here and once in the static block, so
     * adding a field of this kind means editing both places, while an inline constant needs only
     * its declaration.
     */
    public static final int title;
    public static final int title_back;
    public static final int title_for_ad;
    public static final int title_hz_divider = 2131689834;
    public static final int title_layout = 2131689676;
    public static final int title_menu;
    public static final int title_one;
    public static final int title_template = 2131689589;
    public static final int title_text;
    public static final int title_two;
    public static final int toolbar;
    public static final int top = 2131689526;
    public static final int topPanel = 2131689588;
    public static final int touch_outside = 2131689657;
    public static final int trash_1 = 2131689817;
    public static final int trash_2 = 2131689818;
    public static final int tv_theme_download_num = 2131689839;
    public static final int tv_theme_title = 2131689838;
    public static final int tv_title;
    public static final int up = 2131689494;
    public static final int useLogo = 2131689505;
    public static final int user = 2131689802;
    public static final int view_offset_helper = 2131689495;
    public static final int viewpager;
    public static final int vp_content;
    public static final int wallpaper_radio_button = 2131689824;
    public static final int wide = 2131689555;
    public static final int withText = 2131689552;
    public static final int wrap_content = 2131689511;

    static {
        // The static initializer runs once, when IdRes is initialized, and gives each of the forty
        // blank finals above one literal; no assignment reads another field or calls anything, so
        // reordering these lines changes no value.
        action_apply_theme = 2131689919;
        action_download = 2131689920;
        action_remove = 2131689921;
        bt_cancel = 2131689808;
        bt_confirm = 2131689809;
        check_box_body = 2131689798;
        check_box_launcher = 2131689800;
        check_box_locker = 2131689799;
        controlBtn = 2131689801;
        cover_image = 2131689829;
        download_one = 2131689852;
        download_two = 2131689855;
        downloads_count = 2131689797;
        empty_list = 2131689810;
        fl_select_cover = 2131689848;
        iv_icon = 2131689836;
        load_progress = 2131689674;
        niv_one = 2131689811;
        niv_two = 2131689853;
        percent = 2131689857;
        // A number changed in this block reaches existing callers without rebuilding them, since
        // they read the field at run time, unlike the inline-initialized fields, whose old values
        // stay baked into compiled callers.
        progress = 2131689720;
        recyclerview = 2131689673;
        retry_area = 2131689790;
        retry_button = 2131689792;
        retry_message = 2131689859;
        status = 2131689858;
        swipe_refresh_layout = 2131689672;
        theme_description = 2131689804;
        theme_pager_local = 2131689821;
        // Neither these assignments nor the inline values are checked against one another, so Java
        // itself does not stop two fields from holding the same number; any uniqueness depends on
        // the values written here.
        title = 2131689584;
        title_back = 2131689677;
        title_for_ad = 2131689830;
        title_menu = 2131689679;
        title_one = 2131689851;
        title_text = 2131689678;
        title_two = 2131689854;
        toolbar = 2131689666;
        tv_title = 2131689849;
        viewpager = 2131689784;
        vp_content = 2131689796;
    }
}

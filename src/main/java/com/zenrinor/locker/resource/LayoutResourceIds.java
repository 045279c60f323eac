/*
 * Gathers the theme store's layout ids under one class by copying each one from the generated R,
 * so screens inflate through these names and get whatever numbers aapt assigns.
 */
package com.zenrinor.locker.resource;

import com.zenrinor.locker.R;

/**
 * Layout ids of the theme store, as generated in R.
 */
public final class LayoutResourceIds {
    /**
     * Each value is read from R, so renaming or deleting a layout file breaks compilation here
     * instead of failing at runtime.
     */
    public static final int activity_theme_local_list = R.layout.activity_theme_local_list;
    public static final int activity_theme_online_list = R.layout.activity_theme_online_list;
    public static final int fragment_theme_online = R.layout.fragment_theme_online;
    public static final int preference_check_update_dialog_layout = R.layout.preference_check_update_dialog_layout;
    public static final int theme_detail_activity = R.layout.theme_detail_activity;
    public static final int theme_detail_activity_content = R.layout.theme_detail_activity_content;
    public static final int theme_dialog_for_default_theme = R.layout.theme_dialog_for_default_theme;
    public static final int theme_listpage_footer = R.layout.theme_listpage_footer;
    /**
     * Local and online detail pages have separate content layouts, so one can change without the
     * other.
     */
    public static final int theme_local_detail_activity_content = R.layout.theme_local_detail_activity_content;
    public static final int theme_local_fragment = R.layout.theme_local_fragment;
    public static final int theme_online_ad_recycler_item = R.layout.theme_online_ad_recycler_item;
    public static final int view_theme_local_item = R.layout.view_theme_local_item;
    public static final int view_theme_online_item = R.layout.view_theme_online_item;
    public static final int wallpaper_detail_download = R.layout.wallpaper_detail_download;
}

package com.zenrinor.locker.resource;

import com.zenrinor.locker.R;

/**
 * Drawable ids of the theme store, as generated in R.
 */
public final class DrawableRes {
    public static final int ic_arrow_back = R.drawable.ic_arrow_back;
    public static final int ic_white_download = R.drawable.ic_white_download;
    public static final int theme_detailpage_btn_wallpaper_bg_selector = R.drawable.theme_detailpage_btn_wallpaper_bg_selector;
}

package com.zenrinor.store.util;

import android.os.Environment;

/**
 * Folders of the theme store on external storage. Each path ends with a separator, because file
 * names are appended to it directly.
 */
public class ThemeStoreUtils {
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/zenrinor/";
    public static final String ZIP_THEMES_PATH = ROOT_PATH + "themes/";
    public static final String THEME_PREVIEW_PATH = ROOT_PATH + "previews/";
    public static final String FONT_PATH = ROOT_PATH + "fonts/";
}

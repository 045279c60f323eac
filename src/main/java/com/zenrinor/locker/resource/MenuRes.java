/*
 * Names five int menu values as static final fields; theme_nav_drawer_menu and theme_online_menu
 * are inline constants, while the other three get their values in the static block.
 */
package com.zenrinor.locker.resource;

public final class MenuRes {
    public static final int theme_detail_menu;
    public static final int theme_local_default_detail_menu;
    public static final int theme_local_detail_menu;
    public static final int theme_nav_drawer_menu = 2131755011;
    public static final int theme_online_menu = 2131755012;

    static {
        theme_detail_menu = 2131755008;
        theme_local_default_detail_menu = 2131755009;
        theme_local_detail_menu = 2131755010;
    }
}

/*
 * Broadcast receiver and static helper that take a package name from the theme_package_name extra
 * and store it as the chosen theme through LockerSettings. Nothing happens when the extra is empty
 * or missing.
 */
package com.zenrinor.locker.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;

public class ThemeReceiver extends BroadcastReceiver {

	public ThemeReceiver() {
	}

	/**
	 * Unlike onReceive, it checks no intent action and silently ignores any exception.
	 */
	public static void applyThemeFromIntent(Context context, Intent intent) {
		try {
			if (intent != null && intent.getExtras() != null) {
				String pkg = intent.getStringExtra("theme_package_name");
				if (!TextUtils.isEmpty(pkg)) {
					LockerSettings.getInstance(context).setThemePkgName(context, pkg);
					Log.d(ThemeReceiver.class.getSimpleName(), "apply theme:" + pkg);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Starts the service for every broadcast received, before the action is checked.
		LockerService.start(context, getClass().getSimpleName());
		if (intent != null && "com.zenrinor.locker.themes.themeaction".equals(intent.getAction())
				&& intent.getExtras() != null) {
			String pkg = intent.getStringExtra("theme_package_name");
			if (!TextUtils.isEmpty(pkg)) {
				LockerSettings.getInstance(context).setThemePkgName(context, pkg);
				Log.d(getClass().getSimpleName(), "apply theme:" + pkg);
			}
			System.gc();
		}

	}
}

/*
 * On a wallpaper change, starts LockerService with the broadcast action as the reason and clears
 * the theme's cached wallpaper, so the locker's next draw loads the new image.
 */
package com.zenrinor.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.theme.LockerTheme;

public class WallpaperReceiver extends BroadcastReceiver {
	/**
	 * Registered at runtime; `unregister` must get this same instance.
	 */
	public void register(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		IntentHelper.registerReceiverSafe(context, this, filter);
	}

	public void unregister(Context context) {
		IntentHelper.unregisterReceiverSafe(context, this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(getClass().getSimpleName(), "WALLPAPER_CHANGED");
		LockerService.start(context, intent.getAction());
		LockerTheme.getInstance(context).clearWallpaperCache();

	}
}

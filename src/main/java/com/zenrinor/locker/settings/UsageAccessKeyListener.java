/*
 * Handles keys on the non-cancelable usage access dialog: a back key press finishes the settings
 * activity and logs a back event.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zenrinor.locker.util.Analytics;

class UsageAccessKeyListener implements android.content.DialogInterface.OnKeyListener {
	final SettingsActivity activity;

	UsageAccessKeyListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.finish();
			Analytics.sendEventWithLabel("permission", "USAGE_ACCESS", "back");
		}
		// Returning false leaves every key, including the back key-up, to the dialog's default
		// handling.
		return false;
	}
}

/*
 * Cancel on the usage access dialog closes the whole settings activity, dismisses the dialog and
 * logs a cancel event for the usage access permission.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;

import com.zenrinor.locker.util.Analytics;

class UsageAccessCancelListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity activity;

	UsageAccessCancelListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		dialog.dismiss();
		Analytics.sendEventWithLabel("permission", "USAGE_ACCESS", "cancel");
	}
}

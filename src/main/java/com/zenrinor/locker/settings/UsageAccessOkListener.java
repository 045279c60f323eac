/*
 * OK on the usage access dialog opens the usage access guide with request code 1, which
 * SettingsActivity.onActivityResult checks. It then dismisses the dialog and logs an ok event.
 */
package com.zenrinor.locker.settings;

import android.content.DialogInterface;

import com.zenrinor.util.PermissionHelper;
import com.zenrinor.locker.util.Analytics;

class UsageAccessOkListener implements android.content.DialogInterface.OnClickListener {
	final SettingsActivity activity;

	UsageAccessOkListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PermissionHelper.showUsageAccessGuide(activity, 1);
		dialog.dismiss();
		Analytics.sendEventWithLabel("permission", "USAGE_ACCESS", "ok");
	}
}

/*
 * Hosts the settings fragments in R.id.content and picks the first one from a "target_name" extra.
 * The choices are weather, password type (settings with the password screen pushed on top),
 * rate-us (settings, then its rate dialog) or plain settings. It starts LockerService, applies any
 * theme carried by the intent, and passes launch and new intents to NotificationRouter. On every
 * create and resume it checks usage access. While access is missing, a non-cancelable dialog is
 * shown and the locker is marked closed; once access is granted, the dialog is removed and the
 * locker is marked open. The static isRunning flag is set in onCreate and cleared in onDestroy.
 */
package com.zenrinor.locker.settings;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenrinor.util.DeviceUtil;
import com.zenrinor.util.IntentHelper;
import com.zenrinor.util.PermissionHelper;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.R;
import com.zenrinor.locker.push.NotificationRouter;
import com.zenrinor.locker.theme.ThemeReceiver;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.locker.LockerSettings;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
	public static boolean isRunning;
	private AlertDialog usageAccessDialog;

	private void showFragment(Fragment f) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Replaces without a back stack entry, so this becomes the base screen; the fragment's
		// simple class name serves as its tag.
		ft.replace(R.id.content, f, f.getClass().getSimpleName());
		ft.commit();
	}

	public static void openPasswordSettings(Context context) {
		launchSettings(context, "password_type");
	}

	private static void launchSettings(Context context, String target) {
		Intent intent = new Intent(context, SettingsActivity.class);
		// onCreate switches on this extra to choose the first fragment.
		intent.putExtra("target_name", target);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		IntentHelper.startActivitySafe(context, intent);
	}

	private void showFragmentWithBackStack(Fragment f) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.content, f, f.getClass().getSimpleName());
		// Added to the back stack, so the back key and the title back button return to the
		// fragment underneath.
		ft.addToBackStack(null);
		ft.commit();
	}

	public static void openRateUs(Context context) {
		launchSettings(context, "rate_us");
	}

	private boolean checkPermissions() {
		// Returns true when any one of the three permissions is held, not only when all are.
		if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
				|| PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)
				|| PermissionHelper.hasPermission(this, Manifest.permission.WRITE_SETTINGS)) {
			return true;
		}
		return false;
	}

	protected void showUsageAccessDialog() {
		// The locker is marked closed while usage access is missing; onActivityResult and onResume
		// mark it open again once access is granted.
		LockerSettings.getInstance(this).setLockerOpened(false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.usage_access_message);
		builder.setTitle(R.string.usage_access_title);
		builder.setPositiveButton(R.string.usage_access_setting, new UsageAccessOkListener(this));
		builder.setOnKeyListener(new UsageAccessKeyListener(this));
		// Because the dialog is not cancelable, it can only be left through its two buttons or the
		// key listener, and each of them finishes or redirects on its own.
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.usage_access_cancel, new UsageAccessCancelListener(this));
		// Any dialog already showing is dismissed and replaced, so repeated onResume calls do not
		// stack two dialogs.
		if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
			usageAccessDialog.dismiss();
			usageAccessDialog = null;
		}
		usageAccessDialog = builder.create();
		usageAccessDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 matches the code that UsageAccessOkListener passes to
		// showUsageAccessGuide.
		case 1:
			if (!UsageAccessChecker.getInstance(this).needsUsageAccess(this)) {
				if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
					usageAccessDialog.dismiss();
					usageAccessDialog = null;
				}
				LockerSettings.getInstance(this).setLockerOpened(true);
				checkPermissions();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A pushed fragment is popped first, for example returning from the password screen to the
		// settings list, before the activity itself is left.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
			} else {
				super.onBackPressed();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (NotificationRouter.handleNotificationIntent(this, getIntent())) {
			finish();
		}
		isRunning = true;
		setContentView(R.layout.act_settings_main);
		DeviceUtil.setTranslucentStatus(this);
		LockerService.start(this, this.getClass().getSimpleName());
		ThemeReceiver.applyThemeFromIntent(this, getIntent());
		if (getIntent().getExtras() != null && getIntent().hasExtra("target_name")) {
			switch (getIntent().getStringExtra("target_name")) {
			case "weather":
				showFragment(new WeatherSettingsFragment());
				break;
			case "password_type":
				// The settings fragment is laid down first, so back from the password screen lands
				// on it.
				showFragment(new SettingsFragment());
				showFragmentWithBackStack(new PasswordManageFragment());
				break;
			case "rate_us":
				SettingsFragment settingFragment = new SettingsFragment();
				showFragment(settingFragment);
				// The fragment must be attached before it shows the dialog.
				getFragmentManager().executePendingTransactions();
				settingFragment.showRateUs("unlock");
				break;
			default:
				showFragment(new SettingsFragment());
				break;
			}
		} else {
			showFragment(new SettingsFragment());
		}
		if (UsageAccessChecker.getInstance(this).needsUsageAccess(this)) {
			showUsageAccessDialog();
		} else {
			checkPermissions();
		}
	}

	@Override
	protected void onDestroy() {
		if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
			usageAccessDialog.dismiss();
		}
		super.onDestroy();
		isRunning = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		NotificationRouter.handleNotificationIntent(this, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (permissions != null && permissions.length > 0) {
			if (Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
				if (!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)
						&& PermissionHelper.hasPermission(this, Manifest.permission.WRITE_SETTINGS)) {
				}
			} else if (Manifest.permission.CAMERA.equals(permissions[0])) {
				if (!PermissionHelper.hasPermission(this, Manifest.permission.WRITE_SETTINGS)) {
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UsageAccessChecker.getInstance(this).needsUsageAccess(this)) {
			showUsageAccessDialog();
		} else if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
			usageAccessDialog.dismiss();
			usageAccessDialog = null;
			LockerSettings.getInstance(this).setLockerOpened(true);
			checkPermissions();
		}
	}
}

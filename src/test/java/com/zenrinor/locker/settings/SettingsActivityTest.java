/*
 * Tests the main settings screen of SettingsActivity: each preference row writes its value to
 * "locker_settings" or opens its fragment, activity or dialog, and back or the title back button
 * returns to SettingsFragment. The last two tests cover the usage access dialog shown when access
 * is missing: it turns the locker off, sends the user to the system usage access settings, and is
 * dismissed on return once access is granted. Cancel and back on that dialog close the screen.
 * Rows are tapped through clickRow on the real preference list, and shown idles before reading the
 * content fragment.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static com.zenrinor.locker.settings.SettingsTestSupport.stored;
import static com.zenrinor.locker.settings.SettingsTestSupport.clickRow;
import static com.zenrinor.locker.settings.SettingsTestSupport.idle;
import static com.zenrinor.locker.settings.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.KeyEvent;

import com.norretra.abcshare.ShareDialog;
import com.zenrinor.locker.R;
import com.zenrinor.store.ThemeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.freshProcess();
        SettingsTestSupport.setUsageAccess(true);
    }

    @Test
    public void switchesAndLockIntervalAreStoredThroughLockerSettings() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SettingsFragment settings = (SettingsFragment) shown(activity);
        ListPreference interval = (ListPreference) settings.findPreference("key_locker_time");
        // The interval row shows its entry as its summary, "Immediately" before anything is
        // chosen.
        assertEquals("Immediately", interval.getSummary().toString());

        // Each click flips one switch; the assertions pass a default opposite to the expected
        // value, so a missing key fails.
        clickRow(activity, "key_start_locker");
        clickRow(activity, "key_system_locker");
        clickRow(activity, "key_hide_bar");
        clickRow(activity, "key_pull_bar");
        assertFalse(stored().getBoolean("locker_opened", true));
        assertFalse(stored().getBoolean("system_locker_disabled", true));
        assertTrue(stored().getBoolean("status_bar_hidden", false));
        assertTrue(stored().getBoolean("status_bar_disable", false));

        clickRow(activity, "key_locker_time");
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The third choice is stored as the number 30 and updates the summary to "30 seconds".
        shadowOf(choices).clickOnItem(2);
        idle();
        assertEquals(30L, stored().getLong("locker_interval_time", -1));
        assertEquals("30 seconds", interval.getSummary().toString());
    }

    @Test
    public void rowsOpenPasswordNotificationRateUsAndFeedback() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_password_manage");
        assertTrue(shown(activity) instanceof PasswordManageFragment);
        // The management screen sits over SettingsFragment, so back pops it instead of closing the
        // activity.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SettingsFragment);

        clickRow(activity, "key_notification_manage");
        assertTrue(shown(activity) instanceof NotificationManagerFragment);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(shown(activity) instanceof SettingsFragment);

        clickRow(activity, "rate_us");
        // The rate row shows a dialog fragment tagged "RateUs" instead of replacing the content.
        assertTrue(activity.getFragmentManager().findFragmentByTag("RateUs") instanceof RateUsDialog);

        clickRow(activity, "feedback");
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }

    @Test
    public void weatherThemeStoreAndShareRowsOpenTheirScreens() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_theme_store");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeListActivity.class.getName(), store.getComponent().getClassName());

        clickRow(activity, "key_share");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        assertTrue(share.isShowing());

        clickRow(activity, "key_weather");
        assertTrue(shown(activity) instanceof WeatherSettingsFragment);
    }

    @Test
    public void titleBackOnMainSettingsClosesTheScreen() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Idles so the main fragment is attached before the button is tapped; with no screen over
        // it, title back finishes the activity.
        shown(activity);
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordTargetShowsPasswordScreenOverMainSettings() {
        // openPasswordSettings starts the activity with target_name "password_type".
        SettingsActivity.openPasswordSettings(app());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("password_type", intent.getStringExtra("target_name"));

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof PasswordManageFragment);
        // The password screen opens over the main settings, so back returns to them and the
        // activity stays open.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof SettingsFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void usageAccessDialogTurnsLockerOffUntilAccessIsGranted() {
        SettingsTestSupport.setUsageAccess(false);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog turns the locker off as soon as it is shown.
        assertFalse(stored().getBoolean("locker_opened", true));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the system usage access settings for a result.
        Intent guide = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, guide.getAction());

        SettingsTestSupport.setUsageAccess(true);
        // Pause, result, then resume, in that order, mirrors a return from the settings screen;
        // RESULT_CANCELED is passed, and the access state alone makes the dialog close and the
        // locker turn on.
        controller.pause();
        shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null);
        controller.resume();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(stored().getBoolean("locker_opened", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void usageAccessCancelAndBackCloseTheScreen() {
        SettingsTestSupport.setUsageAccess(false);
        SettingsActivity first = Robolectric.setupActivity(SettingsActivity.class);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel on the dialog finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());

        SettingsActivity second = Robolectric.setupActivity(SettingsActivity.class);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // A back key sent to the dialog also finishes the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }
}

/*
 * Tests the rating prompt: LockerService counts unlocks, and after three it starts
 * SettingsActivity with target_name "rate_us", which shows an AlertDialog. The positive button
 * stores "rate_us" as true and opens the store listing for this package. Once rated, three more
 * unlocks start no activity. freshProcess resets the service's unlock counter and singletons, so
 * each count starts at zero.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static com.zenrinor.locker.settings.SettingsTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.zenrinor.locker.LockerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.freshProcess();
        SettingsTestSupport.setUsageAccess(true);
    }

    /**
     * The shadow application keeps a queue of started activities; each getNextStartedActivity call
     * removes one.
     */
    private static ShadowApplication started() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Three unlocks without a password, as the lock screen reports them; the last activity started. */
    private static Intent unlockThreeTimes() {
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        // Drains what the service opened while being created, so only activities started by the
        // unlocks remain.
        while (started().getNextStartedActivity() != null) {
            // what the service start itself opened
        }
        for (int i = 0; i < 3; i++) {
            service.onUnlock();
        }
        idle();
        Intent last = null;
        // Keeps only the last started intent; returns null when the unlocks started nothing.
        for (Intent next = started().getNextStartedActivity(); next != null; next = started().getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void promptAfterThreeUnlocksRatesAndIsNotShownAgain() throws Exception {
        Intent intent = unlockThreeTimes();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("rate_us", intent.getStringExtra("target_name"));

        // Building the activity from the service's intent reproduces the launch the service made.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        SharedPreferences stored = app().getSharedPreferences("locker_settings", 0);
        assertTrue(stored.getBoolean("rate_us", false));
        Intent store = started().getNextStartedActivity();
        // The positive button also starts a view intent for this package's store listing.
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());

        // a day later, in a new process: rated, so three unlocks open nothing
        stored.edit().putLong("rate_us_show", 0).commit();
        // Simulates the new process: singletons are dropped and the unlock counter goes back to 0
        // before the next three unlocks.
        SettingsTestSupport.freshProcess();
        assertNull(unlockThreeTimes());
    }

    @Test
    public void rateUsLaunchInANewProcessShowsThePrompt() {
        // openRateUs starts the activity from the application context, as after a process start.
        SettingsActivity.openRateUs(app());
        Robolectric.buildActivity(SettingsActivity.class, started().getNextStartedActivity()).setup();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Showing the prompt stores a positive time under "rate_us_show"; the default of -1 fails
        // if nothing was written.
        assertTrue(app().getSharedPreferences("locker_settings", 0).getLong("rate_us_show", -1) > 0);
    }
}

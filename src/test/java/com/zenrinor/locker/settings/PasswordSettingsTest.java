/*
 * Robolectric tests that drive the password screens of SettingsActivity with real taps and touch
 * events, then read back what was written to the "locker_settings" preferences. Each test opens
 * the main settings, taps the password management row and, through openPasswordRow, one of its
 * rows; typeKeys and draw feed the input, and shown idles the main looper before returning the
 * fragment in the content container. The checks cover the stored type (1 for a PIN, 2 for a
 * gesture, 0 for none), verification through LockerSettings.checkPassword, and that the chosen
 * secret never appears as plain text among the stored values.
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static com.zenrinor.locker.settings.SettingsTestSupport.stored;
import static com.zenrinor.locker.settings.SettingsTestSupport.clickRow;
import static com.zenrinor.locker.settings.SettingsTestSupport.idle;
import static com.zenrinor.locker.settings.SettingsTestSupport.shown;
import static com.zenrinor.locker.settings.SettingsTestSupport.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordSettingsTest {
    private SettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before any screen is opened, or the LockerSettings and service singletons would
        // keep state from the previous test.
        SettingsTestSupport.freshProcess();
        // Without usage access, SettingsActivity opens a dialog that switches the locker off, as
        // SettingsActivityTest shows, and that dialog would get in the way of these taps.
        SettingsTestSupport.setUsageAccess(true);
    }

    /**
     * Assumes no password is stored; otherwise the management row opens PasswordConfirmFragment
     * first, as noneAsksTheCurrentPasswordFirst shows, and the row id would not be found.
     */
    private Fragment openPasswordRow(int row) {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_password_manage");
        View manage = shown(activity).getView();
        manage.findViewById(row).performClick();
        // shown idles first, so the fragment transaction posted by the row click is committed
        // before the lookup.
        return shown(activity);
    }

    /**
     * Reads the prompt line of a password entry fragment, which changes after each entry.
     */
    private String tips(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.password_key_tips)).getText().toString();
    }

    @Test
    public void pinEnteredTwiceIsStoredAsTypeOne() {
        Fragment pin = openPasswordRow(R.id.number_layout);
        assertTrue(pin instanceof NumberPasswordFragment);
        // The first entry only moves the prompt to the "enter again" tip; nothing is stored until
        // a second, matching entry.
        typeKeys(pin.getView(), "2580");
        assertEquals(app().getString(R.string.password_two_input_tips), tips(pin));
        typeKeys(pin.getView(), "2580");

        // A default of 0 means a missing key fails this check as well as a wrong type.
        assertEquals(1, stored().getInt("password_type", 0));
        assertTrue(LockerSettings.getInstance(app()).checkPassword("2580"));
        Fragment manage = shown(activity);
        assertTrue(manage instanceof PasswordManageFragment);
        assertTrue(((RadioButton) manage.getView().findViewById(R.id.number_radio)).isChecked());
        // The security question row is visible once a password exists.
        assertEquals(View.VISIBLE, manage.getView().findViewById(R.id.security_question_layout).getVisibility());
    }

    @Test
    public void pinConfirmationThatDiffersIsRefused() {
        Fragment pin = openPasswordRow(R.id.number_layout);
        typeKeys(pin.getView(), "2580");
        typeKeys(pin.getView(), "2581");

        // A second entry that differs switches the prompt to the error tip and keeps the PIN
        // screen open.
        assertEquals(app().getString(R.string.password_input_error_tips), tips(pin));
        // Nothing is written, so the type reads as the default 0 and the value is absent.
        assertEquals(0, stored().getInt("password_type", 0));
        assertNull(stored().getString("password_value", null));
        assertTrue(shown(activity) instanceof NumberPasswordFragment);
    }

    /** Draws through the cells of the 3x3 keyguard in this order, then lifts the finger. */
    private void draw(View keyguard, int... cells) {
        // All events share one down time so they form a single gesture; MOVE events follow 20 ms
        // apart, and the UP comes 10 ms after the last one.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            View cell = ((android.view.ViewGroup) keyguard).getChildAt(cells[i]);
            // Targets the centre of the cell, which is a direct child of the keyguard view at that
            // index.
            float x = cell.getX() + cell.getWidth() / 2f;
            float y = cell.getY() + cell.getWidth() / 2f;
            // Only the first cell starts the gesture; every later cell is reached by a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            keyguard.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                keyguard.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets the keyguard's posted callbacks and the prompt update run before the caller reads
        // the tips.
        idle();
    }

    @Test
    public void gestureDrawnTwiceIsStoredAsTypeTwo() {
        Fragment gesture = openPasswordRow(R.id.image_layout);
        assertTrue(gesture instanceof GesturePasswordFragment);
        View keyguard = gesture.getView().findViewById(R.id.password_keyboard);
        // A three-cell pattern is rejected with the warning tip and does not count as the first
        // draw.
        draw(keyguard, 0, 1, 2);
        assertEquals(app().getString(R.string.password_draw_tips_warn), tips(gesture));
        // A four-cell pattern is accepted and asks for the same pattern again.
        draw(keyguard, 0, 1, 2, 5);
        assertEquals(app().getString(R.string.password_two_draw_tips), tips(gesture));
        draw(keyguard, 0, 1, 2, 5);

        assertEquals(2, stored().getInt("password_type", 0));
        // The gesture is checked as its cell indices written as digits: cells 0, 1, 2, 5 give
        // "0125".
        assertTrue(LockerSettings.getInstance(app()).checkPassword("0125"));
        assertTrue(shown(activity) instanceof PasswordManageFragment);
    }

    @Test
    public void noneAsksTheCurrentPasswordFirst() {
        // Storing a PIN before the activity starts makes the management row ask for the current
        // password first.
        LockerSettings.getInstance(app()).setPassword(1, "2580");
        activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_password_manage");
        Fragment confirm = shown(activity);
        assertTrue(confirm instanceof PasswordConfirmFragment);

        // A wrong PIN keeps the confirm screen open and leaves the stored PIN unchanged.
        typeKeys(confirm.getView(), "1111");
        assertTrue(shown(activity) instanceof PasswordConfirmFragment);
        assertTrue(LockerSettings.getInstance(app()).checkPassword("2580"));

        typeKeys(confirm.getView(), "2580");
        Fragment manage = shown(activity);
        assertTrue(manage instanceof PasswordManageFragment);
        // Choosing none writes type 0; the default of -1 tells a written 0 apart from a missing
        // key.
        manage.getView().findViewById(R.id.none_layout).performClick();
        assertEquals(0, stored().getInt("password_type", -1));
        assertNull(stored().getString("password_value", null));
    }

    /** Confirms the current PIN from the main settings and lands on the password management screen. */
    private void confirmPin(String pin) {
        // Needs the activity field set and a PIN already stored; otherwise the confirm screen is
        // not shown and the assertion fails.
        clickRow(activity, "key_password_manage");
        Fragment confirm = shown(activity);
        assertTrue(confirm instanceof PasswordConfirmFragment);
        typeKeys(confirm.getView(), pin);
        assertTrue(shown(activity) instanceof PasswordManageFragment);
    }

    @Test
    public void pinIsStoredWithoutItsPlainTextAndStillConfirms() {
        Fragment pin = openPasswordRow(R.id.number_layout);
        typeKeys(pin.getView(), "2580");
        typeKeys(pin.getView(), "2580");
        // getAll().toString() renders every key and value as text, so this fails if any stored
        // value contains the PIN digits.
        assertFalse(stored().getAll().toString().contains("2580"));

        // Back pops the management screen to the main settings; idle commits that before the row
        // is tapped again.
        activity.onBackPressed();
        idle();
        confirmPin("2580");
    }

    @Test
    public void plainPinOfAnEarlierVersionStillConfirmsAndIsNoLongerPlain() {
        // Writes the PIN as plain text straight into the preferences, bypassing LockerSettings, to
        // check that a plain value still confirms.
        stored().edit().putInt("password_type", 1).putString("password_value", "2580").commit();
        activity = Robolectric.setupActivity(SettingsActivity.class);
        confirmPin("2580");
        // Confirming a plain value rewrites it, so the digits no longer appear among the stored
        // values.
        assertFalse(stored().getAll().toString().contains("2580"));
    }

    @Test
    public void emergencyUnlockRowTogglesTheStoredFlag() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_password_manage");
        shown(activity).getView().findViewById(R.id.emergency_unlock).performClick();
        // The default of true makes a missing key fail, so only a written false passes.
        assertEquals(false, stored().getBoolean("emergency_unlock", true));
    }
}

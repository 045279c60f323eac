/*
 * Robolectric tests of the PIN keypad that KeyboardViewFactory builds, and of the LockerService
 * key combo that clears the password. setUp clears the LockerSettings, LockerTheme and
 * LockerService singletons and takes the settings. Each keypad test stores a password and builds
 * the keypad in an activity, with a checker that records each entered PIN in checked and then asks
 * settings, before tapping grid cells. The combo test feeds key events with chosen down times
 * straight to the service.
 */
package com.zenrinor.locker.widget.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.theme.LockerTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private Context app;
    private LockerSettings settings;
    /**
     * Every PIN the keypad hands to the checker, in order; JUnit makes a new test instance for
     * each test, so the list starts empty each time.
     */
    private final List<String> checked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        for (Object[] f : new Object[][]{{LockerSettings.class, "instance"}, {LockerTheme.class, "instance"},
                {LockerService.class, "sInstance"}}) {
            // Each row gives a class and the name of its static singleton field, which is set to
            // null so no object from an earlier test stays in it.
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Read after the reset.
        settings = LockerSettings.getInstance(app);
    }

    private static void idle() {
        // 100 ms of main looper time for layout and posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The lock screen keypad for the stored type, laid out in a window, checking against the stored PIN. */
    private View keypad() {
        Activity host = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(host);
        host.setContentView(parent);
        // The checker records the typed PIN before checking it, so checked holds wrong entries
        // too.
        View keypad = KeyboardViewFactory.createKeyboard(parent, pw -> {
            checked.add(pw);
            return settings.checkPassword(pw);
        });
        // createKeyboard returns null when no password is stored, as noPasswordGivesNoKeypad
        // shows; then nothing is added.
        if (keypad != null) {
            parent.addView(keypad);
            idle();
        }
        return keypad;
    }

    private static void type(View keypad, int... cells) {
        ViewGroup grid = keypad.findViewById(R.id.password_keyboard);
        for (int cell : cells) {
            // Each cell is tapped through its text view, in the order given.
            grid.getChildAt(cell).findViewById(R.id.password_key_text).performClick();
        }
        idle();
    }

    @Test
    public void numericKeypadMapsCellsAndChecksTheStoredPin() {
        // Password type 1 with "2580"; the combo test later shows a cleared password as type 0.
        settings.setPassword(1, "2580");
        settings.setSecreteQuestion("Pet?", "Rex");
        View keypad = keypad();
        ViewGroup grid = keypad.findViewById(R.id.password_keyboard);
        // 11 cells: cell i, for i from 0 to 8, shows digit i + 1; cell 9 is hidden and cell 10
        // shows 0.
        assertEquals(11, grid.getChildCount());
        assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.password_key_text)).getText().toString());
        assertEquals(View.GONE, grid.getChildAt(9).getVisibility());
        assertEquals("0", ((TextView) grid.getChildAt(10).findViewById(R.id.password_key_text)).getText().toString());

        // Cells 0, 0, 0, 0 enter "1111", a wrong PIN; with an answer stored, the forgot-password
        // link appears.
        type(keypad, 0, 0, 0, 0);
        assertEquals(app.getString(R.string.password_forget), ((TextView) keypad.findViewById(R.id.click_forget_password)).getText().toString());
        // Cells 1, 4, 7 and 10 enter 2, 5, 8 and 0, which is "2580".
        type(keypad, 1, 4, 7, 10);
        assertEquals(List.of("1111", "2580"), checked);
        assertTrue(settings.checkPassword("2580"));
    }

    @Test
    public void withoutAnAnswerAWrongPinOffersNoForgotPassword() {
        settings.setPassword(1, "2580");
        // With a null answer, the link view is not even present after a wrong PIN.
        settings.setSecreteQuestion("Pet?", null);
        View keypad = keypad();
        type(keypad, 0, 0, 0, 0);
        assertNull(keypad.findViewById(R.id.click_forget_password));
        assertEquals(List.of("1111"), checked);
    }

    @Test
    public void noPasswordGivesNoKeypad() {
        // Fresh settings hold no password, so no keypad is built.
        assertNull(keypad());
    }

    private static void key(LockerService service, long downTime, int code) {
        // The down time and event time are both downTime, which is the time the combo window is
        // measured by.
        service.onKeyEvent(null, code, new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, code, 0));
    }

    @Test
    public void emergencyComboClearsThePasswordAndOpensPasswordSettings() {
        settings.setPassword(1, "2580");
        LockerService service = Robolectric.buildService(LockerService.class).create().get();
        // Drains every activity that starting the service opened, so the loop below sees only what
        // the combo opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the service start itself opened
        }

        // too far apart, then Back with Volume Up: no combo
        key(service, 1000, KeyEvent.KEYCODE_BACK);
        // Back at 1000 and Volume Down at 1300 are 300 ms apart.
        key(service, 1300, KeyEvent.KEYCODE_VOLUME_DOWN);
        key(service, 1350, KeyEvent.KEYCODE_VOLUME_UP);
        // Volume Up at 1350, then Back at 1380.
        key(service, 1380, KeyEvent.KEYCODE_BACK);
        assertTrue(settings.checkPassword("2580"));

        // Back at 1380, then Volume Down at 1420, 40 ms apart, makes the combo, so the time limit
        // lies somewhere between 40 and 300 ms.
        key(service, 1420, KeyEvent.KEYCODE_VOLUME_DOWN);
        // The stored password type drops from 1 to 0 in locker_settings.
        assertEquals(0, app.getSharedPreferences("locker_settings", 0).getInt("password_type", -1));
        Intent settingsScreen = null;
        // Keeps the last activity started, which is the settings screen.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            settingsScreen = next;
        }
        // Settings opens at its password_type entry.
        assertEquals("password_type", settingsScreen.getStringExtra("target_name"));
    }
}

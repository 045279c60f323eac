/*
 * Exercises the ways out of the lock screen on a phone-sized display: swiping to page 0, a PIN
 * pad, a gesture pattern, the back plus volume-down emergency combination, and a zipper theme.
 * Each test sets the password or theme, starts the service and locks, then drives the views of
 * service.mLockerView with LockTestBase's tap, drag and frames helpers and checks
 * LockerService.isLockerShowing(). The password views are reached through the LockerScreenPager's
 * passwordView, and private state such as the tips sweep's handler is read by reflection.
 */
package com.zenrinor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.locker.settings.SettingsActivity;
import com.zenrinor.locker.style.pager.LockerScreenPager;
import com.zenrinor.locker.style.zipper.ZipperScreen;
import com.zenrinor.locker.theme.ThemePackages;
import com.zenrinor.locker.widget.password.SecretQuestion;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** A phone-sized screen: below 640 px the PIN pad's delete key falls off the bottom. */
@Config(qualifiers = "w360dp-h640dp")
public class UnlockTest extends LockTestBase {

    @Test
    public void swipeToPasswordPageUnlocksWithoutPassword() {
        startService();
        lock();
        // The activity is built from the start that lock() recorded, so that unlocking can be
        // shown to finish it.
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        swipeToPage0();
        assertFalse(LockerService.isLockerShowing());
        assertFalse(isWindow(content()));
        assertTrue(activity.isFinishing());
    }

    /** The unlock tips' sweep: has its next frame tick been asked for? */
    private boolean sweepTicking() throws Exception {
        View tips = content().findViewById(R.id.unlock_tips_text);
        // The tips view keeps a private Handler in a field named handler, and a pending message
        // with what 1 is the sweep's queued next frame.
        Field f = tips.getClass().getDeclaredField("handler");
        f.setAccessible(true);
        return ((Handler) f.get(tips)).hasMessages(1);
    }

    @Test
    public void unlockStopsTheTipsSweepAndTheNextLockStartsIt() throws Exception {
        startService();
        lock();
        assertTrue(sweepTicking());
        swipeToPage0();
        assertFalse(isWindow(content()));
        // Idling lets any frame that was already queued before unlock run out, so the check sees
        // whether the sweep asked for another.
        idle(100);
        assertFalse(sweepTicking());
        lock();
        assertTrue(sweepTicking());
    }

    private View padView() {
        return ((LockerScreenPager) service.mLockerView).passwordView;
    }

    /** Taps the pad keys showing these digits. */
    private void press(String digits) {
        ViewGroup grid = (ViewGroup) padView().findViewById(R.id.password_keyboard);
        for (char digit : digits.toCharArray()) {
            // All grid children are scanned and every key whose text equals the digit is tapped,
            // so key order does not matter, and a digit with no key is skipped.
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView key = (TextView) grid.getChildAt(i).findViewById(R.id.password_key_text);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    tap(key);
                }
            }
        }
    }

    private boolean echoLit(int i) {
        // True when the echo row's child at index i is selected.
        return ((ViewGroup) padView().findViewById(R.id.password_key_echo)).getChildAt(i).isSelected();
    }

    @Test
    public void pinPadOffersForgotPasswordAndUnlocksOnlyWithTheRightPin() {
        settings().setPassword(1, "1234");
        settings().setSecreteQuestion("Pet?", "Rex");
        startService();
        lock();
        swipeToPage0();
        // Pressing 1 and 9 lights echo positions 0 and 1, and delete turns position 1 off while
        // leaving 0 lit.
        press("19");
        assertTrue(echoLit(1));
        tap(padView().findViewById(R.id.password_key_delete));
        assertFalse(echoLit(1));
        assertTrue(echoLit(0));
        // The entry is now 1 followed by 5, 5, 5, which is four digits that do not match "1234",
        // so the lock stays and the echo is cleared.
        press("555");
        frames(400);
        assertTrue(LockerService.isLockerShowing());
        assertFalse(echoLit(0));
        TextView forgot = (TextView) padView().findViewById(R.id.click_forget_password);
        assertEquals(app.getString(R.string.password_forget), forgot.getText().toString());
        // Earlier starts are cleared so that the next recorded start is the one the forgot link
        // opens.
        shadowOf(app).clearNextStartedActivities();
        tap(forgot);
        assertEquals(SecretQuestion.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Even after the secret-question screen is started, the pad still accepts the right PIN
        // and unlocks.
        press("1234");
        frames(400);
        assertFalse(LockerService.isLockerShowing());
    }

    /** Draws a pattern through the keys at these grid positions. */
    private void drawPattern(int... keys) {
        ViewGroup grid = (ViewGroup) padView().findViewById(R.id.password_keyboard);
        // There are two floats per key plus one extra point, and the last point repeats the last
        // key's centre so the drag ends resting on the final key. For keys 0, 4 and 8 the array
        // holds 8 floats: three centres, then the third centre again.
        float[] xy = new float[keys.length * 2 + 2];
        for (int i = 0; i < keys.length; i++) {
            View cell = grid.getChildAt(keys[i]);
            xy[2 * i] = cell.getX() + cell.getWidth() / 2f;
            xy[2 * i + 1] = cell.getY() + cell.getWidth() / 2f;
        }
        xy[xy.length - 2] = xy[xy.length - 4];
        xy[xy.length - 1] = xy[xy.length - 3];
        drag(grid, xy);
        frames(400);
    }

    @Test
    public void gesturePadUnlocksOnlyWithTheRightPattern() {
        // The pattern 0, 1, 2, 5 matches the stored "0125" position by position, while 0, 4, 8
        // does not and leaves the lock in place.
        settings().setPassword(2, "0125");
        startService();
        lock();
        swipeToPage0();
        drawPattern(0, 4, 8);
        assertTrue(LockerService.isLockerShowing());
        drawPattern(0, 1, 2, 5);
        assertFalse(LockerService.isLockerShowing());
    }

    @Test
    public void emergencyComboClearsPasswordAndOpensPasswordSettings() {
        settings().setPassword(1, "1234");
        startService();
        lock();
        shadowOf(app).clearNextStartedActivities();
        // Both key-downs go to the content view 50 ms apart, back first and then volume down.
        long t = SystemClock.uptimeMillis();
        content().dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        content().dispatchKeyEvent(new KeyEvent(t + 50, t + 50, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
        frames(400);
        // The combination clears the password, drops the lock, and opens SettingsActivity with
        // "password_type" as its target.
        assertFalse(settings().hasPassword());
        assertFalse(LockerService.isLockerShowing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("password_type", opened.getStringExtra("target_name"));
    }

    @Test
    public void zipperThemeShowsZipperAndPullingItDownUnlocks() throws Exception {
        // An installed theme package that ships lc_zipper_handler; its resources are the app's own.
        final String theme = "com.zenrinor.theme.zipper";
        PackageInfo info = new PackageInfo();
        info.packageName = theme;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = theme;
        shadowOf(app.getPackageManager()).installPackage(info);
        Resources own = app.getResources();
        // These wrapped Resources resolve lc_zipper_handler to lc_btn_camera and map the theme's
        // package to the app's own, so lookups made for the theme find real ids.
        Resources themeResources = new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                String entry = name.equals("lc_zipper_handler") ? "lc_btn_camera" : name;
                return super.getIdentifier(entry, type, pkg.equals(theme) ? app.getPackageName() : pkg);
            }
        };
        set(ThemePackages.class, "loadedPackageName", theme);
        set(ThemePackages.class, "loadedResources", themeResources);

        startService();
        // The theme action broadcast carries theme_package_name and switches the service to the
        // theme before lock() builds the screen.
        app.sendBroadcast(new Intent("com.zenrinor.locker.themes.themeaction").putExtra("theme_package_name", theme));
        lock();
        assertTrue(service.mLockerView instanceof ZipperScreen);
        assertTrue(LockerService.isLockerShowing());
        View zipper = content().findViewById(R.id.page_widget);
        float x = zipper.getWidth() / 2f;
        float h = zipper.getHeight();
        // The drag starts 20 px from the top, moves down in steps to 60% of the height and holds
        // at the last point, and that pull must hide the zipper view and unlock.
        drag(zipper, x, 20, x, h * 0.2f, x, h * 0.4f, x, h * 0.6f, x, h * 0.6f);
        frames(400);
        assertEquals(View.GONE, zipper.getVisibility());
        assertFalse(LockerService.isLockerShowing());
    }
}

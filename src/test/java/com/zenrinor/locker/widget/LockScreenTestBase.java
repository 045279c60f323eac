/*
 * Shared setup for lock screen tests. Before each test it clears the static singletons of the
 * toolbox controllers, the notification classes, settings, theme and LockerService, and lets a
 * subclass set device state. It then creates LockerService and WeatherService, locks the screen
 * and runs the main looper. Tests reach views through the windows the WindowManager holds, drive
 * time with idle, idleFor and frames, and send broadcasts or add installed activities through the
 * package manager shadow. The order in showLockScreen matters: state from beforeLock must exist
 * before LockerService is created and locks.
 */
package com.zenrinor.locker.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.widget.notifications.FacebookAdNotification;
import com.zenrinor.locker.widget.notifications.NotificationAdapter;
import com.zenrinor.locker.widget.notifications.NotificationListener;
import com.zenrinor.locker.widget.toolbox.AirplaneModeController;
import com.zenrinor.locker.widget.toolbox.BluetoothController;
import com.zenrinor.locker.widget.toolbox.BrightnessController;
import com.zenrinor.locker.widget.toolbox.FlashlightController;
import com.zenrinor.locker.widget.toolbox.MobileDataController;
import com.zenrinor.locker.widget.toolbox.VolumeController;
import com.zenrinor.locker.widget.toolbox.WifiController;
import com.zenrinor.weather.WeatherService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Shows the lock screen as the app does (LockerService, then a lock), and finds its views in the
 * windows that it adds.
 */
abstract class LockScreenTestBase {
    /**
     * The Robolectric application, set anew in each setup.
     */
    Application app;
    /**
     * The LockerService created in showLockScreen, which locks the screen once before each test.
     */
    LockerService service;

    /** Process-wide singletons outlive a test under Robolectric; each test starts from none. */
    private static void reset(Class<?> type, String field) throws Exception {
        // Throws NoSuchFieldException if the class has no field of that name, which fails the
        // setup; setting with a null target works only for a static field.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void showLockScreen() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{WifiController.class, MobileDataController.class, BluetoothController.class,
                AirplaneModeController.class, VolumeController.class, BrightnessController.class,
                FlashlightController.class, NotificationAdapter.class, FacebookAdNotification.class,
                NotificationListener.class, LockerSettings.class, LockerTheme.class}) {
            // Each of these classes keeps its singleton in a static field named instance;
            // LockerService uses sInstance instead, on the next line.
            reset(c, "instance");
        }
        reset(LockerService.class, "sInstance");
        // Runs after the reset, so the state a subclass writes goes into fresh singletons, and
        // before the service is created, so the service starts with that state.
        beforeLock();
        service = Robolectric.buildService(LockerService.class).create().get();
        // The system runs the weather service that LockerService starts, before the screen locks.
        Robolectric.buildService(WeatherService.class).create().startCommand(0, 1);
        // Locking adds the lock screen windows; idle then runs the work this posted to the main
        // looper.
        service.lockScreen();
        idle();
        // Activities started while locking are dropped, so a test's next started activity is one
        // that the test caused.
        shadowOf(app).clearNextStartedActivities();
    }

    /** State the device has before the screen locks. */
    void beforeLock() throws Exception {
    }

    static void idle() {
        // Runs every task already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the main looper clock forward by millis and runs each task that falls due, such as
        // delayed posts and animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Every view the app added to the WindowManager, in the order the shadow keeps them.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Time passes while the display draws frames (Robolectric draws none itself), so scrolls glide on. */
    void frames(long millis) {
        // The time is split into four steps: frames(1000) idles 250 ms four times and draws after
        // each step. Integer division drops the remainder, so frames(1003) still moves only 1000
        // ms.
        for (int i = 0; i < 4; i++) {
            idleFor(millis / 4);
            for (View window : windows()) {
                // Windows not yet laid out have zero size, and Bitmap.createBitmap rejects a zero
                // width or height, so those windows are skipped.
                if (window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    <T extends View> T find(int id) {
        for (View window : windows()) {
            // findViewById is generic here, so a wrong T at the call site fails there with a
            // ClassCastException.
            T view = window.findViewById(id);
            // A match that is detached is skipped, so only views on a showing window count; the
            // first match in window order wins.
            if (view != null && view.isAttachedToWindow()) return view;
        }
        // The message names the id's resource entry, so a missing view shows which one.
        throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on the lock screen");
    }

    void broadcast(Intent intent) {
        // idle runs after sending, so registered receivers have handled the intent before the test
        // checks the result.
        app.sendBroadcast(intent);
        idle();
    }

    /** An installed app whose activity answers the intent filter (as the device's own apps do). */
    void installActivity(String pkg, String cls, IntentFilter filter) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = cls;
        info.exported = true;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registering the activity lets its explicit ComponentName resolve; with a null filter,
        // that is the only way it can be found.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        if (filter != null) {
            // Implicit activity starts match only filters that carry CATEGORY_DEFAULT, so it is
            // added here; this changes the caller's filter object.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), filter);
        }
    }
}

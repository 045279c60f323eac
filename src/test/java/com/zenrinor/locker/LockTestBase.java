package com.zenrinor.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.zenrinor.locker.daemon.JobService;
import com.zenrinor.locker.receiver.AlarmClockReceiver;
import com.zenrinor.locker.receiver.PhoneCallReceiver;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.trace.TaskScheduler;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.weather.WeatherService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Shared start for the lock-screen tests: the app's singletons live in static fields, which
 * Robolectric keeps from one test to the next, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockTestBase {
    protected Application app;
    protected ServiceController<LockerService> controller;
    protected LockerService service;

    @Before
    public void resetSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        set(LockerService.class, "sInstance", null);
        set(LockerService.class, "sUnlockCount", 0);
        set(LockerSettings.class, "instance", null);
        set(LockerTheme.class, "instance", null);
        set(UsageAccessChecker.class, "sInstance", null);
        set(TaskScheduler.class, "instance", null);
        set(LockerActivity.class, "sInstance", null);
        set(JobService.class, "unscheduled", true);
        // Other areas' singletons that hold the previous test's views or context.
        for (String name : new String[] {"weather.WeatherModel:sWeatherModel",
                "weather.WeatherViewFactory:mInstance", "weather.WeatherService:sInstance",
                "locker.widget.notifications.NotificationAdapter:instance",
                "locker.widget.notifications.FacebookAdNotification:instance",
                "locker.widget.toolbox.VolumeController:instance", "locker.widget.toolbox.WifiController:instance",
                "locker.widget.toolbox.BluetoothController:instance",
                "locker.widget.toolbox.MobileDataController:instance",
                "locker.widget.toolbox.AirplaneModeController:instance",
                "locker.widget.toolbox.BrightnessController:instance",
                "locker.widget.toolbox.FlashlightController:instance"}) {
            String[] f = name.split(":");
            set(Class.forName("com.zenrinor." + f[0]), f[1], null);
        }
        PhoneCallReceiver.callUnlocked = false;
        AlarmClockReceiver.alarmUnlocked = false;
    }

    /** Stops the service and leaves no singleton of this test to the tests after it. */
    @After
    public void stopService() throws Exception {
        if (service != null && LockerService.getInstance() == service) {
            controller.destroy();
        }
        resetSingletons();
    }

    static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected LockerSettings settings() {
        return LockerSettings.getInstance(app);
    }

    /** LockerService as the system creates it, and the weather service it starts. */
    protected LockerService startService() {
        controller = Robolectric.buildService(LockerService.class).create();
        service = controller.get();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (WeatherService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(WeatherService.class, started).create();
            }
        }
        return service;
    }

    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle(50);
    }

    /** Screen off, as the screen receiver registered by LockerService gets it. */
    protected void lock() {
        send(Intent.ACTION_SCREEN_OFF);
        idle(100);
    }

    protected View content() {
        return service.mLockerView.mContentView;
    }

    /** The next started service of that class, skipping others. */
    protected Intent nextStarted(Class<?> cls) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (cls.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /**
     * A finger drag on the view, through the given points (the view's own coordinates where it stands
     * when the finger goes down), 20 ms apart, sent through the window's root view as a touch travels.
     */
    protected static void drag(View view, float... xy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, at[0] + xy[i], at[1] + xy[i + 1], 0);
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A finger tap on the middle of the view, through the window's root view. */
    protected void tap(View view) {
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
        idle(50);
    }

    /** Swipe the pager from the guide page to page 0, the password page. */
    protected void swipeToPage0() {
        View pager = content().findViewById(R.id.locker_pager);
        float w = pager.getWidth();
        float y = pager.getHeight() / 2f;
        drag(pager, w * 0.1f, y, w * 0.3f, y, w * 0.6f, y, w * 0.9f, y, w * 0.9f, y);
        frames(1000);
    }

    /**
     * Lets the given time pass, drawing the lock view every 16 ms as the screen would: scrolls
     * and flings advance only while it is drawn.
     */
    protected void frames(long ms) {
        View view = content();
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            if (view.getParent() != null) {
                view.draw(canvas);
            }
        }
    }

    /** Is the view one of the windows the WindowManager holds? */
    protected static boolean isWindow(View view) {
        return view != null && WindowManagerGlobal.getInstance().getWindowViews().contains(view);
    }
}

/*
 * Robolectric tests, on the shared lock-test base, of the cases where the lock screen steps aside
 * and returns: an incoming call, an alarm, and opening the camera from its handle. Each test
 * starts LockerService, locks by screen-off, drives broadcasts, touches or usage events, and
 * checks isLockerShowing after letting time pass.
 */
package com.zenrinor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zenrinor.locker.trace.UsageAccessChecker;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;

public class HandOffTest extends LockTestBase {

    /**
     * Adds a component named pkg.Main with a default-category filter for the action, so intents
     * for that action resolve to it.
     */
    private void installActivity(String pkg, String action) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // 300 ms of drawn frames give the receivers time to act before the test looks.
        frames(300);
    }

    @Test
    public void ringingCallHidesLockAndItComesBackAfterTheCall() {
        startService();
        lock();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(LockerService.isLockerShowing());
        // A screen-on while the phone rings must not bring the lock back.
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(LockerService.isLockerShowing());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(LockerService.isLockerShowing());
    }

    @Test
    public void alarmHidesLockUntilItIsDone() {
        installActivity("com.android.deskclock", AlarmClock.ACTION_SHOW_ALARMS);
        startService();
        lock();
        send("com.android.deskclock.ALARM_ALERT");
        frames(300);
        assertFalse(LockerService.isLockerShowing());
        send("com.android.deskclock.ALARM_DONE");
        assertTrue(LockerService.isLockerShowing());
    }

    @Test
    public void cameraHandleOpensCameraAndLeavingItLocksAgain() throws Exception {
        installActivity("com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE);
        startService();
        lock();
        // Clears earlier activity starts so the next one read is the camera launch.
        shadowOf(app).clearNextStartedActivities();
        // a quick fling up on the camera handle: 500 px in 80 ms
        View handle = content().findViewById(R.id.camera);
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        // Points go out 20 ms apart; the last repeats the one before, so the finger lifts without
        // moving further.
        drag(handle, x, y, x, y - 125, x, y - 250, x, y - 375, x, y - 500, x, y - 500);
        frames(1200);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertFalse(LockerService.isLockerShowing());

        // the camera comes to the front, then the user leaves it for the home screen
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent("com.example.camera", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // seenInFront is a private flag of the usage checker, read by reflection; the loop waits
        // in real time, up to 50 × 100 ms = 5 s, for it to turn true.
        Field seen = UsageAccessChecker.class.getDeclaredField("seenInFront");
        seen.setAccessible(true);
        for (int i = 0; i < 50 && !(Boolean) seen.get(UsageAccessChecker.getInstance()); i++) {
            Thread.sleep(100);
        }
        idle(10);
        assertFalse(LockerService.isLockerShowing());
        // The home-screen event is stamped 1 ms later so it is the newer foreground event; the
        // loop then sleeps and idles the main looper up to 30 times, 3 s in all, until the lock
        // shows again.
        shadowOf(usage).addEvent("com.android.launcher", System.currentTimeMillis() + 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        for (int i = 0; i < 30 && !LockerService.isLockerShowing(); i++) {
            Thread.sleep(100);
            idle(10);
        }
        assertTrue(LockerService.isLockerShowing());
    }
}

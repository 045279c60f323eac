/*
 * Drives the lock-screen service under Robolectric through LockTestBase's helpers, which provide
 * the app, the service and its controller, settings, broadcast sending and looper idling. Each
 * test changes settings first, then starts the service, and only then sends screen, boot, time or
 * package broadcasts. Results are read from LockerService.isLockerShowing(), whether the locker's
 * content view is an attached window, the starts recorded by the shadow application, and the
 * stored preferences.
 */
package com.zenrinor.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.locker.daemon.DaemonService;
import com.zenrinor.locker.daemon.JobService;
import com.zenrinor.locker.trace.PackageMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LockerServiceTest extends LockTestBase {

    @Test
    public void screenOffLocksWithOverlayAndLockerActivity() {
        startService();
        lock();
        assertTrue(LockerService.isLockerShowing());
        assertTrue(isWindow(content()));
        // The lock both shows the overlay window and starts LockerActivity, and the shadow
        // application records that start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void lockIntervalLocksOnlyAfterItsSeconds() {
        // With a 5-second interval, the first screen-off is followed by a screen-on, and 6000 ms
        // with the screen on bring no lock, so a screen-on before the interval ends keeps it from
        // locking. After the second screen-off the screen is still unlocked at 4000 ms and locked
        // at 5100 ms.
        settings().setLockerIntervalTime(5);
        startService();
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_SCREEN_ON);
        idle(6000);
        assertFalse(LockerService.isLockerShowing());
        send(Intent.ACTION_SCREEN_OFF);
        idle(4000);
        assertFalse(LockerService.isLockerShowing());
        idle(1100);
        assertTrue(LockerService.isLockerShowing());
    }

    @Test
    public void lockerOffNeverLocks() {
        // With the locker turned off, neither screen-off nor screen-on shows it.
        settings().setLockerOpened(false);
        startService();
        lock();
        send(Intent.ACTION_SCREEN_ON);
        assertFalse(LockerService.isLockerShowing());
    }

    /**
     * Boots as the system would: the boot broadcast leads to a start of LockerService whose "from"
     * extra names the boot action. That recorded start intent is then used to build and start the
     * service, because Robolectric only records the start.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(50);
        Intent started = nextStarted(LockerService.class);
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getStringExtra("from"));
        // As on a device: the weather service it asks for is created only after this start.
        controller = Robolectric.buildService(LockerService.class, started).create().startCommand(0, 1);
        service = controller.get();
        idle(100);
    }

    @Test
    public void bootStartsTheServiceWhichLocks() {
        boot();
        assertTrue(LockerService.isLockerShowing());
    }

    @Test
    public void bootWithLockerOffDoesNotLock() {
        settings().setLockerOpened(false);
        boot();
        assertFalse(LockerService.isLockerShowing());
    }

    @Test
    public void keepAliveJobAndDaemonStartTheService() {
        startService();
        // Starting the service schedules a keep-alive job with id 1 that runs JobService.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(JobService.class.getName(), job.getService().getClassName());
        // A second start command brings up DaemonService.
        controller.startCommand(0, 1);
        Intent daemon = nextStarted(DaemonService.class);
        assertNotNull(daemon);

        // Each restart path leaves its own "from" value: destroying the service gives "RESTART", a
        // JobService job start gives "onStartJob", and a DaemonService start gives
        // "DaemonService".
        controller.destroy();
        assertEquals("RESTART", nextStarted(LockerService.class).getStringExtra("from"));
        Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        assertEquals("onStartJob", nextStarted(LockerService.class).getStringExtra("from"));
        Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1);
        assertEquals("DaemonService", nextStarted(LockerService.class).getStringExtra("from"));
    }

    /** After a reboot the scheduler runs the persisted job in a new process, before anything scheduled it. */
    @Test
    public void jobRunInANewProcessStartsTheServiceAndLeavesNoWorkRunning() {
        // onStartJob returning false tells the scheduler that no work is left running for this
        // job.
        boolean workLeft = Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        assertEquals("onStartJob", nextStarted(LockerService.class).getStringExtra("from"));
        assertFalse(workLeft);
    }

    @Test
    public void disabledStatusBarGetsAStripWhileLocked() throws Exception {
        settings().setStatusBarDisabled(true);
        startService();
        lock();
        // mStatusBarView is private, so it is read by reflection to check that the strip is
        // attached while locked and removed on unlock.
        Field f = LockerService.class.getDeclaredField("mStatusBarView");
        f.setAccessible(true);
        View strip = (View) f.get(service);
        assertTrue(isWindow(strip));
        swipeToPage0();
        assertFalse(LockerService.isLockerShowing());
        assertFalse(isWindow(strip));
    }

    private void packageBroadcast(String action, boolean replacing) {
        Intent intent = new Intent(action, Uri.parse("package:com.zenrinor.theme.blue"));
        // EXTRA_REPLACING marks the broadcast as one step of an update rather than an uninstall.
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        // Robolectric does not match a sent broadcast's data against the manifest's <data>, so
        // the receivers the manifest declares for it get it here.
        List<BroadcastReceiver> declared = shadowOf(app).getReceiversForIntent(intent);
        // Checking that the first declared receiver is PackageMonitor makes sure the direct
        // onReceive call below reaches the right class.
        assertEquals(PackageMonitor.class, declared.get(0).getClass());
        declared.get(0).onReceive(app, intent);
    }

    private String storedTheme() {
        // Reads the theme straight from the "locker_settings" preferences file rather than through
        // settings(), so the check sees what was actually stored.
        return app.getSharedPreferences("locker_settings", Context.MODE_PRIVATE).getString("theme_pkg_name", null);
    }

    @Test
    public void removedThemePackageFallsBackToOwnTheme() {
        startService();
        settings().setThemePkgName(app, "com.zenrinor.theme.blue");
        // A removal without EXTRA_REPLACING is an uninstall, so the stored theme falls back to the
        // app's own package name.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, false);
        assertEquals(app.getPackageName(), storedTheme());
    }

    @Test
    public void updatedThemePackageKeepsTheTheme() {
        startService();
        settings().setThemePkgName(app, "com.zenrinor.theme.blue");
        // An update arrives as removed, added and replaced, all with EXTRA_REPLACING true, and the
        // theme must survive all three.
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, true);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, true);
        packageBroadcast(Intent.ACTION_PACKAGE_REPLACED, true);
        assertEquals("com.zenrinor.theme.blue", storedTheme());
    }

    @Test
    public void clockFollowsTimeBroadcasts() {
        // The default time zone is process-wide, so it is saved here and restored in finally even
        // when an assert fails.
        TimeZone saved = TimeZone.getDefault();
        try {
            startService();
            lock();
            TextView time = (TextView) content().findViewById(R.id.time);
            // Each step moves to a zone with a half- or quarter-hour offset and sends one of the
            // three time broadcasts. The shown minutes change with each zone, for example from
            // GMT+05:30 to GMT-02:45, so the text matches only if that broadcast updated the
            // clock.
            String[] zones = {"GMT+05:30", "GMT-02:45", "GMT+09:15"};
            String[] actions = {Intent.ACTION_TIME_TICK, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED};
            for (int i = 0; i < 3; i++) {
                TimeZone.setDefault(TimeZone.getTimeZone(zones[i]));
                send(actions[i]);
                // The expected text uses the same 12- or 24-hour setting the view reads, and the
                // action is passed as the assert message so a failure names the broadcast.
                String pattern = DateFormat.is24HourFormat(app) ? "HH:mm" : "h:mm";
                assertEquals(actions[i], new SimpleDateFormat(pattern).format(new Date()), time.getText().toString());
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}

/*
 * A single process-wide instance watches one component at a time. watch stores the target, clears
 * the seen flag and stamps the start time, and notifyOnLeave or startTracking hand a handler and
 * message code to the PollTask schedule. shouldSend is the PollTask hook: it reads the newest
 * move-to-foreground event since shortly before tracking began. It holds the message while the
 * target is in front and lets it go once another package shows up after that. check, stopTracking
 * and reset all cancel the schedule, and reset also forgets the target.
 */
package com.zenrinor.locker.trace;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

/**
 * Watches the app opened from the lock screen: once that app has been seen in front and another
 * app takes its place, the message given to notifyOnLeave is sent. It reads the foreground app
 * from the usage stats, which need the usage-access permission.
 */
public class UsageAccessChecker extends PollTask {
    /**
     * Created by the first getInstance(Context); the no-argument getInstance returns null until
     * then.
     */
    private static UsageAccessChecker sInstance;

    private final Context context;
    private ComponentName target;
    /**
     * Only watch sets this back to false, so one sighting of the target lasts for the whole watch.
     */
    private boolean seenInFront;
    /**
     * Wall-clock start of the current watch; the usage query reaches back 10 seconds before it.
     */
    private long trackStart;

    private UsageAccessChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UsageAccessChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UsageAccessChecker(context);
        }
        return sInstance;
    }

    public static UsageAccessChecker getInstance() {
        return sInstance;
    }

    public UsageAccessChecker watch(ComponentName component) {
        target = component;
        seenInFront = false;
        trackStart = System.currentTimeMillis();
        return this;
    }

    public UsageAccessChecker setTarget(ComponentName component) {
        return watch(component);
    }

    public void notifyOnLeave(Handler handler, int what) {
        schedule(handler, what);
    }

    public void startTracking(Handler handler, int what) {
        schedule(handler, what);
    }

    public void stopTracking() {
        cancel();
    }

    /**
     * On a screen event the screen receiver decides about locking, so a running watch ends.
     */
    public void check() {
        cancel();
    }

    public void reset() {
        cancel();
        target = null;
    }

    public boolean needsUsageAccess(Context context) {
        // The usage-stats app op exists from API 21, so earlier releases report that no access is
        // needed.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, counts as not granted.
        return mode != AppOpsManager.MODE_ALLOWED;
    }

    private String getForegroundPackage() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // With trackStart 1,000,000 ms and now 1,005,000 ms, the window runs from 990,000 to
        // 1,006,000 ms.
        UsageEvents events = usm.queryEvents(trackStart - 10 * 1000, now + 1000);
        String pkg = null;
        UsageEvents.Event event = new UsageEvents.Event();
        // pkg is overwritten on each match, so the last MOVE_TO_FOREGROUND read wins; it stays
        // null when the window has none.
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                pkg = event.getPackageName();
            }
        }
        return pkg;
    }

    @Override
    protected boolean shouldSend(Message message) {
        // With no target there is nothing to wait for, so the message goes out at once.
        if (target == null) {
            return true;
        }
        String front = getForegroundPackage();
        if (target.getPackageName().equals(front)) {
            seenInFront = true;
            return false;
        }
        // The target must have been the newest foreground event on some earlier call. A null front
        // means the window held no foreground event, and the message is held.
        return seenInFront && front != null;
    }
}

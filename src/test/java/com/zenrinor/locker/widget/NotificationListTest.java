/*
 * Lock screen tests of the notification list. beforeLock picks only this app's package and
 * back-dates the install time. Each test then connects a NotificationListener, posts notifications
 * through its shadow and reads the titles in the RecyclerView rows. The tests cover filtering by
 * picked app, opening by tap, swiping a row away, removal from outside, replacing a notification
 * that has the same id, and the list when no ad arrives. post and active both use the listener
 * field, so connectListener must run first.
 */
package com.zenrinor.locker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.widget.notifications.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The notification list on the lock screen, fed by the notification listener service as the
 * system binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest extends LockScreenTestBase {
    /**
     * Set by connectListener; post and active read it.
     */
    private NotificationListener listener;

    @Override
    void beforeLock() {
        // The user picked this app (only) in the notification manager.
        LockerSettings.getInstance(app).setNotificationApps(new HashSet<>(Collections.singleton(app.getPackageName())));
        // The app was installed more than 30 minutes ago, so the list may ask for an ad.
        app.getSharedPreferences("sp_ad_timestamp", Context.MODE_PRIVATE).edit()
                .putLong("ad_first_install", System.currentTimeMillis() - 31 * 60 * 1000L).commit();
        // Cleared before the service is created, so the ad test counts only the hits sent from
        // locking onward.
        GoogleAnalytics.getSentHits().clear();
    }

    /** The system binds the listener once notification access is granted. */
    private void connectListener() {
        listener = Robolectric.buildService(NotificationListener.class).create().get();
        // The connect callback is called directly, as the system would after binding, and the
        // looper then runs 100 ms for the work it posts.
        listener.onListenerConnected();
        idleFor(100);
        // Activities started on connecting are dropped, so a test sees only the ones it starts.
        shadowOf(app).clearNextStartedActivities();
    }

    /** An app posts a notification (as apps targeting N+ do: no contentView) and the system tells the listener. */
    private StatusBarNotification post(String pkg, int id, String title, long when) {
        // The id is also the request code and the sms: number, so each notification gets its own
        // intent: id 1 gives sms:1, which the tap test checks.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + id));
        Notification n = new Notification.Builder(app).setSmallIcon(R.drawable.logo_notify)
                .setContentTitle(title).setContentText("text of " + title).setWhen(when)
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE)).build();
        n.contentView = null;
        // The shadow stores the notification as active under pkg and id, and returns its key.
        String key = shadowOf(listener).addActiveNotification(pkg, id, n);
        // The listener is handed the same StatusBarNotification that getActiveNotifications
        // reports.
        StatusBarNotification sbn = active(key);
        listener.onNotificationPosted(sbn);
        // 100 ms of looper time lets the list update before rows are read.
        idleFor(100);
        return sbn;
    }

    private StatusBarNotification active(String key) {
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) return sbn;
        }
        // Returns null when no active notification has the key.
        return null;
    }

    private RecyclerView list() {
        return find(R.id.notifications);
    }

    private static void texts(View view, List<String> out) {
        // A pre-order walk: a view's own text comes before its children's, so out lists the texts
        // top-down.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The titles shown, one per row. */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list();
        // getChildCount counts only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            // A row's first text is taken as its title; a row with no TextView gives "".
            titles.add(row.isEmpty() ? "" : row.get(0));
        }
        return titles;
    }

    private void swipe(View row, int dx) {
        RecyclerView list = list();
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the row's centre, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each adding dx/10: with dx = −400, x goes from the centre
            // minus 40 to the centre minus 400, and the up follows at 110 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // One second lets the swipe animation and the row removal finish.
        idleFor(1000);
    }

    @Test
    public void showsThePostedNotificationsOfPickedAppsOnly() {
        connectListener();
        post(app.getPackageName(), 1, "Anna", 1000);
        post("com.other.app", 2, "Other", 2000);
        post(app.getPackageName(), 3, "Ben", 3000);
        // The other app's notification is active too, but only the picked package reaches the
        // list.
        assertEquals(3, listener.getActiveNotifications().length);
        // Here the rows appear in posting order, Anna before Ben.
        assertEquals(List.of("Anna", "Ben"), rows());
    }

    @Test
    public void tappingARowOpensItHidesTheLockAndRemovesIt() {
        connectListener();
        post(app.getPackageName(), 1, "Anna", 1000);
        post(app.getPackageName(), 2, "Ben", 2000);

        // Row 0 is Anna, so the opened intent is the one posted with id 1.
        list().getChildAt(0).performClick();
        idleFor(100);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("sms:1"), opened.getData());
        // The tapped row leaves the list, and its notification is no longer active.
        assertEquals(List.of("Ben"), rows());
        assertEquals(1, listener.getActiveNotifications().length);
        // The lock pages back to its first page and steps aside.
        frames(2000);
        assertFalse(LockerService.isLockerShowing());
    }

    @Test
    public void swipingARowAwayCancelsTheNotification() {
        connectListener();
        post(app.getPackageName(), 1, "Anna", 1000);
        post(app.getPackageName(), 2, "Ben", 2000);

        RecyclerView list = list();
        // Row 1 is Ben; swiping left by the full list width dismisses it.
        swipe(list.getChildAt(1), -list.getWidth());
        assertEquals(List.of("Anna"), rows());
        assertEquals(1, listener.getActiveNotifications().length);
        // The notification left active is id 1, Anna; the swipe cancelled Ben's.
        assertEquals(1, listener.getActiveNotifications()[0].getId());
        // Unlike a tap, a swipe opens nothing.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aNotificationRemovedElsewhereLeavesTheList() {
        connectListener();
        post(app.getPackageName(), 1, "Anna", 1000);
        StatusBarNotification ben = post(app.getPackageName(), 2, "Ben", 2000);

        // Cancelling drops the notification from the active set; onNotificationRemoved is the
        // callback the list reacts to.
        listener.cancelNotification(ben.getKey());
        listener.onNotificationRemoved(ben);
        idleFor(100);
        assertEquals(List.of("Anna"), rows());
    }

    @Test
    public void anUpdatedNotificationShowsItsNewText() {
        connectListener();
        StatusBarNotification first = post(app.getPackageName(), 1, "1 new message", 1000);
        // Same package and id: the old notification is cancelled and the new post replaces it,
        // giving one row, not two.
        listener.cancelNotification(first.getKey());
        post(app.getPackageName(), 1, "2 new messages", 5000);
        assertEquals(List.of("2 new messages"), rows());
    }

    /** The list asks for an ad; the ad stand-in has none to give, and the list stays as it is. */
    @Test
    public void withNoAdToFillTheListShowsNoAdRow() {
        connectListener();
        post(app.getPackageName(), 1, "Anna", 1000);
        // Another second passes for the ad request to be made and to fail.
        idleFor(1000);

        boolean asked = false;
        // The hits are copied first, so the loop does not walk the live collection.
        for (Map<String, String> hit : new ArrayList<>(GoogleAnalytics.getSentHits())) {
            // A hit with event "ad_noti_refresh" and label "error" records a failed ad request;
            // one such hit is enough to set asked.
            asked |= "ad_noti_refresh".equals(hit.get("&ea")) && "error".equals(hit.get("&el"));
        }
        assertTrue(asked);
        assertEquals(List.of("Anna"), rows());
        // A single adapter item, of view type 1: the notification row is the only item, with
        // nothing added after it.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(1, list().getAdapter().getItemViewType(0));
    }
}

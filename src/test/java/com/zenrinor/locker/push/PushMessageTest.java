/*
 * Feeds Firebase intents straight into MyFirebaseMessagingService and MyFirebaseInstanceIDService
 * under Robolectric, then checks the posted notification and the chain of activities its tap
 * starts. deliver() builds the message intent, and tap() fires the content intent and builds
 * NotificationReceiveActivity and then SettingsActivity by hand. startedActivity() then drains the
 * remaining recorded starts to find the final destination. The click_action decides the outcome:
 * theme_update, url, or anything else.
 */
package com.zenrinor.locker.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenrinor.locker.R;
import com.zenrinor.locker.settings.SettingsActivity;
import com.zenrinor.store.ThemeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A message as Firebase hands it to the service: the message bundle, action MESSAGING_EVENT. */
    static void deliver(String clickAction, String data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The title and body go under gcm.notification.* keys and the other fields as top-level
        // extras, and "data" is added only when one is given, so messages without it lack the key.
        message.putExtra("google.message_id", "0:1500000000000000");
        message.putExtra("gcm.notification.title", "New themes");
        message.putExtra("gcm.notification.body", "Five new themes are in the store");
        message.putExtra("click_action", clickAction);
        message.putExtra("message_id", "spring_sale");
        if (data != null) message.putExtra("data", data);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Follows a notification tap as the system would: the pending intent, then each activity it starts. */
    private Intent tap(Notification notification) throws Exception {
        // Sending the pending intent only records an activity start, so each activity is built by
        // hand to run its onCreate and record the next start.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationReceiveActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(NotificationReceiveActivity.class, tapped).create();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(SettingsActivity.class, settings).create();
        return settings;
    }

    private Intent startedActivity(String className, String action) {
        Intent intent;
        // Consumes recorded starts until one matches by class name or by action; non-matching
        // starts are dropped, and null is returned once none is left.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (className != null && intent.getComponent() != null
                    && className.equals(intent.getComponent().getClassName())) return intent;
            if (action != null && action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** Job 3: a theme_update message posts the notification; its tap opens the theme store. */
    @Test
    public void themeUpdateMessagePostsNotificationThatOpensStore() throws Exception {
        deliver("theme_update", null);

        // The theme_update notification is looked up under id 10000.
        Notification notification = shadowOf(notifications()).getNotification(10000);
        assertNotNull(notification);
        assertEquals("New themes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Five new themes are in the store",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.logo_notify, notification.getSmallIcon().getResId());
        // FLAG_AUTO_CANCEL makes the notification go away when tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        tap(notification);
        // The store screen is started after SettingsActivity, so it is found among the later
        // starts.
        assertNotNull(startedActivity(ThemeListActivity.class.getName(), null));
    }

    /** A url message: the tap opens its address. */
    @Test
    public void urlMessageTapOpensAddress() throws Exception {
        deliver("url", "https://news.example/spring");

        // Exactly one notification is posted, so the test takes it by position without needing its
        // id.
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        tap(shadowOf(notifications()).getAllNotifications().get(0));
        // The tap ends in an ACTION_VIEW intent whose data is the message's "data" value.
        Intent view = startedActivity(null, Intent.ACTION_VIEW);
        assertNotNull(view);
        assertEquals(Uri.parse("https://news.example/spring"), view.getData());
    }

    /** Messages with another click action post nothing. */
    @Test
    public void otherMessagePostsNothing() {
        // A click action other than theme_update or url posts no notification.
        deliver("promo", null);
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    /** A token refresh, started as Firebase starts it, reaches MyFirebaseInstanceIDService. */
    @Test
    public void tokenRefreshReachesInstanceIdService() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // The log line contains the current token, so finding this exact text under the service's
        // tag shows the refresh reached it.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseIIDService")) {
            logged |= item.msg.equals("Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        }
        assertTrue(logged);
    }
}

/*
 * Opens the notification-management page of SettingsActivity with usage access and the
 * notification listener granted and three launcher activities installed, then checks the app list
 * and the stored choice. Two of the activities share the Mail package, and the list has one row
 * per package. Toggling a row and pressing back writes the checked packages to the
 * "notification_apps" string set in "locker_settings".
 */
package com.zenrinor.locker.settings;

import static com.zenrinor.locker.settings.SettingsTestSupport.app;
import static com.zenrinor.locker.settings.SettingsTestSupport.clickRow;
import static com.zenrinor.locker.settings.SettingsTestSupport.idle;
import static com.zenrinor.locker.settings.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;

import com.zenrinor.locker.R;
import com.zenrinor.locker.widget.notifications.NotificationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationManagerTest {

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.freshProcess();
        // The page is opened with usage access granted and NotificationListener named in
        // enabled_notification_listeners.
        SettingsTestSupport.setUsageAccess(true);
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/" + NotificationListener.class.getName());
        addLauncherActivity("com.example.mail", "com.example.mail.Inbox", "Mail");
        addLauncherActivity("com.example.mail", "com.example.mail.Compose", "Mail");
        addLauncherActivity("com.android.mms", "com.android.mms.Conversations", "Messages");
    }

    private static void addLauncherActivity(String pkg, String cls, String label) {
        // Each entry answers the launcher query (ACTION_MAIN with CATEGORY_LAUNCHER), and
        // nonLocalizedLabel gives the row its text without needing resources.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    private static CheckedTextView row(RecyclerView list, int position) {
        // Rows are found by adapter position, so they must already be laid out, and each row's
        // checkbox text is the app label.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox);
    }

    private static Set<String> storedApps() {
        return app().getSharedPreferences("locker_settings", 0).getStringSet("notification_apps", null);
    }

    @Test
    public void launcherAppsAreListedOnceAndTheirChoiceIsStored() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        clickRow(activity, "key_notification_manage");
        RecyclerView list = shown(activity).getView().findViewById(R.id.notification_recycler_view);
        // Three activities from two packages give two rows, with Messages listed before Mail on
        // this first opening.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Messages", row(list, 0).getText().toString());
        assertEquals("Mail", row(list, 1).getText().toString());

        ((android.view.View) row(list, 1).getParent()).performClick();
        idle();
        assertTrue(row(list, 1).isChecked());
        activity.onBackPressed();
        idle();
        // Backing out stores the checked set, which holds only the Mail package.
        assertEquals(Set.of("com.example.mail"), storedApps());

        clickRow(activity, "key_notification_manage");
        list = shown(activity).getView().findViewById(R.id.notification_recycler_view);
        // On reopening, Mail is at position 0 and is still checked from the stored set.
        assertEquals("Mail", row(list, 0).getText().toString());
        assertTrue(row(list, 0).isChecked());
        ((android.view.View) row(list, 0).getParent()).performClick();
        activity.onBackPressed();
        idle();
        assertFalse(storedApps().contains("com.example.mail"));
    }
}

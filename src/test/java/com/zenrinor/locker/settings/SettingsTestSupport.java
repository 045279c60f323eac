package com.zenrinor.locker.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.LockerSettings;
import com.zenrinor.locker.R;
import com.zenrinor.locker.theme.LockerTheme;
import com.zenrinor.locker.trace.UsageAccessChecker;
import com.zenrinor.locker.widget.notifications.NotificationListener;
import com.zenrinor.util.PermissionHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared steps of the settings tests: a fresh process state and taps on real views. */
final class SettingsTestSupport {
    private SettingsTestSupport() {}

    /** Each test is a new process: the app's singletons from an earlier test are dropped. */
    static void freshProcess() throws Exception {
        clear(LockerSettings.class, "instance");
        clear(LockerTheme.class, "instance");
        clear(UsageAccessChecker.class, "sInstance");
        clear(LockerService.class, "sInstance");
        clear(PermissionHelper.class, "sTipsView");
        clear(NotificationListener.class, "instance");
        Field count = LockerService.class.getDeclaredField("sUnlockCount");
        count.setAccessible(true);
        count.setInt(null, 0);
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** What LockerSettings has stored. */
    static SharedPreferences stored() {
        return app().getSharedPreferences("locker_settings", 0);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUsageAccess(boolean granted) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** Runs what is posted, including the frames that lay out new views. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The fragment now shown in the settings content container. */
    static Fragment shown(Activity activity) {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.content);
    }

    /** A tap on the main settings row with this key. */
    static void clickRow(Activity activity, String key) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Taps the keypad keys (password_key_text cells tagged with their value) for each digit. */
    static void typeKeys(View root, String digits) {
        ViewGroup grid = root.findViewById(R.id.password_keyboard);
        for (char c : digits.toCharArray()) {
            View key = null;
            for (int i = 0; i < grid.getChildCount() && key == null; i++) {
                View cell = grid.getChildAt(i).findViewById(R.id.password_key_text);
                if (Integer.valueOf(c - '0').equals(cell.getTag())) {
                    key = cell;
                }
            }
            if (key == null) {
                throw new AssertionError("no key " + c);
            }
            key.performClick();
        }
        idle();
    }
}

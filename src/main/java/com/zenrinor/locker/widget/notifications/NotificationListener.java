/*
 * System notification listener service that feeds the active notifications into
 * NotificationAdapter. The live service sits in a static field while it exists. Every post,
 * removal, creation and connection calls handleNotificationChange, which reloads the full active
 * list, but only when the adapter exists and LockerService reports that it is running.
 * notifyDataChanged lets other code force a reload and falls back to an ad-only update when no
 * service is alive. isListenerEnabled reads the secure setting to check whether the user granted
 * notification access.
 */
package com.zenrinor.locker.widget.notifications;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.util.IntentHelper;
import com.zenrinor.locker.LockerService;
import com.zenrinor.locker.settings.SettingsActivity;

import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public class NotificationListener extends NotificationListenerService {
  /**
   * Set in onCreate and cleared in onDestroy, so it is null while no service is alive.
   */
  private static NotificationListener instance;
  private Map<String, Integer> packageCounts = new HashMap<String, Integer>();

  public NotificationListener() {
    Log.d(this.getClass().getSimpleName(), "newInstance");
  }

  public static NotificationListener getInstance() {
    return instance;
  }

  public static void notifyDataChanged(Context context) {
    if (instance != null) {
      instance.handleNotificationChange(null);
    } else {
      NotificationAdapter adapter = NotificationAdapter.getInstance();
      if (adapter != null) {
        // Passing null gives the adapter a list with only the ad item.
        adapter.setNotifications(context, null);
      }
    }
    Log.d(NotificationListener.class.getSimpleName(), "notifyDataChanged");
  }

  /**
   * Determines whether this app is enabled as a notification listener.
   *
   * @return true if this is an enabled notification listener,
   * otherwise false.
   */
  public static boolean isListenerEnabled(Context context) {
    String packageName = context.getPackageName();

    // The setting holds flattened component names separated by colons; an entry from this package
    // counts whatever its class name is.
    String flat = Settings.Secure.getString(context.getContentResolver(),
        "enabled_notification_listeners");
    if (!TextUtils.isEmpty(flat)) {
      final String[] names = flat.split(":");
      for (int i = 0; i < names.length; i++) {
        // Entries that do not parse give null and are skipped.
        final ComponentName cn = ComponentName.unflattenFromString(names[i]);
        if (cn != null) {
          if (cn.getPackageName().equals(packageName)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public void handleNotificationChange(StatusBarNotification sbn) {
    Log.d(this.getClass().getSimpleName(), "handleMessageChange");
    // isCreated is checked first so that this method never creates the adapter just to fill it.
    if (NotificationAdapter.isCreated() && LockerService.isRunning()) {
      NotificationAdapter adapter = NotificationAdapter.getInstance();
      if (adapter != null) {
        try {
          // The whole active list is loaded each time; any exception from loading or applying it
          // is logged instead of escaping the service callback.
          adapter.setNotifications(this, getActiveNotifications());
        } catch (Exception e) {
          Log.e(getClass().getSimpleName(), e.getMessage(), e);
        }
      }
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    handleNotificationChange(null);
    Log.d(this.getClass().getSimpleName(), "onCreate");

    // When SettingsActivity reports that it is running, it is started again with flags that bring
    // its existing task or instance to the front.
    if (SettingsActivity.isRunning) {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.setClass(this, SettingsActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
          |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      IntentHelper.startActivitySafe(this, intent);
    }
  }

  /**
   * getActiveNotifications() gives the list only once the system has connected the listener, so
   * the list is loaded again here.
   */
  @Override
  public void onListenerConnected() {
    super.onListenerConnected();
    handleNotificationChange(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    instance = null;
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
    Log.d(this.getClass().getSimpleName(), "onNotificationPosted");
    // The posted notification itself is not used; the full active list is reloaded.
    handleNotificationChange(sbn);
  }

  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
    Log.d(this.getClass().getSimpleName(), "onNotificationRemoved");
    packageCounts.remove(sbn.getPackageName());
    handleNotificationChange(sbn);
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(getClass().getSimpleName(), "onStartCommand");
    return super.onStartCommand(intent, flags, startId);
  }
}

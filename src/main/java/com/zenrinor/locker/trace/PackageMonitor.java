package com.zenrinor.locker.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrinor.locker.LockerService;
import com.zenrinor.store.model.ThemeDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives package broadcasts. Every action goes to LockerService, but listeners hear only about
 * packages whose name starts with "com.zenrinor.theme".
 */
public class PackageMonitor extends BroadcastReceiver {
  private static List<PackageListener> listeners = new ArrayList<PackageListener>();

  public static void addListener(PackageListener listener) {
    // A listener added twice is stored once, so it gets one call per event.
    if (!listeners.contains(listener)) listeners.add(listener);
  }

  public static void removeListener(PackageListener listener) {
    listeners.remove(listener);
  }

  @Override public void onReceive(Context context, Intent intent) {
    LockerService.start(context, intent.getAction());
    // An update sends REMOVED with EXTRA_REPLACING before ADDED and REPLACED: the package stays, so
    // its theme must not be dropped.
    if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
        && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
      return;
    }
    // The package name is the scheme-specific part of the broadcast's "package:" data URI.
    String packageName = intent.getData().getEncodedSchemeSpecificPart();
    if (packageName.startsWith("com.zenrinor.theme")) {
      Log.d(getClass().getSimpleName(), intent.getAction() + packageName + "@" + listeners.size());
      for (int i = 0; i < listeners.size(); i++) {
        listeners.get(i).onPackageChanged(intent.getAction(), packageName);
      }

      ThemeDao instance = ThemeDao.getInstance();
      // Skipped when no ThemeDao instance exists yet, so the status is set only if one was already
      // created.
      if (instance != null) {
        instance.setLocalThemeStatus(true);
      }
    }
  }
}

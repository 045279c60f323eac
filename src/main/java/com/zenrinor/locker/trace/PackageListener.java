package com.zenrinor.locker.trace;

/**
 * Called only for packages whose name starts with "com.zenrinor.theme". It gets the intent
 * action and the package name.
 */
public interface PackageListener {
  void onPackageChanged(String action, String packageName);
}

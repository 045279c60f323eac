/*
 * Tells the companion launcher and locker apps which theme package to apply, by broadcasting an
 * action that carries the theme package name and the target app's package. The launcher broadcast
 * is sent only when a launch intent for the launcher resolves, and the launcher is then started in
 * a new task. The locker broadcast is sent with no such check.
 */
package com.zenrinor.store.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class ApplyThemeUtils {

    public static final String LAUNCHER_PACKAGE_NAME = "com.zenrinor.launcher";
    public static final String LAUNCHER_BROADCAST_NAME = "com.zenrinor.launcher.themes.themeaction";

    public static final String LOCKER_PACKAGE_NAME = "com.zenrinor.locker";
    public static final String LOCKER_BROADCAST_NAME = "com.zenrinor.locker.themes.themeaction";

    public static final String SP_NAME_LOCKER = "locker_settings";
    public static final String SP_KEY_THEME_PKG_NAME = "theme_pkg_name";

    private static Intent getZenriNorIntent(Context context) {
        PackageManager manager = context.getPackageManager();
        // Returns null when the launcher is not installed or has no launch activity, and that null
        // is what skips the launcher path.
        return manager.getLaunchIntentForPackage(LAUNCHER_PACKAGE_NAME);
    }

    public static void sendApplyLauncherThemeBroadcast(Context context, String themePackageName) {
        Intent intent = getZenriNorIntent(context);
        if (intent != null) {
            sendApplyThemeBroadcast(context, themePackageName, LAUNCHER_BROADCAST_NAME, LAUNCHER_PACKAGE_NAME);
            // NEW_TASK is required because the given context may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void sendApplyLockerThemeBroadcast(Context context, String themePackageName) {
        sendApplyThemeBroadcast(context, themePackageName, LOCKER_BROADCAST_NAME, LOCKER_PACKAGE_NAME);
    }

    private static void sendApplyThemeBroadcast(Context context, String themePackageName,
                                                String broadcastName, String packageName) {
        // Only the action is set, with no target package, so delivery depends on which receivers
        // match that action; the "launcher" extra names the intended app.
        Intent intent = new Intent(broadcastName);
        intent.putExtra("theme_package_name", themePackageName);
        intent.putExtra("launcher", packageName);
        Log.d(ApplyThemeUtils.class.getSimpleName(), "sendApplyThemeBroadcast to " + packageName);
        context.sendBroadcast(intent);
    }
}

/*
 * Runtime-permission checks, plus guide flows that open a system settings screen and lay a tip
 * overlay over it. showGuide starts the settings activity for a result, then adds a shared tip
 * view as an overlay window that is full width and has a fixed height. It passes a 5000 ms delay
 * to OverlayWindows.showWindowDelayed. The notification-listener and usage-access guides differ
 * only in their intent and tip text.
 */
package com.zenrinor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrinor.locker.R;
import com.zenrinor.locker.util.Analytics;

public class PermissionHelper {

    /**
     * One tip view, inflated with the application context, is shared by every guide, so its text
     * is set again on each call.
     */
    private static View sTipsView;

    public static void showNotificationGuide(Activity activity, int requestCode){
        showGuide(activity, new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), requestCode,
                R.string.notification_guide_label);
    }

    public static void showGuide(Activity parent, Intent intent, int requestCode, int textId){
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        IntentHelper.startActivityForResultSafe(parent, intent, requestCode);

        WindowManager wm = (WindowManager) parent.getSystemService(Context.WINDOW_SERVICE);
        if (sTipsView == null) {
            sTipsView = LayoutInflater.from(parent.getApplicationContext())
                    .inflate(R.layout.notification_guide_tips, null);
        }
        ((TextView)sTipsView.findViewById(R.id.tips)).setText(textId);
        OverlayWindows.addOverlayWindow(wm, sTipsView, WindowManager.LayoutParams.MATCH_PARENT,
                parent.getResources().getDimensionPixelSize(R.dimen.notification_tips_height));
        OverlayWindows.showWindowDelayed(sTipsView, 5 * 1000);

        Analytics.sendEventWithLabel("permission", "show_tips", intent.getAction());
    }

    /**
     * Returns true when a request was made, that is, when the permission was missing. The answer
     * arrives later in the activity's permission-result callback with request code 0.
     */
    public static boolean requestPermission(Activity activity, String permission) {
        boolean needPermission = !hasPermission(activity, permission);
        if (needPermission) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{permission},
                    0);
            Analytics.sendEventWithLabel("permission", "request_permission", permission);
        }
        return needPermission;
    }

    /**
     * Below API 23 permissions are granted at install, so the result is true; a null context also
     * yields true.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < 23 || context == null) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void showUsageAccessGuide(Activity activity, int requestCode) {
        showGuide(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode,
                R.string.usage_access_guide_label);
    }

}

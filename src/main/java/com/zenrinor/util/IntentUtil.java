package com.zenrinor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.util.Log;

import java.util.List;

public class IntentUtil {

    public static Intent getAlarmIntent() {
        String action;
        if (Build.VERSION.SDK_INT >= 19) {
            action = AlarmClock.ACTION_SHOW_ALARMS;
        } else {
            action = AlarmClock.ACTION_SET_ALARM;
        }
        return new Intent(action);
    }

    public static Intent getCameraIntent(Activity activity) {
        PermissionHelper.requestPermission(activity, Manifest.permission.CAMERA);
        return new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
    }


    /**
     * Retrieves a calculator launch intent for an installed package.
     * @param context The Context
     * @return Intent The launch Intent for the found calculator app.  null if not found
     */
    static public Intent getCalculatorLaunchIntent(Context context) {
        Intent launch = null;

        PackageInfo pi = findInstalledPackage(context, "calculator");
        if (pi != null) {
            launch = context.getPackageManager().getLaunchIntentForPackage(pi.packageName);
        }

        return launch;
    }


    /**
     * Look for installed package which contains the keyword
     * @param context
     * @param keyword
     * @return matched package info
     */
    static public PackageInfo findInstalledPackage(Context context, String keyword) {
        PackageInfo pi = null;
        // get list of installed packages
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);

        // try to find a package that matches keyword
        int count = packages.size();
        for (int i = 0; i < count; i++) {
            pi = packages.get(i);
            Log.d(IntentUtil.class.getSimpleName(), pi.packageName);
            String lowerCasePackage = pi.packageName.toLowerCase();
            if (lowerCasePackage.contains(keyword)) {
                // package found
                return pi;
            }
        }

        return null;    // not found
    }

    /**
     * Retrieves an Intent launch data structure for the system calculator
     * @param context The Context
     * @return Intent The launch Intent for the default or found calculator app
     */
    static public Intent getCalculatorIntent(Context context)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        // Try the stock calculator first
        intent.setClassName("com.android.calculator2","com.android.calculator2.Calculator");
        if (!IntentHelper.hasActivity(context, intent)) {
            // Search for an installed calculator package
            intent = getCalculatorLaunchIntent(context);
            if (intent == null) {
                // last shot
                intent = new Intent("org.openintents.action.CALCULATOR");
            }
        }
        return intent;

    }

}

package com.zenrinor.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenrinor.locker.LockerService;

/**
 * Starts, registers and sends with every failure logged instead of thrown.
 */
public class IntentHelper {
    private static final String TAG = IntentHelper.class.getSimpleName();

    public static boolean startServiceSafe(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public static boolean startActivitySafe(Context context, Intent intent) {
        try {
            // A service or the application context can only start an activity in a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public static boolean startActivityByClass(Context context, Class<?> cls) {
        return startActivitySafe(context, new Intent(context, cls));
    }

    public static boolean startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return false;
        }
    }

    public static ComponentName resolveActivityFor(Context context, Intent intent) {
        try {
            return intent.resolveActivity(context.getPackageManager());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /** Is an installed activity there for the intent? (resolveActivityFor answers an explicit intent's component unchecked.) */
    public static boolean hasActivity(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static void registerReceiverSafe(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // The alarm and system broadcasts come from other apps, so the receiver is exported.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void unregisterReceiverSafe(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void sendBroadcastSafe(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void logBundle(Bundle bundle, String tag) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Log.d(tag, key + "=" + bundle.get(key));
        }
    }

    /**
     * Opens the intent's activity over the lock screen: the locker hides and comes back when the
     * activity is left. False when the service is not running.
     */
    public static boolean sendToLocker(Intent intent) {
        LockerService service = LockerService.getInstance();
        if (service == null || intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return service.startLocalActivity(intent, 300);
    }
}

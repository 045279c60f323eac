/*
 * Static helpers for screen geometry and the system keyguard. Dimension lookups read framework
 * dimens by name, and navigation-bar detection compares the real display size with the usable
 * size. dismissKeyguard asks the window manager, reached through a private field via ReflectUtil,
 * to dismiss the keyguard, then disables it with a KeyguardLock held in a static field until
 * restoreKeyguard re-enables and drops it. isKeyguardSecure chooses between the public
 * KeyguardManager check and the internal LockPatternUtils depending on API level.
 */
package com.zenrinor.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.IWindowManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.internal.widget.LockPatternUtils;

public class DeviceUtil {

    /**
     * The one lock held between disableKeyguard and restoreKeyguard; it is reused so repeated
     * disables don't create new locks.
     */
    private static KeyguardManager.KeyguardLock sKeyguardLock;

    public static int getNavigationBarHeight(Context context) {
        return getDimensionByName(context, "navigation_bar_height");
    }

    /**
     * Looks up a dimen in the "android" package by name. getIdentifier returns 0 for an unknown
     * name, and getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getDimensionByName(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


    /**
     * Does nothing when no lock is held. Clearing the field lets a later disableKeyguard create a
     * new lock.
     */
    public static void restoreKeyguard() {
        if (sKeyguardLock != null) {
            sKeyguardLock.reenableKeyguard();
            sKeyguardLock = null;
        }
    }


    /**
     * On API 19 and 20 the status bar is made translucent. On 21 and newer that flag is cleared
     * again, and the layout instead extends under a transparent status bar whose background the
     * window draws. Both paths leave content behind the status bar.
     */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = w.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * getRealMetrics gives the whole panel and getMetrics the area left after system decorations;
     * a gap in either dimension counts as a navigation bar. Example: real 1080x1920 against usable
     * 1080x1794 leaves a gap of 126, so true. Below KitKat or with a null manager the result is
     * false.
     */
    public static boolean hasNavigationBar(WindowManager windowManager) {
        int realWidth, realHeight;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || windowManager == null) {
            return false;
        }
        Display display = windowManager.getDefaultDisplay();

        //New way of getting real height and width
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);

        realWidth = realMetrics.widthPixels;
        realHeight = realMetrics.heightPixels;
        // Get the real dimensions using old way
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        int displayWidth = metrics.widthPixels;
        // The difference is the area behind the navigation bar
        int realDisplayHeight = realHeight - displayHeight;
        int realDisplayWidth = realWidth - displayWidth;
        if (realDisplayHeight > 0 || realDisplayWidth > 0) {
            return true; // has navigation bar
        } else {
            return false; // has no navigation bar
        }
    }

    public static int getStatusBarHeight(Context context) {
        return getDimensionByName(context, "status_bar_height");
    }

    /**
     * Uses real metrics, so the result includes any navigation bar and does not depend on
     * orientation; for example, 1080x1920 gives 1920 either way.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenLongestSide(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getRealMetrics(dm);
        return dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels;
    }

    public static boolean checkNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        return DeviceUtil.hasNavigationBar(windowManager);
    }

    /**
     * On API 18 and newer, reads the KeyguardManager's private mWM field by reflection and calls
     * dismissKeyguard on it. Any failure, including a null field value, is caught and logged. On
     * every API level it then disables the keyguard through the shared KeyguardLock.
     */
    @SuppressLint("NewApi")
    public final static void dismissKeyguard(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            IWindowManager wm = (IWindowManager) ReflectUtil.getFieldValue(keyguardManager, "mWM");
            try {
                wm.dismissKeyguard(null, null);
                Log.d(DeviceUtil.class.getSimpleName(), "dismissKeyguard");
            } catch (Exception e) {
                Log.e(DeviceUtil.class.getSimpleName(), e.toString());
            }
        }
        disableKeyguard(context);
    }

    public static boolean isKeyguardSecure(Context context) {
        // Built on every call, even when the API 23 path does not use it.
        LockPatternUtils lockPatternUtils = new LockPatternUtils(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // isKeyguardSecure excludes the slide lock case.
            return km.isKeyguardSecure();
        } else {
            return lockPatternUtils.isSecure(UserHandle.myUserId());
        }

    }

    /**
     * Creates the KeyguardLock once, with a tag that ends in the current time, and disables the
     * keyguard through it on each call.
     */
    private final static void disableKeyguard(Context context) {
        if (sKeyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            sKeyguardLock = keyguardManager
                    .newKeyguardLock("my_lockscreen" + System.currentTimeMillis());
        }
        sKeyguardLock.disableKeyguard();
        Log.d(DeviceUtil.class.getSimpleName(), "disableKeyguard");
    }

}

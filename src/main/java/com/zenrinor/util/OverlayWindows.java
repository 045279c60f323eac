package com.zenrinor.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zenrinor.locker.LockerSettings;

/**
 * Adds and removes the system overlay windows: the full-screen lock view, the status-bar strip
 * that blocks pulling down the shade, and the tips strip shown over a settings screen.
 */
public class OverlayWindows {

    private static int overlayType() {
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    private static WindowManager windowManager(View view) {
        return (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static boolean addWindow(WindowManager wm, View view, WindowManager.LayoutParams lp) {
        if (view == null || view.getParent() != null) {
            return false;
        }
        try {
            wm.addView(view, lp);
            return true;
        } catch (Exception e) {
            Log.e(OverlayWindows.class.getSimpleName(), e.toString());
            return false;
        }
    }

    /**
     * The lock view: full screen and focusable, so BACK and the emergency key combo reach it.
     */
    public static void showWindow(View view) {
        if (view == null) {
            return;
        }
        int flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        if (LockerSettings.getInstance(view.getContext()).isStatusBarHidden()) {
            flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                overlayType(), flags, PixelFormat.TRANSLUCENT);
        addWindow(windowManager(view), view, lp);
    }

    public static void removeWindow(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            windowManager(view).removeViewImmediate(view);
        } catch (Exception e) {
            Log.e(OverlayWindows.class.getSimpleName(), e.toString());
        }
    }

    /**
     * A strip at the top that takes no focus but swallows the touches meant for the status bar.
     */
    public static void addSystemWindow(WindowManager wm, View view, int width, int height) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        addWindow(wm, view, lp);
    }

    /**
     * A strip at the top that only shows text: touches pass through to the screen below.
     */
    public static void addOverlayWindow(WindowManager wm, View view, int width, int height) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, overlayType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP;
        addWindow(wm, view, lp);
    }

    /**
     * Keeps the window for the given time, then removes it.
     */
    public static void showWindowDelayed(final View view, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                removeWindow(view);
            }
        }, delay);
    }
}

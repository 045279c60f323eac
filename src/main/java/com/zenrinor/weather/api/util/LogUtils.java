/*
 * Debug logging helpers that write through Android's Log under a given tag or the default
 * WEATHER_TAG.
 */
package com.zenrinor.weather.api.util;

import android.util.Log;

/**
 * Weather Logging Util class
 */
public class LogUtils {
    public static final String WEATHER_TAG = "SwA";

    public static boolean DEBUG = true;

    public static void LOGD(final String message) {
        LOGD(WEATHER_TAG, message);
    }

    public static void LOGD(final String tag, String message) {
        // Both the DEBUG flag and the platform's level for this tag must allow debug output before
        // anything is written.
        if (DEBUG && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void LOGD(final String tag, String message, Throwable cause) {
        if (DEBUG && Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, cause);
        }
    }
}

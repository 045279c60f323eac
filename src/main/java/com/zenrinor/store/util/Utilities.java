/*
 * Static helpers that launch activities and log ActivityNotFoundException and SecurityException
 * instead of throwing them, plus a dp-to-pixel conversion.
 */
package com.zenrinor.store.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

public class Utilities {
    private static final String TAG = "Utilities";

    /**
     * A missing or forbidden target is logged instead of crashing the caller.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Unable to launch " + intent, e);
        }
    }

    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        // Same contract as the context version, with the result delivered to this fragment; other
        // exceptions still propagate.
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "Unable to launch " + intent, e);
        }
    }

    public static int pxFromDp(int dp, DisplayMetrics metrics) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5,
        // rounded to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}

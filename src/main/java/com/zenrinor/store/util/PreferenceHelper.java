/*
 * Reads one string from named private preferences, giving defValue when the key is absent.
 */
package com.zenrinor.store.util;

import android.content.Context;

public class PreferenceHelper {
    public static String readString(Context context, String prefsName, String key, String defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}

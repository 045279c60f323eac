/*
 * Checks one runtime permission and starts the system request when it is missing. It returns true
 * only when the permission is already granted; on false, the answer arrives later through
 * onRequestPermissionsResult with the given request code. The two overloads differ in who makes
 * the request: an Activity, or a support Fragment that then receives the result itself.
 */
package com.zenrinor.store.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Request codes for callers to pass in, so they can match results in
     * onRequestPermissionsResult.
     */
    public static final int READ_EXTERNAL_STORAGE_REQ_CODE = 9;
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    public static boolean requestPermissions(Activity activity, String permission, int requestCode) {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(activity, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }

    /**
     * The fragment must be attached, because getActivity() supplies the context for the permission
     * check.
     */
    public static boolean requestPermissions(Fragment fragment, String permission, int
            requestCode) {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }
}

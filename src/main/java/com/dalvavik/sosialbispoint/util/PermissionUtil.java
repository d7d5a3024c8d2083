/*
 * Sorts a runtime permission into one of four states and calls the matching listener method. A
 * stored first-ask flag tells a never-asked permission from one refused with "don't ask again",
 * because the rationale check is false in both cases; the flag is per permission string.
 */
package com.dalvavik.sosialbispoint.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    // calls the listener's callback that matches the permission's state
    public static void checkPermission(Activity activity, String permission, PermissionAskListener listener) {
        AppPref appPref = AppPref.getInstance(activity);

        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // asked before and refused
            listener.onPermissionPreviouslyDenied();
        } else if (appPref.isFirstTimeAskingPermission(permission)) {
            // Cleared before the callback, so any later check that is still not granted and shows
            // no rationale lands in onPermissionDisabled.
            appPref.firstTimeAskingPermission(permission, false);
            listener.onNeedPermission();
        } else {
            // asked before and refused with "don't ask again"
            listener.onPermissionDisabled();
        }
    }

    public interface PermissionAskListener {
        void onNeedPermission();

        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();

        void onPermissionGranted();
    }
}

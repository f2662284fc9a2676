/*
 * Checks and requests the phone-state and camera runtime permissions. After the phone-state
 * answer, the caller stores whether that permission is now held in the device preferences.
 */
package com.ld.sdk.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ld.sdk.common.tools.pref.UserPreference;

/**
 * Request codes: 88 phone state, 89 camera (LoginActivity answers them).
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneStatePermission(Activity activity) {
        // Activity.requestPermissions exists from API 23 on; the answer arrives in the activity's
        // onRequestPermissionsResult with code 88.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 88);
    }

    public static void onPhoneStatePermissionResult(Activity activity) {
        // Reads the live grant state rather than the result arrays, so whatever the dialog
        // returned, the stored flag is the permission's actual current state.
        UserPreference.getDevicePreference().setPrefBoolean(activity, "phone_state_permission",
                hasPermission(activity, Manifest.permission.READ_PHONE_STATE));
    }

    public static void requestCameraPermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 89);
    }
}

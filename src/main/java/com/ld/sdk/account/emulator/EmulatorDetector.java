/*
 * Reports whether the app appears to run in an emulator: first by any of several known emulator
 * files existing, then by build fingerprint, model and hardware strings.
 */
package com.ld.sdk.account.emulator;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class EmulatorDetector {
    private static final String[] FILES = {
            "/system/lib/libldutils.so",
            "/system/bin/qemu-props",
            "/dev/qemu_pipe",
            "/dev/socket/qemud"
    };

    public static boolean detect(Context context) {
        for (String path : FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Build fields can be null, so they become empty strings before startsWith and contains
        // are called on them.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}

/*
 * Small working replacement for EasyProtectorLib of the com.lahm.library emulator checks, which no
 * registry serves: only the member that DeviceInfo calls, answering from the device's Build values.
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {

    /** The callback is not used (DeviceInfo passes null). */
    public static boolean checkIsRunningInEmulator(Context context, Object callback) {
        // Judges from Build strings alone, a narrower test than the library's.
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String hardware = Build.HARDWARE.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("emulator") || model.contains("android sdk built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox");
    }
}

/*
 * Gates Android logging behind three compile-time flags. Verbose, info and debug messages follow
 * the debug flag, warnings and errors follow the error flag, and exceptions have their own flag.
 */
package com.utils.tools;

import android.util.Log;

/**
 * 此工具类是供android底层调试用
 */

public class DebugTools {

    /**
     * All three flags are false constants, so every method here does nothing until a flag is
     * changed and the code is rebuilt.
     */
    private final static boolean isLogDebugOn = false;
    private final static boolean isLogExceptionOn = false;
    private final static boolean isLogErrorOn = false;

    public static void LogVerbose(String tag, String msg) {
        if (isLogDebugOn) {
            Log.v(tag, msg);
        }
    }

    public static void LogWarn(String tag, String msg) {
        if (isLogErrorOn) {
            Log.w(tag, msg);
        }
    }

    public static void LogInfo(String tag, String msg) {
        if (isLogDebugOn) {
            Log.i(tag, msg);
        }
    }

    public static void LogErr(String tag, String msg) {
        if (isLogErrorOn) {
            Log.e(tag, msg);
        }
    }

    public static void LogDebug(String tag, String msg) {
        if (isLogDebugOn) {
            Log.d(tag, msg);
        }
    }

    public static void LogException(String tag, Exception ex) {
        if (isLogExceptionOn) {
            Log.e(tag, ex.toString(), ex);
        }
    }
}

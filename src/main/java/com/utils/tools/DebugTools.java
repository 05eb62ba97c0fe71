package com.utils.tools;

/**
 * 此工具类是供android底层调试用
 */

public class DebugTools {

    private final static boolean isLogDebugOn = false;
    private final static boolean isLogExceptionOn = false;
    private final static boolean isLogErrorOn = false;

    public static void LogVerbose(String tag, String msg) {
    }

    public static void LogWarn(String tag, String msg) {
    }

    public static void LogInfo(String tag, String msg) {
    }

    public static void LogErr(String tag, String msg) {
    }

    public static void LogDebug(String tag, String msg) {
    }

    public static void LogException(String tag, Exception ex) {
    }
}

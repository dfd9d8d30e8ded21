/*
 * Each log method also has a form without a tag, which uses WelvarenSDK. All of them write through
 * android.util.Log, at debug, info or error level.
 */
package com.welvaren.sdk.util;

import android.util.Log;

/**
 * Shared helpers: empty checks, tagged log output and the clock.
 */
public class CommonUtils {

    private static final String TAG = "WelvarenSDK";

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        logInfo(TAG, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String msg) {
        logError(TAG, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

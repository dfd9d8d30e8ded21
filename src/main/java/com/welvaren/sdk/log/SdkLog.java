/*
 * Writes logs under the fixed tag WelvarenSdkLog. info writes at info level, while debug and log
 * both write at debug level.
 */
package com.welvaren.sdk.log;

import com.welvaren.sdk.util.CommonUtils;

public class SdkLog {

    private static final String TAG = "WelvarenSdkLog";

    public static void info(String msg) {
        CommonUtils.logInfo(TAG, msg);
    }

    public static void debug(String msg) {
        CommonUtils.log(TAG, msg);
    }

    public static void log(String msg) {
        CommonUtils.log(TAG, msg);
    }
}

/*
 * Static wrappers around CommonUtils. info and error keep the caller's tag, while log uses
 * CommonUtils' default tag.
 */
package com.welvaren.sdk.util.common;

import com.welvaren.sdk.util.CommonUtils;

public class LogHelper {

    public static void info(String tag, String msg) {
        CommonUtils.logInfo(tag, msg);
    }

    public static void error(String tag, String msg) {
        CommonUtils.logError(tag, msg);
    }

    public static void log(String msg) {
        CommonUtils.log(msg);
    }
}

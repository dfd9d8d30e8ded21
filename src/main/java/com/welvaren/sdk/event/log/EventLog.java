/*
 * Thin wrappers that send event-module messages to CommonUtils logging under one fixed tag.
 */
package com.welvaren.sdk.event.log;

import com.welvaren.sdk.util.CommonUtils;

/**
 * 事件日志输出
 */
public class EventLog {

    public static void info(String text) {
        CommonUtils.logInfo("43_eventLog", text);
    }

    public static void error(String text) {
        CommonUtils.logError("43_eventLog", text);
    }

}

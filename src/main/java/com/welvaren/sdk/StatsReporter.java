package com.welvaren.sdk;

import android.content.Context;

import com.welvaren.sdk.util.CommonUtils;

/**
 * Writes the SDK's own statistics events to the log.
 */
public class StatsReporter {

    public static void report(Context context, String id, String name, String extra) {
        CommonUtils.logInfo("WelvarenStats", id + "," + name + "," + extra);
    }
}

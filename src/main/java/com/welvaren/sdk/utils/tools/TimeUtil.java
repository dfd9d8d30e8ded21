/*
 * Wall-clock time in milliseconds since the epoch.
 */
package com.welvaren.sdk.utils.tools;

public class TimeUtil {

    public static long now() {
        return System.currentTimeMillis();
    }
}

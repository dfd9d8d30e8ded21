package com.welvaren.sdk.utils.tools;

import android.content.Context;

public class InstallInfo {

    /**
     * The time the app was first installed; now when the package can't be read.
     */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}

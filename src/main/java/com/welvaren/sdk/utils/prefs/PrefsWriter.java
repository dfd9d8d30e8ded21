/*
 * Each put opens the named preferences file in private mode and writes one key.
 */
package com.welvaren.sdk.utils.prefs;

import android.content.Context;

/**
 * Writes values to the SharedPreferences file of the given name.
 */
public class PrefsWriter {

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // commit writes synchronously, so a read right after it sees the value. The boolean
        // success result it returns is ignored.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static void putLong(Context context, String file, String key, long value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}

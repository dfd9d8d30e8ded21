package com.welvaren.sdk.utils.prefs;

import android.content.Context;

/**
 * Reads values from the SharedPreferences file of the given name.
 */
public class PrefsReader {

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static long getLong(Context context, String file, String key, long def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, def);
    }
}

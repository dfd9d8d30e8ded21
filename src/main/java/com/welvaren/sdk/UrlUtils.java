/*
 * Parses a url's query and fragment into a Bundle of decoded strings, reading the fragment's pairs
 * last.
 */
package com.welvaren.sdk;

import android.os.Bundle;

import java.net.URLDecoder;

public class UrlUtils {

    /**
     * The name=value pairs of the url's query and fragment.
     */
    public static Bundle parseUrl(String url) {
        Bundle values = new Bundle();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            // The query stops at '#' only when '#' follows '?': "p?a=1#b=2" gives a=1 and b=2, and
            // a name in both keeps the fragment's value.
            decode(url.substring(q + 1, f > q ? f : url.length()), values);
        }
        if (f >= 0) {
            decode(url.substring(f + 1), values);
        }
        return values;
    }

    private static void decode(String s, Bundle values) {
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped.
            if (eq > 0) {
                try {
                    values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

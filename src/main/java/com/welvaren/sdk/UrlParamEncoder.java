/*
 * Static helpers for requests: manifest meta-data lookup, a connectivity check that may show a
 * toast, and a query string built from WelvarenParameters in insertion order.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.base.util.ToastUtils;

import java.net.URLEncoder;

public class UrlParamEncoder {

    /**
     * The value of a {@code <meta-data>} entry of the app's manifest, as text; null when absent.
     */
    public static String getParam(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data has a null bundle; that, a missing key and any lookup
            // failure all give null.
            Object value = meta == null ? null : meta.get(key);
            // Non-string values become text, so an integer entry 1001 returns "1001".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether a network is connected; with showToast, a missing network is also told to the user.
     */
    public static boolean checkNetwork(Context context, boolean showToast) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            ToastUtils.show(context, LocalizedStrings.get("網絡異常，請檢查網絡連接!"));
        }
        return connected;
    }

    /**
     * name=value pairs joined by '&', each part URL-encoded.
     */
    public static String encode(WelvarenParameters params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (int n = 0; n < params.size(); n++) {
                if (n > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(params.getName(n), "UTF-8")).append('=');
                String value = params.getValue(n);
                // A null value is sent as empty: ("uid", null) then ("n", "a b") encode to
                // "uid=&n=a+b".
                sb.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.a.d;
import com.welvaren.xutils.d.b.c_2;
import com.welvaren.xutils.d.g;
import com.welvaren.xutils.d.i;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's HTTP client: sends each request on a background thread and answers on the main
 * thread. GET answers are kept for the time given to a(long), none by default.
 */
public class b_2 {

    private static final Map<String, Object[]> getCache = new HashMap<String, Object[]>();

    private long cacheExpiry = 0;

    public b_2 a(long expiryMillis) {
        this.cacheExpiry = expiryMillis;
        return this;
    }

    public void b(final c_2 method, final String url, final g params, final d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(callback, send(method, url, params));
            }
        }).start();
    }

    private Object send(c_2 method, String url, g params) {
        String query = params == null ? "" : UrlParamEncoder.encode(params);
        String target = method == c_2.GET && query.length() > 0
                ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
        if (method == c_2.GET) {
            synchronized (getCache) {
                Object[] hit = getCache.get(target);
                if (hit != null && System.currentTimeMillis() < (Long) hit[0]) {
                    return new i(hit[1]);
                }
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (method == c_2.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                return new b(status, conn.getResponseMessage(), null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            String text = body.toString("UTF-8");
            if (method == c_2.GET && cacheExpiry > 0) {
                synchronized (getCache) {
                    getCache.put(target, new Object[]{System.currentTimeMillis() + cacheExpiry, text});
                }
            }
            return new i(text);
        } catch (Exception e) {
            return new b(0, e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void answer(final d callback, final Object result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof i) {
                    callback.onSuccess((i) result);
                } else {
                    callback.onFailure((b) result, ((b) result).getMessage());
                }
            }
        });
    }
}

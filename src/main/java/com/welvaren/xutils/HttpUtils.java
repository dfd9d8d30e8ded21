/*
 * send runs each call on a new thread. request builds the address, serves a cached GET body that
 * has not expired or else opens an HttpURLConnection, and returns a ResponseInfo or an
 * HttpException instead of throwing. answer posts that result to the main looper. The cache is
 * static and shared by every instance, but the expiry belongs to one instance.
 */
package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.sdk.UrlParamEncoder;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's HTTP client: sends each request on a background thread and answers on the main
 * thread. GET answers are kept for the time given to configCurrentHttpCacheExpiry(long), none by default.
 */
public class HttpUtils {

    /**
     * Maps the full address to {expiry time in ms as a Long, body text}. Entries are only ever
     * replaced, never removed.
     */
    private static final Map<String, Object[]> getCache = new HashMap<String, Object[]>();

    private long cacheExpiry = 0;

    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        this.cacheExpiry = expiryMillis;
        // Returns this so the setting can be chained before send.
        return this;
    }

    public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(callback, request(method, url, params));
            }
        }).start();
    }

    private Object request(HttpMethod method, String url, RequestParams params) {
        // The encoded parameters go into the address for GET and into the body for POST.
        String query = params == null ? "" : UrlParamEncoder.encode(params);
        String target = method == HttpMethod.GET && query.length() > 0
                ? url + (url.indexOf('?') < 0 ? "?" : "&") + query : url;
        if (method == HttpMethod.GET) {
            synchronized (getCache) {
                Object[] hit = getCache.get(target);
                // A hit is used only while the current time is before its stored expiry. The
                // lookup does not check this instance's cacheExpiry, so an instance with 0 still
                // reads entries that other instances stored.
                if (hit != null && System.currentTimeMillis() < (Long) hit[0]) {
                    return new ResponseInfo((String) hit[1]);
                }
            }
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            // Every status of 300 or more becomes an HttpException with that status and no cause.
            if (status >= 300) {
                return new HttpException(status, conn.getResponseMessage(), null);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            String text = body.toString("UTF-8");
            // Only successful GET bodies are stored, and only when this instance's expiry is
            // positive.
            if (method == HttpMethod.GET && cacheExpiry > 0) {
                synchronized (getCache) {
                    getCache.put(target, new Object[]{System.currentTimeMillis() + cacheExpiry, text});
                }
            }
            return new ResponseInfo(text);
        } catch (Exception e) {
            // Network and I/O errors get status 0 and keep the exception as their cause.
            return new HttpException(0, e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void answer(final RequestCallBack callback, final Object result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any result that is not a ResponseInfo is an HttpException, the only other type
                // request returns.
                if (result instanceof ResponseInfo) {
                    callback.onSuccess((ResponseInfo) result);
                } else {
                    callback.onFailure((HttpException) result, ((HttpException) result).getMessage());
                }
            }
        });
    }
}

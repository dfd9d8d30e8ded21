/*
 * start builds a Robolectric Activity, fills its application meta-data with the server address, a
 * fixed client id and extra key-value pairs, sets a fixed device id, and then initializes
 * WelvarenSDK. The find and click helpers search only dialogs that are still showing, newest
 * first, and match a view by its exact text. Requests answer through the main looper from
 * background threads, so the wait helpers alternate idling the looper with short real sleeps.
 */
package com.welvaren.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvaren.server.AccountServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

/**
 * A game Activity with the SDK's settings, the account server stand-in, and ways to wait, find
 * and click.
 */
public class TestHost {

    public static Activity start(AccountServer server, String... meta) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        if (server != null) {
            data.putString("com.welvaren.server", server.baseUrl());
        }
        data.putString("com.welvaren.client_id", "77");
        // meta alternates key and value, for example ("a","1","b","2"). It must have an even
        // length, or reading the last value goes past the array's end.
        for (int n = 0; n < meta.length; n += 2) {
            data.putString(meta[n], meta[n + 1]);
        }
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = data;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        WelvarenSDK.getInstance().init(activity);
        return activity;
    }

    public static void idle() {
        // Runs the main-looper tasks that fall due within the next 400 ms of simulated time, which
        // delivers answers posted from request threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Runs the main looper, and lets the account server answer, for about 40 ms. */
    public static void step() throws InterruptedException {
        idle();
        Thread.sleep(40);
        idle();
    }

    /** Waits (at most 5 s) for a visible view showing word. */
    public static View waitFor(String word) throws Exception {
        // 125 rounds of 40 ms real sleep make up the roughly 5 s bound. Idling the looper adds no
        // real time.
        for (int n = 0; n < 125; n++) {
            step();
            View v = findShown(word);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + word);
    }

    /** Waits (at most 5 s) until more than shown toasts have been shown. */
    public static void waitForToast(int shown) throws Exception {
        // Returns without failing on timeout, so the caller has to check the toast itself.
        for (int n = 0; n < 125 && ShadowToast.shownToastCount() <= shown; n++) {
            step();
        }
    }

    /** The visible view, in the showing dialogs (latest first), whose text or content description is word. */
    public static View find(String word) {
        View found = findShown(word);
        if (found == null) {
            throw new AssertionError("no view " + word);
        }
        return found;
    }

    private static View findShown(String word) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so a match in the top dialog wins over a view with the same text
        // in a dialog beneath it.
        for (int n = shown.size() - 1; n >= 0; n--) {
            // Dialogs that are listed but no longer showing are skipped.
            View hit = shown.get(n).isShowing() ? find(shown.get(n).getWindow().getDecorView(), word) : null;
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static View find(View v, String word) {
        // An invisible or gone view hides its whole subtree, so the search does not descend into
        // it.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Text views, buttons included, match on their text. All other views match on their
        // content description.
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (text != null && word.contentEquals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View hit = find(((ViewGroup) v).getChildAt(n), word);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    public static void click(String word) {
        find(word).performClick();
        idle();
    }

    /** A form POST to the account server; the body of its answer. */
    public static String post(AccountServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        // Redirects are not followed, so a 302 reply gives back its Location header rather than
        // the target page.
        c.setInstanceFollowRedirects(false);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        if (c.getResponseCode() == 302) {
            return c.getHeaderField("Location");
        }
        InputStream in = c.getInputStream();
        // The \A delimiter makes next() return the whole body as one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}

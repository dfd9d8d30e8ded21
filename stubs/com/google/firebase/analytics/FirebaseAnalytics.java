// Stand-in for Firebase Analytics (an analytics service): it sends nothing and keeps each event it
// is given in events, so a run can read what the SDK logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Each logged event as {name, parameters}. */
    public final List<Object[]> events = new ArrayList<Object[]>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
    }
}

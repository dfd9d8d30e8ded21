// Stand-in for the AppsFlyer SDK (an analytics service): it sends nothing and keeps each event it
// is given in events, so a run can read what the SDK tracked.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Each tracked event as {name, values}. */
    public final List<Object[]> events = new ArrayList<Object[]>();
    public String devKey;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Application application) {
        this.devKey = devKey;
    }

    public void startTracking(Application application) {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Object[]{eventName, eventValues});
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }
}

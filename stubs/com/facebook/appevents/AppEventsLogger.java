// Stand-in for Facebook App Events (an analytics service): it sends nothing and keeps each event it
// is given in events, so a run can read what the SDK logged.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** Each logged event as {name, parameters}; a purchase adds its amount and currency. */
    public static final List<Object[]> events = new ArrayList<Object[]>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        events.add(new Object[]{"fb_mobile_activate_app", null});
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new Object[]{eventName, parameters});
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        events.add(new Object[]{"fb_mobile_purchase", parameters, amount, currency});
    }
}

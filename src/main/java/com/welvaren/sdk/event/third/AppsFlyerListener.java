/*
 * Conversion listener handed to AppsFlyer during init; it keeps a reference to the tracker that
 * created it.
 */
package com.welvaren.sdk.event.third;

import com.appsflyer.AppsFlyerConversionListener;

class AppsFlyerListener implements AppsFlyerConversionListener {
    final AppsFlyerTracker tracker;
    
    AppsFlyerListener(AppsFlyerTracker tracker) {
        this.tracker = tracker;
        
    }
}

// Stand-in for the AppsFlyer SDK (an analytics service): the conversion listener type it is given.
package com.appsflyer;

public interface AppsFlyerConversionListener {
}

// Stand-in for Firebase Remote Config (an analytics service): one value, as text.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {

    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    /** "true" (any case) and "1" read true. */
    public boolean asBoolean() {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}

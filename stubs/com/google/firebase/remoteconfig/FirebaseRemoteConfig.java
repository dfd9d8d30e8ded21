// Stand-in for Firebase Remote Config (an analytics service): no server; its values are the ones
// put in with setDefaultsAsync, and a fetch completes at once, successful, through its listener.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, Object> values = new HashMap<String, Object>();
    public FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaultsAsync(Map<String, Object> defaults) {
        values.clear();
        values.putAll(defaults);
    }

    /** The result tells whether any value was activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<Boolean>(true, !values.isEmpty());
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<String, FirebaseRemoteConfigValue>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(String.valueOf(e.getValue())));
        }
        return all;
    }
}

// Stand-in for Firebase Remote Config (firebase-config, not served): a key answers its set (fetched and activated)
// value, else its default, else 0 / "" as the real one does.
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new ConcurrentHashMap<>();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaultsAsync(Map<String, Object> defaultValues) {
        defaults.putAll(defaultValues);
    }

    /** Stands for a value fetched from the server and activated. */
    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    private String raw(String key) {
        Object v = values.containsKey(key) ? values.get(key) : defaults.get(key);
        return v == null ? null : String.valueOf(v);
    }

    /** The value of a key as a long. */
    public long getLong(String key) {
        String v = raw(key);
        try {
            return v == null ? 0L : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            // An unparsable set value gives 0 here; Remote Config falls back to the default.
            return 0L;
        }
    }

    /** The value of a key as a string. */
    public String getString(String key) {
        String v = raw(key);
        return v == null ? "" : v;
    }
}

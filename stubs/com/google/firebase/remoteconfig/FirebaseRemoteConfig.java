/*
 * Stand-in for Firebase Remote Config (a server that cannot be had here). The values that the
 * remote side publishes are the lines key=value of the file remote_config.properties in the app's
 * files folder; fetchAndActivate reads them, and the defaults stand for the keys it lacks.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final File published;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(File published) {
        this.published = published;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        File published = new File(ActivityThread.currentApplication().getFilesDir(), "remote_config.properties");
        if (instance == null || !instance.published.equals(published)) {
            instance = new FirebaseRemoteConfig(published);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Succeeds with true when the published values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(() -> {
            Properties values = new Properties();
            if (published.isFile()) {
                try (Reader reader = new FileReader(published)) {
                    values.load(reader);
                }
            }
            Map<String, String> fetched = new HashMap<>();
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key));
            }
            boolean changed = !fetched.equals(active);
            active.clear();
            active.putAll(fetched);
            return changed;
        });
    }

    public String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }
}

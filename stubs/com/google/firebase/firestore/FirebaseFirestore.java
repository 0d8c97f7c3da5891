/*
 * Stand-in for Cloud Firestore (a database server that cannot be had here): a small working
 * document store in memory for the life of the app process. Results and snapshot events reach the
 * app on the main thread after the call returns, as on a phone.
 */
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Application app;
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseFirestore(Application app) {
        this.app = app;
    }

    /** One store for each run of the app, as the real client belongs to the app's process. */
    public static synchronized FirebaseFirestore getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseFirestore(app);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** The documents of one collection by id, in id order as the real store keeps them. */
    Map<String, Map<String, Object>> documents(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, path -> new TreeMap<>());
    }

    ListenerRegistration listen(Runnable listener) {
        listeners.add(listener);
        mainThread.post(listener);
        return () -> {
            listeners.remove(listener);
            mainThread.removeCallbacks(listener);
        };
    }

    /** Every snapshot listener looks again after a write and reports what changed for it. */
    void changed() {
        for (Runnable listener : listeners) {
            mainThread.post(listener);
        }
    }
}

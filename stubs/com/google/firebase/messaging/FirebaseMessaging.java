/*
 * Stand-in for Firebase Cloud Messaging (a push service and a device token that cannot be had here):
 * getToken gives a token made once for each install of the app.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.call(() -> {
            SharedPreferences store = ActivityThread.currentApplication().getSharedPreferences("firebase_messaging", 0);
            if (!store.contains("token")) {
                store.edit().putString("token", UUID.randomUUID().toString()).apply();
            }
            return store.getString("token", null);
        });
    }
}

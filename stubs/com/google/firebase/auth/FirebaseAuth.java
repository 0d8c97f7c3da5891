/*
 * Stand-in for Firebase Authentication (a sign-in service that cannot be had here): e-mail accounts
 * kept in memory for the life of the app process, keyed without regard to case. Results reach the
 * app through real Tasks, on the main thread.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Application app;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application app) {
        this.app = app;
    }

    /** One instance for each run of the app, as the real one belongs to the app's process. */
    public static synchronized FirebaseAuth getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return Tasks.call(() -> {
            String key = email.toLowerCase();
            if (accounts.containsKey(key)) {
                throw new Exception("The email address is already in use by another account.");
            }
            FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email, password);
            accounts.put(key, user);
            return signedIn(user);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return Tasks.call(() -> {
            FirebaseUser user = accounts.get(email.toLowerCase());
            if (user == null) {
                throw new Exception("There is no user record corresponding to this identifier.");
            }
            if (!user.password.equals(password)) {
                throw new Exception("The password is invalid or the user does not have a password.");
            }
            return signedIn(user);
        });
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return Tasks.call(() -> {
            if (!accounts.containsKey(email.toLowerCase())) {
                throw new Exception("There is no user record corresponding to this identifier.");
            }
            return null;
        });
    }

    private AuthResult signedIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }
}

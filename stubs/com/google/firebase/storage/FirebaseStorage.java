/*
 * Stand-in for Firebase Storage (a file server that cannot be had here): files are kept in the
 * folder "firebase_storage" of the app's own storage.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        File root = new File(ActivityThread.currentApplication().getFilesDir(), "firebase_storage");
        if (instance == null || !instance.root.equals(root)) {
            instance = new FirebaseStorage(root);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(ActivityThread.currentApplication(), root);
    }
}

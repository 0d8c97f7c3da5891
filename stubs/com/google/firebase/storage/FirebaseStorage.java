/*
 * Stand-in for Firebase Storage (a file server that cannot be had here): files are kept in the
 * folder "firebase_storage" of the app's own storage.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        Application app = ActivityThread.currentApplication();
        return new StorageReference(app, new File(app.getFilesDir(), "firebase_storage"));
    }
}

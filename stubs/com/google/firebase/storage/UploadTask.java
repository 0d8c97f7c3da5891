/* Stand-in for Firebase Storage's UploadTask: only its result type, which the app receives. */
package com.google.firebase.storage;

public class UploadTask {
    public static class TaskSnapshot {
    }
}

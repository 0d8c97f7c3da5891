/* Stand-in for Cloud Firestore's EventListener: receives each snapshot event, or the error. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}

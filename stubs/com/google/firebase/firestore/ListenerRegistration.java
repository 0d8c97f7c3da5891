/* Stand-in for Cloud Firestore's ListenerRegistration: stops one snapshot listener. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}

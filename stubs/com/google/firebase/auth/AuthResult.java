/* Stand-in for Firebase Authentication's AuthResult: the user that a sign-in or sign-up gave. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}

/* Stand-in for Firebase Authentication's FirebaseUser: one e-mail account of the FirebaseAuth stand-in. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;
    final String password;
    private String displayName;

    FirebaseUser(String uid, String email, String password) {
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** No mail is delivered here, so no address is ever verified. */
    public boolean isEmailVerified() {
        return false;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return Tasks.call(() -> {
            displayName = request.getDisplayName();
            return null;
        });
    }

    public Task<Void> sendEmailVerification() {
        return Tasks.call(() -> null);
    }
}

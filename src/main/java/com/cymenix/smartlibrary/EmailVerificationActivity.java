/*
 * Tells a newly registered user to verify their email and offers a single button back to sign-in.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Opened by SignUpActivity once the verification email is sent. Its only action opens
 * SignInActivity, as in PasswordResetEmailActivity.
 */
public class EmailVerificationActivity extends AppCompatActivity {
    TextView verification;
    MaterialButton go_to_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        verification = findViewById(R.id.tv_verification);
        // The current user can be null, for example when nobody is signed in, so the message then
        // says "your email" instead of an address.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        verification.setText("A verification email was sent to " + (user != null ? user.getEmail() : "your email")
                + ". Please verify your email, then sign in.");

        go_to_login = findViewById(R.id.go_to_login);
        // Starts SignInActivity without calling finish() on this screen, unlike the success path
        // of ForgotPasswordActivity.
        go_to_login.setOnClickListener(v -> startActivity(new Intent(EmailVerificationActivity.this, SignInActivity.class)));
    }
}

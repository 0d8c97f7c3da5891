/*
 * Validates the typed address and asks Firebase Auth to email a password-reset link to it. The
 * click handler runs the checks, and only a well-formed address reaches sendResetEmail, whose
 * success and failure listeners decide between moving on and staying put.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Sends the password-reset email for the typed address, then opens PasswordResetEmailActivity.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    EditText Email;
    MaterialButton reset_password;
    FirebaseAuth firebaseAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Email = findViewById(R.id.student_email_reset);
        reset_password = findViewById(R.id.reset_password);
        firebaseAuth = FirebaseAuth.getInstance();

        // The same checks as the sign-in form, in the same order: empty, then format.
        reset_password.setOnClickListener(v -> {
            // The address is checked exactly as typed, without trimming, so a leading or trailing
            // space fails the Patterns.EMAIL_ADDRESS match, which must cover the whole string.
            if (Email.getText().toString().isEmpty()) {
                Email.setError("Enter Email");
                Email.setFocusable(true);
            } else if (!Patterns.EMAIL_ADDRESS.matcher(Email.getText().toString()).matches()) {
                Email.setError("Invalid Email");
                Email.setFocusable(true);
            } else {
                sendResetEmail();
            }
        });
    }

    /**
     * On success this screen finishes, so Back from the notice does not return to the form. On
     * failure, such as an unknown address, the Firebase message follows "Error " in a Snackbar and
     * the form stays open for another try.
     */
    private void sendResetEmail() {
        firebaseAuth.sendPasswordResetEmail(Email.getText().toString())
                .addOnSuccessListener(unused -> {
                    startActivity(new Intent(ForgotPasswordActivity.this, PasswordResetEmailActivity.class));
                    finish();
                })
                .addOnFailureListener(error -> Snackbar.make(findViewById(R.id.A_Forgot_Password), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show());
    }
}

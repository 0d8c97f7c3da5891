/*
 * Signs a student in with email and password, or skips the form when a user is already signed in.
 * After a successful sign-in, save() copies the student's profile fields from Students/<uid> into
 * the PreferenceManager and FCM() stores this device's messaging token on that same document. Once
 * the token write succeeds, CheckEmailVerification() opens Home_Activity and closes this screen.
 * UID is the field through which these steps share the signed-in user's id, so it must be set
 * before either is called. The button and progress bar are swapped to show a request in flight.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

public class SignInActivity extends AppCompatActivity {
    TextView SignUp, ForgotPassword;
    EditText Email, Password;
    MaterialButton sign_in;
    FirebaseUser user;
    FirebaseAuth firebaseAuth;
    FirebaseFirestore database;
    PreferenceManager preferenceManager;
    String UID;
    ProgressBar progressBar;
    FirebaseMessaging messaging;
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * One Bundle is reused for every analytics event, so each event carries the ITEM_ID last put
     * into it.
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        SignUp = findViewById(R.id.tvSU);
        ForgotPassword = findViewById(R.id.password_reset);
        Email = findViewById(R.id.student_email_login);
        Password = findViewById(R.id.student_password_login);
        sign_in = findViewById(R.id.sign_in);
        progressBar = findViewById(R.id.sign_in_progress_bar);

        preferenceManager = new PreferenceManager(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAuth = FirebaseAuth.getInstance();
        user = firebaseAuth.getCurrentUser();
        database = FirebaseFirestore.getInstance();

        // A signed-in user skips the form: CheckEmailVerification() starts Home_Activity, and none
        // of the click listeners below are attached.
        if (user != null) {
            CheckEmailVerification();
            finish();
        } else {
            messaging = FirebaseMessaging.getInstance();

            SignUp.setOnClickListener(v -> {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "sign_up");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                Intent register = new Intent(SignInActivity.this, SignUpActivity.class);
                startActivity(register);
            });

            ForgotPassword.setOnClickListener(v -> {
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "forgot_password");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Intent forgot_password = new Intent(SignInActivity.this, ForgotPasswordActivity.class);
                startActivity(forgot_password);
            });

            sign_in.setOnClickListener(v -> {
                // Checks run in order and stop at the first failure, so only one field shows an
                // error at a time. The empty check comes first so a blank email gets "Enter Email"
                // rather than "Invalid Email".
                if (Email.getText().toString().isEmpty()) {
                    Email.setError("Enter Email");
                    Email.setFocusable(true);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(Email.getText().toString()).matches()) {
                    Email.setError("Invalid Email");
                    Email.setFocusable(true);
                } else if (Password.getText().toString().isEmpty()) {
                    Password.setError("Enter Password");
                    Password.setFocusable(true);
                } else {
                    signIn();
                }
            });
        }
    }

    /**
     * The button stays hidden while the request is pending, so it can't be sent twice. Only a
     * failure of the sign-in or of the token brings it back.
     */
    private void signIn() {
        sign_in.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Neither value is trimmed, so a trailing space in the email already fails the pattern
        // check before this point, and a password is sent exactly as typed.
        String email = Email.getText().toString(), pass = Password.getText().toString();
        firebaseAuth.signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(task -> {
                    // A failed task reaches the failure listener below, which restores the button.
                    // This branch handles only success, and the user check covers a successful
                    // task with no current user.
                    if (task.isSuccessful()) {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        if (user != null) {
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "sign_in");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            // UID is set before save() and FCM() because both address
                            // Students/<UID>. save() is not awaited, so the profile copy and the
                            // token write run side by side.
                            UID = user.getUid();
                            save();
                            FCM();
                        }
                    }
                }).addOnFailureListener(error -> {
            sign_in.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            Snackbar.make(findViewById(R.id.A_Sign_In), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
        });
    }

    private void save() {
        database.collection("Students")
                .document(UID)
                .get()
                .addOnSuccessListener(snapshot -> {
                    // A field missing from the snapshot gives null, which is passed to putString
                    // as is.
                    preferenceManager.putString("Name", snapshot.getString("Name"));
                    preferenceManager.putString("Initial", snapshot.getString("Initial"));
                    preferenceManager.putString("Register Number", snapshot.getString("Register Number"));
                    preferenceManager.putString("Email", snapshot.getString("Email"));
                    preferenceManager.putString("DOB", snapshot.getString("DOB"));
                    preferenceManager.putString("Mobile Number", snapshot.getString("Mobile Number"));
                })
                .addOnFailureListener(error -> Snackbar.make(findViewById(R.id.A_Sign_In), "Error " + error, Snackbar.LENGTH_SHORT).show());
    }

    /**
     * Hides the button again; it stays hidden until a failure listener below restores it or
     * CheckEmailVerification() leaves the screen.
     */
    private void FCM() {
        sign_in.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // On a successful task the token goes into the FCM field with update(), which
                    // needs the Students/<UID> document to exist already. Navigation happens only
                    // after that write succeeds.
                    if (task.isSuccessful()) {
                        String deviceToken = task.getResult();
                        database.collection("Students").document(UID).update("FCM", deviceToken)
                                .addOnFailureListener(error -> {
                                    sign_in.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.INVISIBLE);
                                    Snackbar.make(findViewById(R.id.A_Sign_In), "Unable to send token: " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                                })
                                .addOnSuccessListener(unused -> CheckEmailVerification());
                    } else
                        Snackbar.make(findViewById(R.id.A_Sign_In), "Fetching FCM registration token failed", Snackbar.LENGTH_SHORT).show();
                })
                .addOnFailureListener(error -> {
                    sign_in.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    Snackbar.make(findViewById(R.id.A_Sign_In), "Error " + error, Snackbar.LENGTH_SHORT).show();
                });
    }

    /**
     * The current user is non-null here, since this is reached only when a user was found at start
     * or after a successful sign-in and token write.
     */
    private void CheckEmailVerification() {
        sign_in.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // An unverified email only adds an analytics event and a Snackbar; Home_Activity is opened
        // in both cases.
        if (!firebaseAuth.getCurrentUser().isEmailVerified()) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "not_email_verified");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            Snackbar.make(findViewById(R.id.A_Sign_In), "Please Verify Your Email ! ! !", Snackbar.LENGTH_SHORT).show();
        }
        Intent i = new Intent(SignInActivity.this, Home_Activity.class);
        startActivity(i);
        finish();
    }
}

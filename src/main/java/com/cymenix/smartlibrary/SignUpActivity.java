/*
 * Registers a new student by validating the form, asking the user to accept the policy in a
 * dialog, and then running a chain of Firebase steps in which each starts only after the previous
 * one succeeds. create_student() creates the auth account and sets its display name. sendData()
 * writes the form to Students/<uid>, and sendEmailVerification() sends the verification mail and
 * opens EmailVerificationActivity. The failure branches along the chain hide the progress bar and
 * show the sign-up button again for a retry. The date of birth comes from a DatePickerDialog whose
 * listener writes the text that validation later checks.
 */
package com.cymenix.smartlibrary;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public class SignUpActivity extends AppCompatActivity {
    TextView SignIn, DOB, Policy;
    EditText name, initial, register_number, email, mobile_number, password, conform_password;
    MaterialButton sign_up;
    FirebaseAuth firebaseAuth;
    String TAG;
    /**
     * This listener is assigned later in onCreate than the DOB click listener. That listener reads
     * it only when clicked, so the dialog receives the assigned listener.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        SignIn = findViewById(R.id.tvSI);
        DOB = findViewById(R.id.student_dob);
        name = findViewById(R.id.student_name);
        initial = findViewById(R.id.student_initial);
        register_number = findViewById(R.id.student_register_number);
        email = findViewById(R.id.student_email);
        mobile_number = findViewById(R.id.student_mobile_number);
        password = findViewById(R.id.student_password);
        conform_password = findViewById(R.id.student_conform_password);
        Policy = findViewById(R.id.tvpolicy);
        sign_up = findViewById(R.id.sign_up);
        progressBar = findViewById(R.id.sign_up_progress_bar);
        firebaseAuth = FirebaseAuth.getInstance();

        DOB.setOnClickListener(v -> {
            // The picker opens on today's date each time; an earlier choice is not carried over.
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(SignUpActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, mDateSetListener, year, month, day);
            // requireNonNull throws here if the dialog has no window, instead of failing on
            // setBackgroundDrawable.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        });

        mDateSetListener = (datePicker, year, month, day) -> {
            // DatePicker months are 0-based, so picking March gives 2, which is stored as 3. The
            // fifth of March 2001 becomes the text "5/3/2001", day first.
            month = month + 1;
            Log.d(TAG, "onDateSet:mm/dd/yyyy:" + year + "/" + month + "/" + day);
            String date = day + "/" + month + "/" + year;
            DOB.setText(date);
        };

        SignIn.setOnClickListener(v -> {
            Intent login = new Intent(SignUpActivity.this, SignInActivity.class);
            startActivity(login);
        });

        Policy.setOnClickListener(v -> {
            Intent intent = new Intent(SignUpActivity.this, VideoPlayerActivity.class);
            intent.putExtra("links", "https://sites.google.com/view/example-policy/home");
            startActivity(intent);
        });

        // Checks run in order and stop at the first failure, marking that one field and showing a
        // Snackbar. The policy dialog is shown only when all checks pass.
        sign_up.setOnClickListener(v -> {
            // Only the name is trimmed before the empty check, so a name of spaces fails while an
            // initial of spaces passes.
            if (name.getText().toString().trim().isEmpty()) {
                name.setError("Enter Your Name");
                name.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter your Name", Snackbar.LENGTH_SHORT).show();
            } else if (initial.getText().toString().isEmpty()) {
                initial.setError("Enter Your Initial");
                initial.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter your Initial", Snackbar.LENGTH_SHORT).show();
            } else if (register_number.getText().toString().isEmpty()) {
                register_number.setError("Enter Your Register Number");
                register_number.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter your Register Number", Snackbar.LENGTH_SHORT).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
                email.setError("Enter College Email Id");
                email.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter Correct Email Id", Snackbar.LENGTH_SHORT).show();
            } else if (mobile_number.getText().toString().isEmpty()) {
                mobile_number.setError("Enter Mobile Number");
                mobile_number.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter Your Mobile Number", Snackbar.LENGTH_SHORT).show();
            } else if (mobile_number.length() != 10) {
                mobile_number.setError("Invalid Mobile Number");
                mobile_number.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter Your Correct Mobile Number", Snackbar.LENGTH_SHORT).show();
            } else if (DOB.getText().toString().equals("Select Date Of Birth")) {
                DOB.setError("Select date of birth");
                DOB.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Select Your Date of Birth", Snackbar.LENGTH_SHORT).show();
            } else if (password.getText().toString().isEmpty()) {
                password.setError("Password is Empty");
                password.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter Your Password", Snackbar.LENGTH_SHORT).show();
            } else if (password.length() <= 6) {
                password.setError("Weak password");
                password.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Please Enter Strong Password", Snackbar.LENGTH_SHORT).show();
            } else if (!conform_password.getText().toString().equals(password.getText().toString())) {
                conform_password.setError("conform password does not matching");
                conform_password.setFocusable(true);
                Snackbar.make(findViewById(R.id.A_Sign_Up), "Password and Conform Password must be same", Snackbar.LENGTH_SHORT).show();
            } else {
                // Nothing is created yet; the account is made only when the dialog's button is
                // pressed.
                showdialog();
            }
        });
    }

    private void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.layout_success_dialog,
                findViewById(R.id.layoutDialogContainer)
        );
        builder.setView(view);
        ((TextView) view.findViewById(R.id.textTitle)).setText(R.string.policy);
        ((TextView) view.findViewById(R.id.textMessage)).setText(R.string.terms);
        ((Button) view.findViewById(R.id.buttonAction)).setText(R.string.conform);
        ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_info);
        AlertDialog alertDialog = builder.create();
        // The dialog is dismissed first, then create_student() starts the chain. Closing the
        // dialog any other way creates nothing.
        view.findViewById(R.id.buttonAction).setOnClickListener(v -> {
            alertDialog.dismiss();
            create_student();
        });
        // The transparent window background leaves only the inflated layout drawn, without the
        // default window background.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
    }

    private void create_student() {
        // Hides the button so it can't be pressed again while the chain runs; the failure branches
        // below restore it.
        sign_up.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // The email is trimmed here. Using conform_password is equivalent to password because
        // validation required them to be equal. A retry after a later step failed goes on with the
        // account that the first try created.
        (firebaseAuth.getCurrentUser() != null ? Tasks.<AuthResult>forResult(null)
                : firebaseAuth.createUserWithEmailAndPassword(email.getText().toString().trim(), conform_password.getText().toString()))
                .addOnCompleteListener(task -> {
                    // A failed task is handled by the failure listener below, so this branch deals
                    // only with success, including the skipped creation on a retry.
                    if (task.isSuccessful()) {
                        FirebaseUser user = firebaseAuth.getCurrentUser();
                        // The display name joins name and initial with one space, so "Sam" and "R"
                        // give "Sam R"; neither part is trimmed.
                        UserProfileChangeRequest request
                                = new UserProfileChangeRequest.Builder()
                                .setDisplayName(name.getText().toString() + " " + initial.getText().toString())
                                .build();
                        if (user != null) {
                            user.updateProfile(request)
                                    .addOnCompleteListener(changeNameTask -> {
                                        // sendData runs only after the display name update
                                        // succeeds; otherwise the button comes back for a retry.
                                        if (changeNameTask.isSuccessful()) {
                                            sendData();
                                            // This Snackbar is shown as soon as sendData() is
                                            // called, before the Firestore write has finished.
                                            Snackbar.make(findViewById(R.id.A_Sign_Up), "Account Created !!!", Snackbar.LENGTH_SHORT).show();
                                        } else {
                                            progressBar.setVisibility(View.INVISIBLE);
                                            sign_up.setVisibility(View.VISIBLE);
                                            Snackbar.make(findViewById(R.id.A_Sign_Up), "Error " + changeNameTask.getException(), Snackbar.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                })
                .addOnFailureListener(error -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    sign_up.setVisibility(View.VISIBLE);
                    Snackbar.make(findViewById(R.id.A_Sign_Up), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                });
    }

    private void sendData() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The keys match the ones SignInActivity reads back into preferences, with spaces as in
        // "Register Number".
        HashMap<String, Object> user = new HashMap<>();
        user.put("Name", name.getText().toString());
        user.put("Initial", initial.getText().toString());
        // Only the register number is trimmed and only the email is lowercased. The auth account
        // used the trimmed but not lowercased email, so the two can differ in case and spaces.
        user.put("Register Number", register_number.getText().toString().trim());
        user.put("Email", email.getText().toString().toLowerCase());
        user.put("Mobile Number", mobile_number.getText().toString());
        // DOB is stored as the day/month/year text, for example "5/3/2001", not as a date value.
        user.put("DOB", DOB.getText().toString());
        if (firebaseAuth.getCurrentUser() != null) {
            String UID = FirebaseAuth.getInstance().getUid();
            if (UID != null) {
                // set() replaces the whole document, so a retry writes the same fields over the
                // first attempt's data.
                firestore.collection("Students").document(UID).set(user)
                        .addOnSuccessListener(unused -> {
                            sendEmailVerification();
                            Snackbar.make(findViewById(R.id.A_Sign_Up), "Authentication Success", Snackbar.LENGTH_SHORT).show();
                        }).addOnFailureListener(error -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    sign_up.setVisibility(View.VISIBLE);
                    Snackbar.make(findViewById(R.id.A_Sign_Up), "Error " + error.getMessage(), Snackbar.LENGTH_SHORT).show();
                });
            }
        }
    }

    private void sendEmailVerification() {
        FirebaseUser user = firebaseAuth.getCurrentUser();
        if (user != null) {
            user.sendEmailVerification()
                    .addOnCompleteListener(task -> {
                        // Only a successful send moves on to EmailVerificationActivity and closes
                        // this screen. A failure restores the button, and pressing it again skips
                        // account creation because a user is signed in.
                        if (task.isSuccessful()) {
                            Snackbar.make(findViewById(R.id.A_Sign_Up), "Verification Email Send ! ! !", Snackbar.LENGTH_SHORT).show();
                            Intent intent = new Intent(SignUpActivity.this, EmailVerificationActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            progressBar.setVisibility(View.INVISIBLE);
                            sign_up.setVisibility(View.VISIBLE);
                            Snackbar.make(findViewById(R.id.A_Sign_Up), "Error " + task.getException(), Snackbar.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}

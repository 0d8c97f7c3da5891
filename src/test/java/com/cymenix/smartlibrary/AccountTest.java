/*
 * Exercises the sign-in, sign-up, password-reset and verification screens end to end against
 * Firebase Auth and Firestore. Each test seeds accounts with the shared helpers, types into fields
 * by id, clicks, and waits for the asynchronous result. It then checks field errors, Snackbar
 * text, the started screen and what was stored. The validation tests rely on the screens checking
 * fields in a fixed order and reporting only the first failure.
 */
package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

public class AccountTest extends AppTest {
    /**
     * Fills a field by id through setText; error below reads back the message set with setError,
     * or null when none is set.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static CharSequence error(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    @Test
    public void signInCopiesTheProfileWritesTheTokenAndOpensTheDashboard() throws Exception {
        // The account is created with a mixed-case address and signed into in lowercase, so this
        // also needs sign-in to accept the other case; the expected Name and Mobile Number are the
        // ones account() stores.
        String uid = account("Asha@College.edu", "secret123");
        SignInActivity activity = start(SignInActivity.class);
        type(activity, R.id.student_email_login, "asha@college.edu");
        type(activity, R.id.student_password_login, "secret123");
        click(activity.findViewById(R.id.sign_in));
        waitFor(activity::isFinishing);

        assertStarted(activity, Home_Activity.class);
        PreferenceManager preferences = new PreferenceManager(activity);
        assertEquals("Asha", preferences.getString("Name"));
        assertEquals("9876543210", preferences.getString("Mobile Number"));
        // The stored FCM token only has to be non-empty.
        assertTrue(read("Students", uid).getString("FCM").length() > 0);
    }

    @Test
    public void aSignedInUserSkipsStraightToTheDashboard() throws Exception {
        // createUserWithEmailAndPassword leaves the new user signed in, which is the state that
        // makes SignInActivity finish at once.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("asha@college.edu", "secret123"));
        SignInActivity activity = start(SignInActivity.class);
        assertTrue(activity.isFinishing());
        assertStarted(activity, Home_Activity.class);
    }

    @Test
    public void signInChecksEmailThenFormatThenPasswordAndSignsInOnlyWhenAllPass() {
        SignInActivity activity = start(SignInActivity.class);
        View signIn = activity.findViewById(R.id.sign_in);
        // Each click fixes the previous failure and expects the next one: empty email, then
        // format, then password. The button is still visible because no request was sent.
        click(signIn);
        assertEquals("Enter Email", error(activity, R.id.student_email_login));
        type(activity, R.id.student_email_login, "asha.college.edu");
        click(signIn);
        assertEquals("Invalid Email", error(activity, R.id.student_email_login));
        type(activity, R.id.student_email_login, "asha@college.edu");
        click(signIn);
        assertEquals("Enter Password", error(activity, R.id.student_password_login));
        assertEquals(View.VISIBLE, signIn.getVisibility());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndBringsTheButtonBack() throws Exception {
        account("asha@college.edu", "secret123");
        SignInActivity activity = start(SignInActivity.class);
        type(activity, R.id.student_email_login, "asha@college.edu");
        type(activity, R.id.student_password_login, "wrong-one");
        click(activity.findViewById(R.id.sign_in));
        // The Snackbar is waited for because the password check answers asynchronously.
        waitFor(() -> snackbar(activity) != null);

        assertTrue(snackbar(activity).startsWith("Error The password is invalid"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAStudentsDocumentTheTokenUpdateFailsAndTheDashboardStaysClosed() throws Exception {
        // This account has no Students document, because it is made directly rather than through
        // account().
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("new@college.edu", "secret123"));
        FirebaseAuth.getInstance().signOut();
        SignInActivity activity = start(SignInActivity.class);
        type(activity, R.id.student_email_login, "new@college.edu");
        type(activity, R.id.student_password_login, "secret123");
        click(activity.findViewById(R.id.sign_in));
        // The Snackbar is matched on its "Unable" prefix; NOT_FOUND is the Firestore code for
        // updating a document that does not exist.
        waitFor(() -> snackbar(activity) != null && snackbar(activity).startsWith("Unable"));

        assertTrue(snackbar(activity).contains("NOT_FOUND"));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void signUpCreatesTheAccountAndItsDocumentThenAsksToVerifyTheEmail() throws Exception {
        SignUpActivity activity = start(SignUpActivity.class);
        click(activity.findViewById(R.id.tvpolicy));
        // nextStarted consumes the policy screen's intent, so the later assertStarted sees only
        // the verification screen.
        assertEquals("https://sites.google.com/view/example-policy/home", nextStarted(activity).getStringExtra("links"));

        type(activity, R.id.student_name, "Ravi");
        type(activity, R.id.student_initial, "S");
        type(activity, R.id.student_register_number, "7002");
        type(activity, R.id.student_email, "Ravi@College.edu");
        type(activity, R.id.student_mobile_number, "9876543211");
        type(activity, R.id.student_password, "secret123");
        type(activity, R.id.student_conform_password, "secret123");
        click(activity.findViewById(R.id.student_dob));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so (2001, 2, 5) is 5 March 2001, shown day first as
        // 5/3/2001.
        picker.updateDate(2001, 2, 5);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("5/3/2001", ((TextView) activity.findViewById(R.id.student_dob)).getText().toString());

        click(activity.findViewById(R.id.sign_up));
        Dialog policy = dialog();
        assertEquals(activity.getString(R.string.policy), text(policy, R.id.textTitle));
        // Accepting the policy dialog is what sends the sign-up request; clicking sign_up alone
        // only shows the dialog.
        click(policy.findViewById(R.id.buttonAction));
        waitFor(activity::isFinishing);

        assertStarted(activity, EmailVerificationActivity.class);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The display name is the name and initial joined by a space, "Ravi" and "S" giving "Ravi
        // S"; the stored Email is the typed address lowercased.
        assertEquals("Ravi S", user.getDisplayName());
        DocumentSnapshot student = read("Students", user.getUid());
        assertEquals("ravi@college.edu", student.getString("Email"));
        assertEquals("5/3/2001", student.getString("DOB"));
    }

    @Test
    public void signUpReportsOnlyTheFirstFailingFieldInOrder() {
        SignUpActivity activity = start(SignUpActivity.class);
        Object[][] steps = {
                {R.id.student_name, "Enter Your Name", "Ravi"},
                {R.id.student_initial, "Enter Your Initial", "S"},
                {R.id.student_register_number, "Enter Your Register Number", "7002"},
                {R.id.student_email, "Enter College Email Id", "ravi@college.edu"},
                {R.id.student_mobile_number, "Enter Mobile Number", "98765"},
                {R.id.student_mobile_number, "Invalid Mobile Number", "9876543211"},
                {R.id.student_dob, "Select date of birth", "5/3/2001"},
                {R.id.student_password, "Password is Empty", "secret"},
                {R.id.student_password, "Weak password", "secret123"},
                {R.id.student_conform_password, "conform password does not matching", "secret123"},
        };
        // Each round clicks sign_up, expects the error on the listed field, clears it and types
        // the next value. A field that appears twice is therefore checked against a fresh error:
        // 98765 is refused as invalid, and secret is refused as weak before secret123 passes.
        for (Object[] step : steps) {
            click(activity.findViewById(R.id.sign_up));
            // String.valueOf turns a missing error into "null", so a failure shows the expected
            // text against nothing.
            assertEquals(step[1], String.valueOf(error(activity, (int) step[0])));
            ((TextView) activity.findViewById((int) step[0])).setError(null);
            type(activity, (int) step[0], (String) step[2]);
        }
        // With every field valid the click shows the terms dialog; it is never accepted, so no
        // account exists and nobody is signed in.
        click(activity.findViewById(R.id.sign_up));
        assertEquals(activity.getString(R.string.terms), text(dialog(), R.id.textMessage));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void forgotPasswordSendsTheResetEmailAndLeadsBackToSignIn() throws Exception {
        account("asha@college.edu", "secret123");
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class);
        type(activity, R.id.student_email_reset, "asha@college.edu");
        click(activity.findViewById(R.id.reset_password));
        waitFor(activity::isFinishing);
        assertStarted(activity, PasswordResetEmailActivity.class);

        // Robolectric records started intents without launching them, so the notice screen is
        // started here by hand to test its button.
        PasswordResetEmailActivity notice = start(PasswordResetEmailActivity.class);
        click(notice.findViewById(R.id.go_to_login));
        assertStarted(notice, SignInActivity.class);
    }

    @Test
    public void forgotPasswordChecksTheAddressAndReportsAnUnknownOne() throws Exception {
        ForgotPasswordActivity activity = start(ForgotPasswordActivity.class);
        View send = activity.findViewById(R.id.reset_password);
        click(send);
        assertEquals("Enter Email", error(activity, R.id.student_email_reset));
        // "nobody" fails the format check; the well-formed but unknown address then reaches
        // Firebase and comes back as a Snackbar while the screen stays open.
        type(activity, R.id.student_email_reset, "nobody");
        click(send);
        assertEquals("Invalid Email", error(activity, R.id.student_email_reset));
        type(activity, R.id.student_email_reset, "nobody@college.edu");
        click(send);
        waitFor(() -> snackbar(activity) != null);
        assertTrue(snackbar(activity).startsWith("Error There is no user record"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVerificationNoticeNamesTheAddressAndLeadsBackToSignIn() throws Exception {
        // The new user is signed in, so the notice shows this address rather than the fallback
        // text.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("ravi@college.edu", "secret123"));
        EmailVerificationActivity activity = start(EmailVerificationActivity.class);
        assertTrue(((TextView) activity.findViewById(R.id.tv_verification)).getText().toString().contains("ravi@college.edu"));
        click(activity.findViewById(R.id.go_to_login));
        assertStarted(activity, SignInActivity.class);
    }
}

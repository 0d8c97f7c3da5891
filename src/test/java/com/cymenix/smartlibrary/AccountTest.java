package com.cymenix.smartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

public class AccountTest extends AppTest {
    @Test
    public void signInCopiesTheProfileWritesTheTokenAndOpensTheDashboard() throws Exception {
        String uid = account("asha@college.edu", "secret123");
        SignInActivity activity = start(SignInActivity.class);
        ((EditText) activity.findViewById(R.id.student_email_login)).setText("asha@college.edu");
        ((EditText) activity.findViewById(R.id.student_password_login)).setText("secret123");
        click(activity.findViewById(R.id.sign_in));
        waitFor(activity::isFinishing);

        assertStarted(activity, Home_Activity.class);
        PreferenceManager preferences = new PreferenceManager(activity);
        assertEquals("Asha", preferences.getString("Name"));
        assertEquals("9876543210", preferences.getString("Mobile Number"));
        assertTrue(read("Students", uid).getString("FCM").length() > 0);
    }
}

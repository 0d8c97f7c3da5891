/*
 * Shows a static layout whose only button opens SignInActivity; this activity is not finished, so
 * it stays on the back stack.
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class PasswordResetEmailActivity extends AppCompatActivity {
    MaterialButton go_to_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset_email);

        go_to_login = findViewById(R.id.go_to_login);
        go_to_login.setOnClickListener(v->startActivity(new Intent(PasswordResetEmailActivity.this,SignInActivity.class)));
    }
}

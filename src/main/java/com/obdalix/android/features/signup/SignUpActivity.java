/*
 * Collects email, username, password, confirmation and registration code. The continue button
 * hands them to `CognitoAuthHelper.signUpWithRegistrationCode` and nothing more. The screen does
 * no checks of its own and handles no result. One debounce timestamp covers both the sign-up and
 * login buttons. The back button simply closes the screen.
 */
package com.obdalix.android.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdalix.android.R;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

/** Creates an account with the registration code sent by SMS or email; the code confirmation follows. */
public class SignUpActivity extends BaseActivity {

    private EditText emailField;
    private EditText usernameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText registrationCodeField;
    /**
     * Shared by both buttons: an accepted tap on either blocks both for 1000 ms.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        ImageView backButton = findViewById(R.id.back_button_signup);
        Button signupButton = findViewById(R.id.button_signup);
        Button loginButton = findViewById(R.id.button_gotologin);
        emailField = findViewById(R.id.email_signup);
        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password_signup);
        confirmPasswordField = findViewById(R.id.confirm_password);
        registrationCodeField = findViewById(R.id.registration_code);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Email, username and code are trimmed; both password fields are passed as typed.
                // The helper receives both passwords, so any comparison happens there.
                CognitoAuthHelper.signUpWithRegistrationCode(SignUpActivity.this,
                        emailField.getText().toString().trim(),
                        usernameField.getText().toString().trim(),
                        passwordField.getText().toString(),
                        confirmPasswordField.getText().toString(),
                        registrationCodeField.getText().toString().trim());
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(SignUpActivity.this, SignInActivity.class);
                // Any caller other than "StartActivity" makes sign-in's back action open
                // `StartActivity`.
                intent.putExtra("CALLER", "SignUpActivity");
                // With `FLAG_ACTIVITY_CLEAR_TOP`, an existing sign-in screen in the task is
                // brought forward and the activities above it, this one included, are removed.
                // Otherwise this screen stays under the new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}

/*
 * Final consent step of sign-up. The continue button requires the checkbox to be ticked. It then
 * logs in with the user id and password held in `PreferenceManager`. On success the user goes to
 * `SignInActivity.openSignedInScreen`. On any login error the user is sent to manual sign-in. Back
 * always returns to the terms screen.
 */
package com.obdalix.android.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

/** Last sign-up step after the terms: the user consents, is signed in with the stored credentials and enters the app. */
public class ConsentActivity extends BaseActivity {

    private CheckBox consentCheckBox;
    /**
     * Debounce timestamp for the continue button; taps less than 1000 ms after the last accepted
     * one are ignored.
     */
    private long lastClickTime = 0;

    private void signInAndContinue() {
        PreferenceManager preferences = PreferenceManager.getInstance(this);
        // Takes its credentials from `PreferenceManager`, not from any field on this screen.
        CognitoAuthHelper.loginUser(this, false, true, preferences.getUserId(), preferences.getPassword(), new CognitoAuthHelper.UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SignInActivity.openSignedInScreen(ConsentActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(ConsentActivity.this, SignInActivity.class);
                        // "ConsentActivity" is not `StartActivity`'s simple name, so backing out
                        // of the sign-in screen opens `StartActivity` instead of returning here.
                        intent.putExtra("CALLER", "ConsentActivity");
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ConsentActivity.this, TermsAndConditionsActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        LinearLayout headerLayout = findViewById(R.id.consent_header);
        consentCheckBox = findViewById(R.id.consent_checkbox);
        Button continueButton = findViewById(R.id.button_consent);

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header acts as the back control by reusing `onBackPressed`.
                onBackPressed();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The timestamp is already updated here, so a tap with the box unticked still
                // starts a new 1000 ms window.
                if (!consentCheckBox.isChecked()) {
                    CognitoAuthHelper.showMessage(ConsentActivity.this, getString(R.string.title_error), "Please tick the box to give your consent.");
                    return;
                }
                signInAndContinue();
            }
        });
    }
}

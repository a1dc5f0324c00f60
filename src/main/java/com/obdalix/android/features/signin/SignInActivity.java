/*
 * Signs an existing user in and routes them into the app. `signIn` checks that both fields are
 * filled, then calls `CognitoAuthHelper.loginUser`. Both its callbacks are moved onto the UI
 * thread. On success `openSignedInScreen` opens the tour or `StartActivity6`. An unconfirmed
 * account is sent to re-confirmation, and other errors are shown in a dialog. The "CALLER" extra
 * decides where back navigation goes. One shared click timestamp stops repeated taps on three of
 * the controls.
 */
package com.obdalix.android.features.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.forgotPw.ForgotPwActivity;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.features.login.StartActivity6;
import com.obdalix.android.features.signup.SignUpDashboard;
import com.obdalix.android.features.signup.SignUpReCfmActivity;
import com.obdalix.android.features.tour.TourActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

/** Sign-in screen: logs in with username and password, then opens the tour or the first band sync. */
public class SignInActivity extends BaseActivity {

    private EditText usernameField;
    private EditText passwordField;
    private Button signInButton;
    private TextView forgotPwText;
    private TextView signUpText;
    private ImageView backButton;
    /**
     * Simple class name of the launching screen from the "CALLER" extra; null when the extra is
     * absent, which `goBack` treats like any caller other than `StartActivity`.
     */
    private String caller;
    /**
     * Shared by the sign-in, forgot-password and sign-up controls, so a tap on any of them within
     * 1000 ms of an accepted tap on another is ignored. Example: sign-in accepted at 5000 ms,
     * forgot-password at 5600 ms is dropped.
     */
    private long lastClickTime = 0;

    /**
     * Also used by `ConsentActivity`. It opens `StartActivity6` when `isRecommendationsReq` is
     * true and `TourActivity` otherwise; `FLAG_ACTIVITY_CLEAR_TOP` removes any activities above an
     * existing instance of the target.
     */
    public static void openSignedInScreen(Context context) {
        Class<?> target = TourActivity.class;
        if (PreferenceManager.getInstance(context).isRecommendationsReq()) {
            target = StartActivity6.class;
        }
        Intent intent = new Intent(context, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void signIn() {
        // The username is trimmed but the password is not, so spaces that are part of a password
        // are kept.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();
        if (username.length() == 0) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.account_username_empty));
            return;
        }
        if (password.length() == 0) {
            CognitoAuthHelper.showMessage(this, getString(R.string.title_error), getString(R.string.account_password_empty));
            return;
        }
        // Both callbacks hand their work to `runOnUiThread`, so navigation and dialogs run on the
        // main thread whichever thread the helper reports on.
        CognitoAuthHelper.loginUser(this, false, true, username, password, new CognitoAuthHelper.UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openSignedInScreen(SignInActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Must be tested first: `UserNotConfirmedException` is itself an
                        // `AmazonServiceException`, so swapping the branches would show its raw
                        // error text instead of opening re-confirmation.
                        if (e instanceof UserNotConfirmedException) {
                            startActivity(new Intent(SignInActivity.this, SignUpReCfmActivity.class));
                            finish();
                        } else if (e instanceof AmazonServiceException) {
                            CognitoAuthHelper.showMessage(SignInActivity.this, getString(R.string.title_error), ((AmazonServiceException) e).getErrorMessage());
                        } else {
                            // Any non-service exception gets the generic network message with an
                            // empty title.
                            CognitoAuthHelper.showMessage(SignInActivity.this, "", getString(R.string.network_error));
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens `StartActivity` with `FLAG_ACTIVITY_CLEAR_TOP` unless `StartActivity` launched this
     * screen; a null caller therefore also opens it. This screen is finished in both cases.
     */
    private void goBack() {
        if (!StartActivity.class.getSimpleName().equals(caller)) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        caller = getIntent().getStringExtra("CALLER");

        usernameField = findViewById(R.id.signin_username);
        passwordField = findViewById(R.id.signin_password);
        signInButton = findViewById(R.id.button_signin);
        forgotPwText = findViewById(R.id.signin_forgot_pw);
        signUpText = findViewById(R.id.signin_signup);
        backButton = findViewById(R.id.back_button_signin);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops a tap that comes less than 1000 ms after the last accepted tap; the
                // timestamp is updated only when a tap is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                signIn();
            }
        });

        forgotPwText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(SignInActivity.this, ForgotPwActivity.class));
                // Forgot-password finishes this screen, but sign-up below does not, so backing out
                // of sign-up returns here.
                finish();
            }
        });

        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(SignInActivity.this, SignUpDashboard.class));
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }
}

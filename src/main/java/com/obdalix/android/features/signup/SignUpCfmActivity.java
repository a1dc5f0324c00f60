/*
 * Shows the screen where a new user enters the sign-up confirmation code. onCreate reads the
 * "sendTo" and "userName" extras before building the views, because initViews uses sendTo to fill
 * or hide the address label. The confirm button passes the typed code, together with the user id
 * and password held in PreferenceManager, to DnaUserManager.confirmSignUpWithUi. The resend link
 * asks DnaUserManager to resend the code for userName, and both controls share one 1000 ms tap
 * guard.
 */
package com.obdalix.android.features.signup;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class SignUpCfmActivity extends Activity
{
    private EditText confirmationCodeField;
    private Button	 signupButton;
    private ImageView backButton;
	private TextView resendCodeLink;
    private TextView emailLabel;
    /**
     * The destination the code was sent to, from the "sendTo" extra; an empty value hides the
     * label.
     */
    private String   sendTo;
    /**
     * From the "userName" extra and used only for resending the code; confirming uses the stored
     * user id instead.
     */
    private String   userName;
    /**
     * One timestamp serves both the confirm button and the resend link, so a tap on either within
     * 1000 ms of the other is ignored.
     */
    private long lastClickTime = 0;

    private void setupClickListeners()
    {
        // Set up the click handlers
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finish the activity
                SignUpCfmActivity.this.finish();
            }
        });

        // Setup the confirm button click listener
        signupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Guard against multiple taps
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){return;}
                lastClickTime = SystemClock.elapsedRealtime();

                // Get user preferences and attempt confirm signup
                final PreferenceManager preferences = PreferenceManager.getInstance();
                // The preferences instance is fetched on each tap, so the user id and password are
                // read at confirm time rather than when the screen opened.
                CognitoAuthHelper.confirmSignUpWithUi(SignUpCfmActivity.this, confirmationCodeField.getText().toString(), preferences.getUserId(), preferences.getPassword());
            }
        });

        resendCodeLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Guard against multiple taps
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){return;}
                lastClickTime = SystemClock.elapsedRealtime();

                CognitoAuthHelper.resendConfirmationCode(SignUpCfmActivity.this, userName);
            }
        });
    }

    private void initViews()
    {
        setContentView(R.layout.activity_signup_cfm);
        backButton = findViewById(R.id.back_button_signup);
        signupButton = findViewById(R.id.button_signup_cfm);
        emailLabel = findViewById(R.id.email_signup_cfm);
        confirmationCodeField = findViewById(R.id.confirmation_code_signup);
		resendCodeLink = findViewById(R.id.resend_cfm_code);
        // An empty sendTo hides the label. The text is set either way, so a non-empty value is
        // shown in the visible label.
        if(sendTo.equals(""))
        {
            emailLabel.setVisibility(View.GONE);
        }
        emailLabel.setText(sendTo);
    }

    /**
     * The order matters: sendTo must be read from the intent before initViews, and the views must
     * exist before setupClickListeners attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Initialise the parent
        super.onCreate(savedInstanceState);

        // Pull the sendTo info from the passed parameters
        sendTo = getIntent().getStringExtra("sendTo");
        userName = getIntent().hasExtra("userName") ? getIntent().getStringExtra("userName") : PreferenceManager.getInstance().getUserId();

        // Initialise the view
        initViews();

        // Setup the click listeners
        setupClickListeners();
    }
}

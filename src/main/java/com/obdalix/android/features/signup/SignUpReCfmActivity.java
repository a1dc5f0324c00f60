/*
 * Lets a user finish a pending sign-up by typing their email and the confirmation code. The
 * confirm button passes both to DnaUserManager.confirmSignUp with a Cognito GenericHandler. That
 * handler's onSuccess opens SignInActivity, and its onFailure hides the loading indicator and
 * shows an error. The resend link asks for a new code for the typed email, and the back button
 * returns to SignInActivity. Both routes to sign-in pass a "CALLER" extra naming this screen.
 */
package com.obdalix.android.features.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.AmazonServiceException;
import com.obdalix.android.R;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

public class SignUpReCfmActivity extends Activity
{
    private EditText confirmationCodeField;
    private EditText emailField;
    private Button	 signupButton;
    private ImageView backButton;
    private TextView resendCodeLink;
    /**
     * Log tag used by the success callback.
     */
    private String tag = SignUpReCfmActivity.class.getSimpleName();

    private void setupClickListeners()
	{
		// Set up the click handlers
		backButton.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View view) 
	        {
				// The back button opens sign-in explicitly and then finishes, rather than relying
				// on the back stack to hold SignInActivity.
				Intent i = new Intent(SignUpReCfmActivity.this, SignInActivity.class);
				i.putExtra("CALLER", "SignUpReCfmActivity");
				startActivity(i);
	            // Finish the activity
	            SignUpReCfmActivity.this.finish();
	        }
	    });

		// Setup the signUp button click listener
		signupButton.setOnClickListener(new View.OnClickListener() 
		{
	        // These listeners have no tap-time guard, so each repeated tap calls confirmSignUp
	        // again.
	        @Override
	        public void onClick(final View view) 
	        {
		        // Confirm the signUp
	        	CognitoAuthHelper.confirmSignUp(SignUpReCfmActivity.this, confirmationCodeField.getText().toString(), emailField.getText().toString(),
				new com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler()
				{
				@Override
				public void onSuccess()
				{
					DebugLogger.info(tag, "confirmSignUpInBackground success");
					Intent i = new Intent(SignUpReCfmActivity.this, SignInActivity.class);
					i.putExtra("CALLER", "SignUpReCfmActivity");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

				// The loading indicator is dismissed first on every failure path, before any
				// message is shown.
				@Override
				public void onFailure(final Exception exception)
				{
					AppUtils.dismissLoading();

					if(exception instanceof AmazonServiceException)
					{
						String errorMessage = ((AmazonServiceException)exception).getErrorMessage();
						// Keep only the text between <m> and </m>
						if(errorMessage.contains("<m>"))
						{
							// Example: "x<m>Invalid code</m>y" becomes "Invalid code</m>y" after
							// the first cut, where 3 skips the tag, and "Invalid code" after the
							// second.
							errorMessage = errorMessage.substring(errorMessage.indexOf("<m>") + 3);
							errorMessage = errorMessage.substring(0, errorMessage.indexOf("</m>"));
						}
						CognitoAuthHelper.showMessage(SignUpReCfmActivity.this, getString(R.string.title_error), errorMessage);
					}
					else
					{
						// Any other exception is shown as a network error with an empty title.
						CognitoAuthHelper.showMessage(SignUpReCfmActivity.this, "", getString(R.string.network_error));
					}
				}
				});
	        }
	    });

		resendCodeLink.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// The code is resent to the email typed in the field, read at tap time.
				CognitoAuthHelper.resendConfirmationCode(SignUpReCfmActivity.this, emailField.getText().toString());
			}
		});
	}

	private void initViews()
	{
		setContentView(R.layout.activity_signup_recfm);
		backButton = findViewById(R.id.back_button_signup);
		signupButton = findViewById(R.id.button_signup_cfm);
		emailField = findViewById(R.id.email_signup_cfm);
		confirmationCodeField = findViewById(R.id.confirmation_code_signup);
		resendCodeLink = findViewById(R.id.resend_cfm_code);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		// Initialise the parent
        super.onCreate(savedInstanceState);

		// Initialise the view
		initViews();

		// Setup the click listeners
		setupClickListeners();
    }
}

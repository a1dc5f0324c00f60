/*
 * Collects sign-up details, checks them locally, then looks up the entered sample id on a remote
 * service before handing account creation to DnaUserManager.signUp. onCreate builds the views and
 * wires the listeners. It fills the sample id from a "barcode" extra and restores the email and
 * username from PreferenceManager. Both the sign-up button and the keyboard Go action on the
 * sample id field run attemptSignUp, which stops at the first failed check and otherwise starts
 * SampleLookupTask. That task reads the sample id on the UI thread, fetches JSON on a pool thread
 * into the shared sampleResponse field, and signs up in onPostExecute only when the sample was
 * found.
 */
package com.obdalix.android.features.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.SignUpDetails;
import com.obdalix.android.features.login.JsonFetcher;
import com.obdalix.android.features.scan.ScanActivityNewFlow;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class SignUpActivityWaitrose extends Activity
{
    /**
     * Holds the sample id from the "barcode" extra of the launching intent or of the scanner
     * result, and is copied into the sample id field.
     */
    private String barcode = null;
    private EditText emailField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText usernameField;
    private EditText sampleIdField;
    private Button signupButton;
    private Button loginButton;
    private ImageView scanButton;
    private ImageView backButton;
    /**
     * Shared by the sign-up, scan and login buttons, so a tap on any one of them blocks taps on
     * all three for 1000 ms.
     */
    private long lastClickTime = 0;
    private PreferenceManager preferences;
    private SignUpDetails signUpDetails;
    /**
     * Holds the last result of JsonFetcher.fetchJson. SampleLookupTask writes it on a pool thread.
     */
    public Object sampleResponse;

    private void setupClickListeners()
    {
        // Set up the click handlers
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Finish the activity
                SignUpActivityWaitrose.this.finish();
            }
        });

        // Setup the signUp button click listener
        signupButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View view)
            {
                // Guard against multiple taps
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){return;}
                lastClickTime = SystemClock.elapsedRealtime();

                attemptSignUp();
            }
        });

        // Setup the scan button click listener
        scanButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Guard against multiple taps
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){return;}
                lastClickTime = SystemClock.elapsedRealtime();

                // Store the entered details
                signUpDetails.setEmail(emailField.getText().toString());
                signUpDetails.setUserName(usernameField.getText().toString());
                preferences.setSignupDetails(signUpDetails);

                // Scan barcode
                startActivityForResult(new Intent(SignUpActivityWaitrose.this, ScanActivityNewFlow.class), 1000);
            }
        });

        // Setup the login button click listener
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Guard against multiple taps
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){return;}
                lastClickTime = SystemClock.elapsedRealtime();

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing SignInActivity in this task forward
                // and finishes the activities above it, this screen included, instead of stacking
                // a new copy.
                Intent i = new Intent(SignUpActivityWaitrose.this, SignInActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    private void initViews()
    {
        {
            // Every findViewById call below depends on this layout being set first.
            setContentView(R.layout.activity_signup_waitrose_trial);
            backButton = findViewById(R.id.back_button_signup);
            signupButton = findViewById(R.id.button_signup);
            emailField = findViewById(R.id.email_signup);
            passwordField = findViewById(R.id.password_signup);
            confirmPasswordField = findViewById(R.id.confirm_password);
            usernameField = findViewById(R.id.username);
            sampleIdField = findViewById(R.id.sampleId);
            // Pressing the keyboard Go action on the sample id field runs the same validation as
            // the sign-up button, but without the 1000 ms tap guard. Returning false for other
            // actions leaves them to the default handling.
            sampleIdField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                    boolean handle = false;
                    if (actionId == EditorInfo.IME_ACTION_GO)
                    {
                        attemptSignUp();
                        handle = true;
                    }
                    return handle;
                }
            });
            loginButton = findViewById(R.id.button_gotologin);
            scanButton = findViewById(R.id.tab_icon_scan);
        }
    }

    /**
     * Checks the form in a fixed order and shows one error dialog for the first rule that fails.
     * Only when every rule passes does it start the remote sample lookup, so a rejected form makes
     * no network call.
     */
    private void attemptSignUp()
    {
        // Check for a valid password.
        Pattern pattern;
        Matcher matcher;

        // With matches(), the whole password must be 8 to 20 characters with at least one digit.
        // "abcdefg1" passes, "abcdefgh" fails for lacking a digit, and a 21-character password
        // fails on length.
        final String PASSWORD_PATTERN = "((?=.*\\d).{8,20})";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(passwordField.getText().toString());

        // Check for a valid username.
        if (usernameField.getText().toString() == null || usernameField.getText().toString().length() == 0)
        {
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_username_empty));
        }
        // Check for valid username field
        else if(!usernameField.getText().toString().matches("^[A-Z0-9a-z._]{2,}"))
        {
            // The username must be at least two characters, all letters, digits, dots or
            // underscores. "jo.b_1" passes, while "a" and "jo b" are rejected here.
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_signup_username_invalid));
        }
        // Check for a valid password.
        else if (passwordField.getText().toString() == null || passwordField.getText().toString().length() == 0)
        {
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_password_empty));
        }
        // Check for password match.
        else if (confirmPasswordField.getText().toString() == null || !passwordField.getText().toString().equals(confirmPasswordField.getText().toString()))
        {
            // This runs only after the password is known to be non-empty, so a filled password
            // with an empty confirmation lands here as a mismatch.
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_signup_password_mismatch));
        }
        // Check if email is set
        else if (emailField.getText().toString() == null || emailField.getText().toString().length() == 0)
        {
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_email_empty));
        }
        // Check for a valid sample id
        else if (sampleIdField.getText().toString() == null || sampleIdField.getText().toString().length() == 0)
        {
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_signup_participantid_empty));
        }
        else if (passwordField.getText().toString().length() < 8 || !matcher.matches())
        {
            // Strength is checked last, so a weak password is reported only after every other
            // field is filled.
            CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, getString(R.string.title_error), getString(R.string.account_signup_password_invalid));
        }
        else
        {
            // Runs on the shared thread pool rather than the default serial executor, so the
            // lookup does not queue behind other AsyncTasks.
            new SampleLookupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Called when an activity started for a result returns. Only a result code of 1000 is handled,
     * and then the sample id field takes the returned "barcode" extra.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1000){
            barcode = data.getStringExtra("barcode");
            sampleIdField.setText(barcode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Initialise the parent
        super.onCreate(savedInstanceState);

        // The preferences instance and the empty SignUpDetails are created before the listeners
        // are wired, because the scan handler writes to both.
        preferences = PreferenceManager.getInstance();

        signUpDetails = new SignUpDetails();

        // Initialise the view
        initViews();

        // Setup the click listeners
        setupClickListeners();

        // Any extras bundle keeps the stored user details. Only a launch with no extras at all
        // calls removeUserDetails, and that happens before the email and username are read back
        // below.
        Bundle bundle = getIntent().getExtras(); // get activity's extra bundle
        if(bundle != null)
        {
            // The field is filled only when the "barcode" extra is present, so a bundle without it
            // leaves the sample id empty.
            barcode = bundle.getString("barcode");
            if (bundle.getString("barcode") != null)
            {
                // barcode passed in
                sampleIdField.setText(barcode);
            }
        }
        else
        {
            // no extras, so clear stored user details
            preferences.removeUserDetails();
        }

        // populate fields from saved signup details
        emailField.setText(preferences.getEmail("email"));
        // These reads run after the removeUserDetails call in the no-extras branch above.
        usernameField.setText(preferences.getUserName("username"));
    }

    // Looks up the entered sample id and signs up when it is found
    class SampleLookupTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled in onPreExecute on the UI thread, so the background fetch uses the sample id as
         * it was when the task started.
         */
        private String associationId;
        private final ProgressDialog progressDialog = new ProgressDialog(SignUpActivityWaitrose.this);
        boolean sampleFound = false;
        String errorMessage;
        String labSampleId;

        /**
         * Returns true only when the fetch gives a non-null JSONArray whose first element has a
         * "labSampleId". A null result, a non-array result, an empty array or a missing key all
         * end as false.
         */
        @Override
        protected Boolean doInBackground(Void... voids)
        {

            Object response = null;
            try {
                String baseUrl = com.obdalix.android.ObdaLixApp.appContainer.getProperty("SAMPLES_URL") + "/samples/v1/byassociationid/";
                String url = baseUrl + associationId;

                // The result is kept in a local before it is inspected, so the catch block
                // below can still read it if parsing fails.
                response = JsonFetcher.fetchJson(url);
                SignUpActivityWaitrose.this.sampleResponse = response;
                Object jsonObject = response;

                if (jsonObject != null)
                {
                    sampleFound = true;
                    // sampleFound is already true when this read runs; if the read throws, the
                    // catch block sets it back to false.
                    labSampleId = ((JSONArray) jsonObject).getJSONObject(0).getString("labSampleId");
                }
                if (response == null)
                {
                    sampleFound = false;
                }
            } catch (Exception e) {
                // If fetchJson itself threw, response is still null. When it is non-null, the
                // first element's "errorMessage" is read, and any failure there is only printed.
                Object jsonObject = response;
                if (jsonObject != null) {
                    sampleFound = false;
                    try {
                        errorMessage = ((JSONArray) jsonObject).getJSONObject(0).getString("errorMessage");
                    } catch (JSONException | ClassCastException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return sampleFound;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            // Every false result, whatever its cause, shows the same generic "Error Found"
            // message.
            if (!result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        CognitoAuthHelper.showMessage(SignUpActivityWaitrose.this, "", "Error Found");
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                // The field values are read again here, after the lookup, together with the access
                // code and capsule test id from preferences. Only this path creates the account.
                CognitoAuthHelper.signUp(SignUpActivityWaitrose.this, emailField.getText().toString(), usernameField.getText().toString(), passwordField.getText().toString(), confirmPasswordField.getText().toString(), preferences.getAccessCode(), preferences.getCapsuleTestID());
            }
        }

        @Override
        public void onPreExecute() {
            associationId = sampleIdField.getText().toString();
        }
    }
}

/*
 * Sends a registration code to the user by SMS or email and enforces a 60-second wait before
 * another can be requested. The radio buttons switch between the country-code-plus-number fields
 * and the email field. The country picker returns a dialing code through onActivityResult, and
 * SendCodeTask posts to one of two server endpoints. A Handler drives the wait by ticking once a
 * second. If the screen is destroyed mid-wait, the deadline is saved to preferences as an absolute
 * time and onCreate resumes the countdown from it.
 */
package com.obdalix.android.features.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.country.SelectCountryActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;

import java.io.IOException;

import org.json.JSONObject;

public class StartActivity5 extends BaseActivity {

    private TextView countryText;
    private EditText codeInput;
    private ImageView backButton;
    private TextView contactSupportText;
    private TextView mobileDisclaimerText;
    private TextView emailAddressText;
    private RadioButton mobileRadio;
    private RadioButton emailRadio;
    private LinearLayout countryLayout;
    private LinearLayout emailLayout;
    private Button sendCodeButton;

    private static final String TAG4 = StartActivity5.class.getSimpleName();
    /**
     * Dialing code with a leading plus, "+44" by default; replaced by the country picker's result.
     */
    private String countryCode = "+44";

    private long lastClickTime =0;

    private Handler handler;
    private Runnable countdownRunnable;
    /**
     * Length of the resend wait; secondsRemaining goes back to this value whenever no wait is
     * running.
     */
    private static int RESEND_TIMEOUT_SECONDS = 60;
    private int secondsRemaining;
    private PreferenceManager preferences;
    /**
     * True from the start of a countdown until it reaches zero; onDestroy saves a deadline only
     * while it is set.
     */
    private boolean codeRequestPending = false;

    /**
     * Posts the first tick immediately rather than after a second, so the button turns grey as
     * soon as a request is made.
     */
    private void startCountdown() {
         codeRequestPending = true;
         handler = new Handler();
         countdownRunnable = new Runnable() {
            @Override
            public void run() {
                onCountdownTick();
            }
        };
        handler.post(countdownRunnable);
    }
    /**
     * Enabling also ends the wait: the saved deadline is cleared to 0, the counter is reset to the
     * full timeout and the pending flag is dropped.
     */
    private void updateResendButton(boolean enabled, String seconds) {
        sendCodeButton.setEnabled(enabled);
        if (enabled) {
            sendCodeButton.setBackground(getDrawable(R.drawable.rounded_corner_blue_button));
            sendCodeButton.setText(getString(R.string.send_registration_code));
            preferences.setResentRegCodeTimeRemaining(0);
            secondsRemaining = RESEND_TIMEOUT_SECONDS;
            codeRequestPending = false;
        } else {
            sendCodeButton.setBackground(getDrawable(R.drawable.rounded_corner_gray_button));
            String text = String.format(getString(R.string.resend_reg_code_timer), seconds);
            sendCodeButton.setText(text);
        }
    }

    /**
     * Decrements before comparing, so starting from 60 the button shows 59 on the first tick and
     * is re-enabled on the 60th tick, about 59 seconds later; a restored value of 1 re-enables it
     * at once.
     */
    private void onCountdownTick() {
        String text = String.valueOf(secondsRemaining);
        secondsRemaining--;
        if (secondsRemaining == 0) {

            handler.removeCallbacks(countdownRunnable);
            updateResendButton(true, String.valueOf(secondsRemaining));
        } else {
            updateResendButton(false, String.valueOf(secondsRemaining));
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the country picker launched from countryLayout; a cancelled pick
        // keeps the previous code.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
               countryCode = data.getStringExtra("result");
               countryText.setText(countryCode);
            }
        }
    }

    private class SendCodeTask extends AsyncTask<Void, Void, Boolean> {

        boolean success = false;
        String code;
        String target;
        boolean isEmail;

        @Override
        public void onPreExecute() {
            code = codeInput.getText().toString();
            target = emailAddressText.getText().toString();
            isEmail = emailRadio.isChecked();
            // The countdown starts before the request runs, so the wait applies even when sending
            // fails.
            startCountdown();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            String builder;
            RequestBody content;
            Request req;
            if(isEmail){
              builder = (String.format("%s/sendregistrationcode/byemail", com.obdalix.android.ObdaLixApp.appContainer.getProperty("USERS_URL")));
                // JSONObject.quote escapes the address and wraps it in quotes, so the body is
                // always a valid one-field JSON object.
                String res = "{\"email\": " + JSONObject.quote(target) + "}";
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                content = RequestBody.create(JSON, res);
            }
            else {
                // The number goes into the path in international form: "00", then the dialing code
                // without "+", then the number with its leading zeros removed (one zero is kept if
                // the number is all zeros). E.g. "+44" and "0123" give "0044123". The request body
                // is empty.
                builder = new StringBuilder(String.format("%s/samples/v1/sendaccesscode/byphoneno/%s"
                        , com.obdalix.android.ObdaLixApp.appContainer.getProperty("API_URL")
                        , "00" + countryCode.replace("+","") + code.replaceFirst("^0+(?!$)",""))).toString();
                MediaType JSON = MediaType.get("application/json; charset=utf-8");
                content = RequestBody.create(JSON, "");
            }
            req = new Request.Builder().url(builder).post(content).build();
            // try-with-resources closes the response; only HTTP 200 counts as sent, and an
            // IOException leaves success false.
            try (Response r = DNAServerManager.httpClient.newCall(req).execute()) {
                String.valueOf(r.code());
                if (r.code() == 200){
                    success = true;
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard before showing the outcome.
            imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
            if (!success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CognitoAuthHelper.showMessage(StartActivity5.this,"",  getString(R.string.reg_code_not_sent));
                    }
                });
            }else {
                // The radio state is read again at completion to pick the email or text
                // confirmation message.
                if (emailRadio.isChecked()) {
                    CognitoAuthHelper.showMessage(StartActivity5.this, "", getString(R.string.registration_code_resend_email));
                } else {
                    CognitoAuthHelper.showMessage(StartActivity5.this, "", getString(R.string.registration_code_resend_txt));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity5);

        preferences = PreferenceManager.getInstance();

        codeInput = findViewById(R.id.confirmation_code_signup);
        backButton = findViewById(R.id.back_button);
        countryText = findViewById(R.id.selectCountry);
        countryLayout = findViewById(R.id.selectCountryLayout);
        emailLayout = findViewById(R.id.llEmail);
        sendCodeButton = findViewById(R.id.button_signup);
        contactSupportText = findViewById(R.id.contactSupport);
        mobileDisclaimerText = findViewById(R.id.txtMobileDisclaimer);
        emailAddressText = findViewById(R.id.txtEmailAddress);
        mobileRadio = findViewById(R.id.radMobile);
        emailRadio = findViewById(R.id.radEmail);

        secondsRemaining = RESEND_TIMEOUT_SECONDS;

        mobileRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryLayout.setVisibility(View.VISIBLE);
                mobileDisclaimerText.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
            }
        });

        emailRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryLayout.setVisibility(View.GONE);
                mobileDisclaimerText.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                finish();
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartActivity5.this, SelectCountryActivity.class);
                startActivityForResult(intent, 1) ;
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // A new task is created for each tap because an AsyncTask instance can be executed
                // only once.
                SendCodeTask sendCodeTask = new SendCodeTask();
                if (emailRadio.isChecked()) {
                    if (AppUtils.isValidEmail(emailAddressText.getText())) {
                        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        String msg = getString(R.string.email_invalid);
                        CognitoAuthHelper.showMessage(StartActivity5.this, null, msg);
                    }
                } else {
                    // The number only has to be non-blank; its format is not checked here.
                    if (codeInput.getText().toString().trim().length() > 0) {
                        sendCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else {
                        String msg = getString(R.string.registration_code_resend_number_error);
                        CognitoAuthHelper.showMessage(StartActivity5.this, null, msg);
                    }
                }
            }
        });
        contactSupportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@app.example", null));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@app.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contoso App support");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                    CognitoAuthHelper.showMessage(StartActivity5.this, " Error", "No email accounts installed on your phone");

                }

            }
        });
        // The stored value is an absolute deadline in milliseconds, with 0 meaning no wait. E.g. a
        // deadline 25.4 s away yields 25, and the countdown resumes from there. A past deadline
        // yields 0 or less and leaves the button enabled.
        if (preferences.getResentRegCodeTimeRemaining() != 0) {
            long seconds = (preferences.getResentRegCodeTimeRemaining() - System.currentTimeMillis()) / 1000;

            if (seconds <= 0) {
                secondsRemaining = RESEND_TIMEOUT_SECONDS;
            } else {
                secondsRemaining = (int)seconds;
            }

            // A value of exactly 60 is treated as no pending wait, so no countdown starts.
            if (secondsRemaining != RESEND_TIMEOUT_SECONDS) {
                startCountdown();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler stays null if no countdown ever started; removing the callback stops ticks from
        // reaching the destroyed views.
        if (handler != null) {
            handler.removeCallbacks(countdownRunnable);
        }

        if (codeRequestPending) {
            // Turns the remaining seconds back into a deadline; e.g. with 42 left it stores now
            // plus 42000 ms, which onCreate converts back to seconds.
            long time = System.currentTimeMillis() + (secondsRemaining * 1000);
            preferences.setResentRegCodeTimeRemaining(time);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

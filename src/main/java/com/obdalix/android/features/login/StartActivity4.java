/*
 * Redeems a capsule access code. The code is looked up on the API server to find the capsule's
 * Bluetooth MAC address. Once Bluetooth is available and location permission is granted, the
 * activity syncs with that band to learn whether a sample ID is already recorded. The sync result
 * chooses the next screen: sign-up when no sample ID is found, the DNA results flow when one is.
 * CodeValidationTask, checkLocationPermission, onRequestPermissionsResult and startBandSync run as
 * a chain in that order. They share capsuleMacId, sampleIdFound and the loading dialog, which
 * opens before the lookup and closes on failure or when band data arrives.
 */
package com.obdalix.android.features.login;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obdalix.android.R;
import com.obdalix.android.AppConstants;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.mydna.MyDnaActivityNewFlow;
import com.obdalix.android.features.signup.SignUpActivity;
import com.obdalix.android.features.signup.SignUpActivityWaitrose;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity4 extends BaseActivity {

    private Button signUpButton;
    private TextView welcomeText;
    private ImageView backButton;
    private EditText accessCodeInput;

    private static final String TAG3 = StartActivity4.class.getSimpleName();
    /**
     * Persisted settings; along the way it receives the access code, the capsule ID and the
     * recommendations flag.
     */
    private PreferenceManager preferences;

    private long lastClickTime =0;
    /**
     * Set by onRecordAdded during the sync and read by onBandReady; it keeps its last value
     * between attempts in the same activity and changes only when a sample ID record arrives.
     */
    private boolean sampleIdFound = false;
    /**
     * Raw response of the last lookup, written from the background thread.
     */
    public Object jsonResponse;
    /**
     * MAC address taken from the lookup response in doInBackground and passed to the band sync, so
     * the sync must follow a successful lookup.
     */
    String capsuleMacId;
    /**
     * Created in CodeValidationTask.onPreExecute and null until the first lookup starts, which is
     * why the permission callback checks it before dismissing.
     */
    private LoadingDialog progressDialog;

    /**
     * Points the shared BandManager singleton at this activity, replaces its callback and starts a
     * sync for the capsule's MAC address; of the callback events, only onDataReceived, onBandReady
     * and onRecordAdded do anything.
     */
    private void startBandSync() {
        BandManager.getInstance().setActivity(StartActivity4.this);
        BandManager.getInstance().setCallback(new DnaBandCallback() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onDataReceived(BandCommand command) {
                // Ends the session on the first data packet: the dialog closes, the callback is
                // cleared so later events no longer reach this activity, and the band is
                // disconnected.
                progressDialog.dismiss();
                BandManager.getInstance().setCallback(null);
                BandManager.getInstance().disconnect();
            }

            @Override
            public void onBandReady() {
                // If no sample ID record has arrived before the band reports ready, the flag still
                // holds its earlier value, which starts as false and leads to sign-up.
                if (sampleIdFound == false){
                    Class<?> nextActivity = SignUpActivity.class;
                    // VERSION_CODE 2 selects the alternative sign-up screen; any other value keeps
                    // the standard one.
                    if (AppConstants.VERSION_CODE == 2) {
                        nextActivity = SignUpActivityWaitrose.class;
                    }
                    startActivity(new Intent(StartActivity4.this, nextActivity));
                }
                else {
                    // A found sample skips sign-up and clears the recommendations flag that
                    // onPostExecute had set to true.
                    preferences.setRecommendationsReq(false);
                    startActivity(new Intent(StartActivity4.this, MyDnaActivityNewFlow.class));
                }
            }

            @Override
            public void onRecordAdded(BandCommand command, String value, int currentSequence, int
                    totalSequences, double percentComplete) {
                // Record values are comma separated; e.g. "0,X12" splits into two items starting
                // with "0" and counts as found, while "1,X12" or a lone "0" does not. The split
                // runs for every command, but only the sample ID request is examined.
                List<String> sampleIdItems = Arrays.asList(value.split(","));
                if (command == BandCommand.kBandCmdGetConfigGetSampleIdReq){
                    if (sampleIdItems.size() == 2 && sampleIdItems.get(0).equals("0")){
                            sampleIdFound = true;
                    }
                    else{
                        sampleIdFound = false;
                    }
                }
            }

            @Override
            public void onHistoryReceived(List history, int type) {

            }

            @Override
            public void onUserChanged(String firstName) {

            }

            @Override
            public void onStepCountUpdated(int count) {

            }

            @Override
            public void onSlotsUpdated(List<BandManager.BandDataItem> slots) {

            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onSyncFinished() {

            }

            @Override
            public void onSyncCancelled() {

            }

            @Override
            public void onError2(DnaBandError error) {

            }

            @Override
            public void onPermissionResult(String permission, boolean isGranted) {

            }

            @Override
            public void onBatteryLevel(int percentage) {

            }

            @Override
            public void onValueReceived(double age) {

            }

            @Override
            public void onRangeUpdated(int currentValue, int maxValue) {

            }
        });
        // The two sync type flags are OR-ed into one bitmask so a single sync fetches both the DNA
        // report and the sample ID.
        BandManager.getInstance().startSync(capsuleMacId,
                BandManager.BandSyncType.BandSyncTypeDNAReport.flag | BandManager.BandSyncType.BandSyncTypeSampleId.flag);
    }

    @Override
    public void onBackPressed() {
       // The hardware back key opens StartActivity3 and finishes this screen so it is not left on
       // the stack.
       Intent startActivity4 = new Intent(StartActivity4.this, StartActivity3.class);
       startActivity(startActivity4);
       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity4);

        backButton = findViewById(R.id.back_button);
        signUpButton = findViewById(R.id.button_signup);
        welcomeText = findViewById(R.id.welcome_new_flow);
        accessCodeInput = findViewById(R.id.confirmation_code_signup);

        preferences = PreferenceManager.getInstance(StartActivity4.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The on-screen back arrow goes to the start screen, unlike the hardware back key,
                // which goes to StartActivity3.
                startActivity(new Intent(StartActivity4.this, StartActivity.class));
                finish();
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                String confCode = accessCodeInput.getText().toString();
                // Only an empty field is rejected here; input made of spaces passes this check and
                // becomes an empty code after the trim in onPreExecute.
                if (confCode.equals("")) {
                    CognitoAuthHelper.showMessage(StartActivity4.this,"",  "Access code not valid");
                }
                else {
                    // THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it behind
                    // other AsyncTasks on the default serial executor.
                    new CodeValidationTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        welcomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The welcome text leads to the registration-code screen and closes this one.
                startActivity(new Intent(StartActivity4.this, StartActivity5.class));
                finish();
            }
        });
    }

        @Override
        protected void onPause () {
            super.onPause();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // 99 is the request code used by both permission requests in checkLocationPermission.
            switch (requestCode) {
                case 99: {
                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Only the first result is checked above, so coarse location is confirmed
                        // separately before syncing; a denial or a cancelled request closes the
                        // loading dialog left open since the lookup.
                        if (ContextCompat.checkSelfPermission(StartActivity4.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            startBandSync();
                        }
                    } else if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }

        @Override
        protected void onResume () {
            super.onResume();
        }

        @Override
        protected void onSaveInstanceState (Bundle outState){
            super.onSaveInstanceState(outState);
        }

        /**
         * When fine location is already granted, returns true and starts the sync at once.
         * Otherwise it asks for both location permissions and returns false. When the system
         * suggests a rationale, the request waits behind an explanation dialog. After a grant, the
         * sync starts from onRequestPermissionsResult.
         */
        public boolean checkLocationPermission() {
            if (ContextCompat.checkSelfPermission(StartActivity4.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(StartActivity4.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    //Prompt the user once explanation has been shown
                    new AlertDialog.Builder(StartActivity4.this)
                            .setTitle(getString(R.string.location_permission_title))
                            .setMessage(getString(R.string.location_permission_message))
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ActivityCompat.requestPermissions(StartActivity4.this,
                                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                                    , Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                                }
                            })
                            .create()
                            .show();
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(StartActivity4.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                                    , Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                }
                return false;
            } else {
                startBandSync();
                return true;
            }
        }

        /**
         * Looks up the access code off the main thread; onPreExecute and onPostExecute run on the
         * UI thread before and after it.
         */
        private class CodeValidationTask extends AsyncTask<Void, Void, Boolean> {

            private String accessCode;
            boolean success = false;
            String errorMessage;

            @Override
            public void onPreExecute() {
                progressDialog = LoadingDialog.showWithCancel(StartActivity4.this, "Connecting...");
                // The code is read and trimmed on the UI thread because views must not be touched
                // from doInBackground.
                accessCode = accessCodeInput.getText().toString().trim();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Object response = null;
                try {
                    String sampleApiUrl;

                    // The trimmed code goes into the path as typed; e.g. code AB12 gives API_URL
                    // followed by /capsules/v1/byaccesscode/AB12.
                    sampleApiUrl = String.format("%s/capsules/v1/byaccesscode/%s",
                            com.obdalix.android.ObdaLixApp.appContainer.getProperty("API_URL"), accessCode);
                    // Saved before the request, so the code is stored even when the lookup fails.
                    preferences.setAccessCode(accessCode);
                    response = JsonFetcher.fetchJson(sampleApiUrl);
                    jsonResponse = response;
                    // Success needs a non-null response whose first element is a JSON object with
                    // a macId. A null response leaves success false. A response that is not a
                    // JSONArray, is empty or has no macId throws, and the catch turns it back into
                    // failure.
                    if (response != null) {
                        success = true;
                        JSONObject macId = ((JSONArray) response).getJSONObject(0);
                        capsuleMacId = macId.getString("macId");
                    }

                } catch (Exception e) {
                    // When a response did arrive, the server's error text is read from its first
                    // element if present; parse errors here are only printed.
                    if (response != null){
                        success = false;
                        try {
                            JSONObject message = ((JSONArray) response).getJSONObject(0);
                            errorMessage = message.getString("errorMessage");
                        } catch (JSONException | ClassCastException ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                return success;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // Every failure shows one generic message and closes the dialog if it is still
                // showing.
                if (!success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CognitoAuthHelper.showMessage(StartActivity4.this,"",  "Error Found");
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
                else{
                    // getDefaultAdapter returns null on devices without Bluetooth.
                    BluetoothAdapter BA =  BluetoothAdapter.getDefaultAdapter();
                    // if device does not support bluetooth
                    if (BA == null)
                    {
                       CognitoAuthHelper.showMessage(StartActivity4.this,"Error",  "Device does not support Bluetooth");
                       progressDialog.dismiss();
                    }
                    else {
                        if (!BA.isEnabled()){
                             CognitoAuthHelper.showMessage(StartActivity4.this,"Error",  "Bluetooth is not enabled");
                             progressDialog.dismiss();
                        }
                        else{
                            // On this path the dialog stays open; it is closed later by
                            // onDataReceived or by a permission denial.
                            checkLocationPermission();
                        }
                        // The capsule ID and the recommendations flag are stored whenever an
                        // adapter exists, whether or not Bluetooth is enabled.
                        preferences.setCapsuleIDRegister(capsuleMacId);
                        preferences.setRecommendationsReq(true);
                    }
                }
            }
        }
    }

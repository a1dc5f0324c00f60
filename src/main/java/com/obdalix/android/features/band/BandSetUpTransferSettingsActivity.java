/*
 * Runs the last step of pairing a band: sending the user's settings, downloaded product and
 * recommendation data, and optionally new firmware to it, while showing progress. onCreate works
 * out which updates are needed, sets the progress mapping and builds per-user lists of sample ids,
 * ETags and expected recommendation versions. The transfer button enqueues tagged background work.
 * The public methods connectBandForTransfer, beginTransfer and startFirmwareUpdate drive the
 * Bluetooth and firmware paths. A background thread waits for the downloads, builds one command
 * list and sends it. The band's LED-test reply, or a finished firmware-only update, leads to
 * finishBandSetup, which saves the new versions and opens the completion screen.
 */
package com.obdalix.android.features.band;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.dataTypes.model.DatabaseVersionNumber;
import com.obdalix.android.dataTypes.model.VersionNumbers;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.PreferencesListStore;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DebugLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import no.nordicsemi.android.nrftoolbox.uart.DfuService;

/**
 * Most shared state is held in AtomicBoolean flags because download threads, the timer thread,
 * band callbacks and the UI thread all read or write them.
 */
public class BandSetUpTransferSettingsActivity extends BaseActivity {
    /**
     * Sample ids of every user, in CognitoAuthHelper.users order, filled in onCreate. Index i
     * lines up with eTags and recommendVersions, and both the download code and the command code
     * rely on that alignment.
     */
    private final ArrayList<String> sampleIds = new ArrayList<>();

    /**
     * Stored ETag for each user, passed with that user's recommendation request. A 304 reply makes
     * the code parse the file already on disk again.
     */
    private final ArrayList<String> eTags = new ArrayList<>();
    /**
     * Expected product database version, parsed in onCreate. It is sent to the band as a date
     * command and saved to preferences when setup finishes.
     */
    private DatabaseVersionNumber dbVersionNumber;
    /**
     * Expected recommendation version for each user, as dot-split strings. Each entry needs at
     * least five numeric parts, both for the band sample command and for formatRecommendVersion.
     */
    private ArrayList<String[]> recommendVersions;
    /**
     * beginTransfer sets rstWaiting when data must be rewritten, and the band's onDisconnected
     * callback sets rstDone. While rstWaiting is set, sendTransferCommands holds the command list
     * until rstDone.
     */
    private final AtomicBoolean rstWaiting = new AtomicBoolean(false);
    private final AtomicBoolean rstDone = new AtomicBoolean(false);
    /**
     * Set only in the firmware-only case, so onDfuCompleted finishes setup directly instead of
     * reconnecting for a settings transfer.
     */
    private final AtomicBoolean dfuPending = new AtomicBoolean(false);
    /**
     * Set once beginTransfer runs. It blocks back navigation, keeps onPermissionResult from
     * starting a second transfer, and lets the LED-test reply finish setup.
     */
    private final AtomicBoolean transferStarted = new AtomicBoolean(false);
    /**
     * Read together with transferStarted before back navigation is allowed.
     */
    public AtomicBoolean transferInProgress = new AtomicBoolean(false);
    private Button transferSettingsButton;

    /**
     * Computed once in onCreate by needsDataUpdate and hasOwnerPendingRecommend. They choose the
     * progress mapping and which command groups are fetched and sent.
     */
    private final AtomicBoolean dataUpdateRequired = new AtomicBoolean(false);
    private final AtomicBoolean ownerRecommendPending = new AtomicBoolean(false);
    /**
     * Set when there is no Bluetooth adapter or Bluetooth is off; updateProgressDialog then shows
     * nothing.
     */
    private final AtomicBoolean bluetoothUnavailable = new AtomicBoolean(false);
    private com.obdalix.android.shared.ui.ProgressDialog2 progressDialog;

    private Timer transferTimer;
    /**
     * Static, so it is shared by every instance. The recommendation download sets it when a file
     * fails to parse.
     */
    private static final AtomicBoolean transferFailed = new AtomicBoolean(false);

    /**
     * The tag lets finishBandSetup and handleDfuFailure cancel this work by the same name.
     */
    private void enqueueSetupWorker() {
        WorkRequest workRequest =
                new OneTimeWorkRequest.Builder(BandSetUpWorker.class)
                        .addTag("bandSetupWorkRequest")
                        .build();
        WorkManager.getInstance(getApplicationContext()).enqueue(workRequest);

    }
    
    /**
     * Debounce for the transfer button, compared against SystemClock.elapsedRealtime, which
     * changes to the wall clock do not affect.
     */
    private long lastClickTime = 0;
    private static final int CLICK_DELAY_MS = 1000;
    /**
     * Progress mapping set by configureProgressScale. progressScale is spread over the DFU parts,
     * and record progress p is shown as p / progressDivisor + progressOffset.
     */
    private double progressScale = 400.0;
    private double progressDivisor = 2.0; 
    private double progressOffset = 0.5;  
    /**
     * progressBase is the starting fraction of the reset phase (0.25 when bandResetRequired is
     * set). rstProgress counts reset polls and is capped at 25, so that phase adds at most 0.25.
     */
    private double progressBase = 0.0;    
    private double rstProgress = 0.0;      
    /**
     * The group list most recently returned by DNAServerManager, reused for each lookup in
     * sendTransferCommands.
     */
    private List commandLists;
    private Timer progressTimer;
    /**
     * When set, sendTransferCommands does not start the downloads itself, and beginTransfer starts
     * the reset progress at 0.25.
     */
    public boolean bandResetRequired = false;
    /**
     * True once a slot has been chosen for allergens. It gates the extra product group sent after
     * the second allergy-slot command.
     */
    private boolean allergySlotAssigned = false;
    /**
     * The last value passed to setProgress, as a whole percent.
     */
    public int progressPercent = 20;
    /**
     * Id of the notification cancelled after DFU ends.
     */
    private static final int NOTIFICATION_ID = 283;
    private PreferenceManager preferences;
    /**
     * Failures counted across both the barcode and the recommendation downloads, guarded by the
     * synchronized methods below.
     */
    private int connectFailCount;
    protected ObdaLixApp  app;
    /**
     * Clears the app's top activity only if it still points here, so an activity that registered
     * itself later is not wiped.
     */
    private void clearCurrentActivity() {
        if(this.equals(app.getTopActivity())) {
            app.setTopActivity(null);
        }
    }
    /**
     * Reads the firmware preference and both update flags, so onCreate must set the flags first.
     * With two DFU parts, a scale of 0.01 gives units of 0.005: part 1 at 50% shows 0.25, and part
     * 2 at 50% shows 0.5 + 0.25 = 0.75, so the firmware-only bar fills the whole range. When no
     * case matches, the defaults 400, 2.0 and 0.5 stay.
     */
    private void configureProgressScale() {
        // Case 1: firmware update only
        if (preferences.getUpdateFirmwareRequired() && !dataUpdateRequired.get() && !ownerRecommendPending.get()) {
            dfuPending.set(true);
            progressScale = 0.01;
        }
        // Case 2: DFU + Recommendations (no barcode)
        else if (preferences.getUpdateFirmwareRequired() && !dataUpdateRequired.get() && ownerRecommendPending.get()) {
            // A scale of 0.0025 over two parts caps DFU at 0.25. Record progress p then maps to p
            // / 1.334 + 0.25, so p = 1 gives about 1.0.
            progressScale = 0.0025;
            progressDivisor = 1.334;
            progressOffset = 0.25;
        }
        // Case 3: DFU + Barcode + Recommendations
        else if (preferences.getUpdateFirmwareRequired() && dataUpdateRequired.get()) {
            // DFU again fills the first quarter, and record progress p maps to p / 2 + 0.5, which
            // covers the upper half.
            progressScale = 0.0025;
            progressDivisor = 2.0;
            progressOffset = 0.5;
        }
        // Case 4: Barcode/RST + Recommendations (no DFU)
        else if (!preferences.getUpdateFirmwareRequired() && dataUpdateRequired.get()) {
            progressScale = 0.0025;
            progressDivisor = 1.334;
            progressOffset = 0.25;
        }
        // Case 5: Owner pending recommendations only (no DFU, no barcode)
        else if (!preferences.getUpdateFirmwareRequired() && !dataUpdateRequired.get() && ownerRecommendPending.get()) {
            // progressScale keeps its default here, and p goes straight to the bar with no offset.
            progressDivisor = 1.0;
            progressOffset = 0.0;          // No base progress
        }
    }


    private String formatDbVersion(DatabaseVersionNumber version) {
        return version.getYear() + "." + version.getMonth() + "." + version.getMajor() + "." + version.getMinor();
    }

    /**
     * Needs at least five entries; the parts {1,2,3,4,5} give "1.2.3.4.5".
     */
    private String formatRecommendVersion(String[] parts) {
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3] + "." + parts[4];
    }

    /**
     * True for a new band, a pending product database or banner update, or any user whose
     * recommendations need updating and whose stored version is not "0". A stored "0" counts only
     * for the owner, through hasOwnerPendingRecommend.
     */
    private boolean needsDataUpdate() {
        if (preferences.isNewBand() || preferences.getIsDbUpdateRequired() || preferences.isUpdateBannerRequired()) {
            return true;
        }
        for (Profile user : CognitoAuthHelper.users) {
            if (preferences.getIsRecommendUpdateRequired(user.sampleId) &&
                !preferences.getRecommendationDBVersion(user.sampleId).equals("0")) {
                return true;
            }
        }
        return false;
    }


    /**
     * Clears the parsed flags before starting, so a later true value comes from this run;
     * downloadRecommendations sets recommendationParsed again once every user parses. Each
     * download runs on its own thread and checks its own flags, so either one may return at once.
     */
    private void startDataDownloads() {
        if (dataUpdateRequired.get()) {
            DNAServerManager.barcodeParsed.set(false);
            if (ownerRecommendPending.get()) {
                DNAServerManager.recommendationParsed.set(false);
            }
        }
        new Thread(this::downloadBarcodeData).start();
        new Thread(this::prepareRecommendationDownload).start();
    }

    /**
     * The download threads are background threads, so the dialog is posted to the UI thread.
     */
    private void postDownloadFailure() {
        runOnUiThread(this::showDownloadFailedDialog);
    }

    /**
     * Counts one failure and allows a retry while the total is at most 5. The sixth failure, from
     * either download, returns false.
     */
    private synchronized boolean shouldRetryDownload() {
        connectFailCount ++;
        return connectFailCount <= 5;
    }

    /**
     * True after more than five failures, which ends the wait loop in sendTransferCommands.
     */
    private synchronized boolean downloadsFailed() {
        return connectFailCount > 5;
    }


    /**
     * Gets a Cognito session first and uses its ID token for the API calls, which run on a new
     * thread because they block. onResp gets onResponse(null) only when every sample id produced a
     * parsed file; otherwise it gets onError, which makes the caller retry.
     */
    private void downloadRecommendations(Context context, List<String> sampleIds, List<String> eTags, CloudApiClient.ResponseCallback onResp) {
        CognitoUser cognitoUser = CognitoAuthHelper.userPool.getCurrentUser();
        AuthenticationHandler authHandler = new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession newSession, CognitoDevice device) {
                String idToken = newSession.getIdToken().getJWTToken();
                new Thread(() -> {
                    CloudApiClient api = CloudApiClient.getInstance(context);
                    api.setAccessToken(idToken);
                    File recommendationsFile;
                    // responseCounter counts users whose file parsed. requestCounter indexes eTags
                    // and advances once per sample id, including the skipped case, so it stays
                    // aligned with sampleIds.
                    int responseCounter = 0;
                    int requestCounter = 0;
                    for (String id : sampleIds) {
                        File dbVersionFile = new File(context.getFilesDir(), DNAServerManager.getRecommendationVersionKey(id));
                        FileInputStream fis = null;
                        try {
                            // A missing version file skips that user, who then counts as a
                            // failure, so the final callback is onError.
                            fis = new FileInputStream(dbVersionFile);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            requestCounter++;
                            continue;
                        }

                        Gson gson = new GsonBuilder().create();
                        VersionNumbers dbVersionNumber;
                        try {
                            // fis is closed in the finally block whether or not parsing succeeds.
                            dbVersionNumber = gson.fromJson(new InputStreamReader(fis), VersionNumbers.class);
                        } finally {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiResponse response = api.fetchCombinedRecommendations(id, dbVersionNumber.version, eTags.get(requestCounter));
                        if (response != null) {
                            recommendationsFile = new File(context.getFilesDir(), DNAServerManager.getRecommendationFileName(id));
                            boolean notModified = response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED;
                            // Accepted replies have a status from 101 to 399 and are either 304 or
                            // carry a Content-Type header. Any other reply leaves this user
                            // unparsed.
                            if (response.getStatusCode() < 400 && response.getStatusCode() > 100 && (notModified || response.getHeaders().containsKey("Content-Type"))) {
                                String contentType = response.getHeaders().get("Content-Type");
                                if (notModified || "application/x-gzip".equals(contentType)) {
                                    // 304 means the copy on disk is current, so that file is
                                    // parsed again instead of being downloaded.
                                    if (notModified) {
                                        if (!DNAServerManager.parseJson(recommendationsFile.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, id, CognitoAuthHelper.getOwnerUser().getSampleId())) {
                                            DebugLogger.debug("BAND_SETUP", "Error parsing recommendation");
                                            transferFailed.set(true);
                                        } else {
                                            DebugLogger.verbose("BAND_SETUP", "Success parsing recommendation");
                                            responseCounter++;
                                            if (responseCounter == sampleIds.size()) {
                                                DNAServerManager.recommendationParsed.set(true);
                                            }
                                        }
                                    } else {
                                        InputStream inputStream = null;
                                        try {
                                            inputStream = response.getRawContent();
                                            byte[] data = IOUtils.toByteArray(inputStream);
                                            // The gzip body is saved to the recommendation file
                                            // before it is parsed, and the ETag is stored only
                                            // after a successful parse.
                                            if (DNAServerManager.save(recommendationsFile.getPath(), data, data.length, false, true)) {
                                                if (!DNAServerManager.parseJson(recommendationsFile.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, id, CognitoAuthHelper.getOwnerUser().getSampleId())) {
                                                    DebugLogger.debug("BAND_SETUP", "Error parsing recommendation");
                                                    transferFailed.set(true);
                                                } else {
                                                    DebugLogger.verbose("BAND_SETUP", "Success parsing recommendation");
                                                    String eTag = "";
                                                    if (response.getHeaders().containsKey("ETag")) {
                                                        eTag = response.getHeaders().get("ETag");
                                                        if (eTag != null) {
                                                            // Surrounding quotes are removed before the tag is
                                                            // stored.
                                                            eTag = eTag.replace("\"", "");
                                                        }
                                                    }
                                                    PreferenceManager.getInstance().setETagWithKay(id, eTag);
                                                    responseCounter++;
                                                    if (responseCounter == sampleIds.size()) {
                                                        DNAServerManager.recommendationParsed.set(true);
                                                    }
                                                }

                                            } else {
                                                DebugLogger.debug("BAND_SETUP", "Error saving recommendation");
                                            }
                                        } catch (Exception e) {
                                            DebugLogger.debug("BAND_SETUP", "Error parsing recommendation");
                                        } finally {
                                            if (inputStream != null) {
                                                try {
                                                    inputStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        requestCounter++;
                    }
                    // For example, with three users where two parsed and one got a 500 reply,
                    // responseCounter is 2 of 3, so onError(null) is called.
                    if (onResp != null) {
                        if (responseCounter == sampleIds.size()) {
                            onResp.onResponse(null);
                        } else {
                            onResp.onError(null);
                        }
                    }
                }).start();
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                DebugLogger.info("BAND_SETUP", authenticationContinuation.toString());
                return;
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                DebugLogger.info("BAND_SETUP", multiFactorAuthenticationContinuation.toString());
                return;
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                DebugLogger.info("BAND_SETUP", continuation.toString());
            }

            @Override
            public void onFailure(Exception e) {
                DebugLogger.info("BAND_SETUP", e.toString());
                // Passes the failure to the caller, which counts it toward the retry limit.
                onResp.onError(e);
            }
        };
        cognitoUser.getSession(authHandler);
    }

    /**
     * Downloads the product database for the expected version and, once that succeeds, the
     * matching function-tagging file, whose result is not acted on here. A barcode failure runs
     * this method again on a new thread until the shared failure limit is passed.
     */
    private void downloadBarcodeData() {
        if (dataUpdateRequired.get()) {
            String fileKey = String.format(DNAServerManager.productDbFileKey, preferences.getExpectedDbVersionNo());
            BandDataUpdateActivity.downloadFromS3(getApplicationContext(), "BARCODE", fileKey, 0, new BandDataUpdateActivity.DownloadCallback() {
                @Override
                public void onSuccess(String result) {
                    String fileKey = String.format("live-combined/Functions_tagging_%s.gz", preferences.getExpectedDbVersionNo());
                    BandDataUpdateActivity.downloadFromS3(getApplicationContext(), "FUNCTION_TAGGING", fileKey, 0, new BandDataUpdateActivity.DownloadCallback() {
                        @Override
                        public void onSuccess(String taggingResults) {

                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    if(shouldRetryDownload()) {
                        new Thread(BandSetUpTransferSettingsActivity.this::downloadBarcodeData).start();
                    }else {
                        postDownloadFailure();
                    }
                }
            });
        }
    }

    /**
     * Resets the per-user counters in BandDataUpdateActivity, then fetches recommendations only if
     * data or the owner's recommendations need updating. An error runs this method again on a new
     * thread, under the same failure limit as the barcode download.
     */
    private void prepareRecommendationDownload() {
        BandDataUpdateActivity.totalUsers = CognitoAuthHelper.users.size();
        BandDataUpdateActivity.processedUsers = 0;
        if (dataUpdateRequired.get() || ownerRecommendPending.get()) {
            downloadRecommendations(getApplicationContext(), sampleIds, eTags, new CloudApiClient.ResponseCallback() {
                @Override
                public void onResponse(ApiResponse params) {
                    DebugLogger.info("Band Setup", "successfully got user recommendations");
                }

                @Override
                public void onError(Exception exception) {
                    DebugLogger.debug("Error parsing", "recommendations");
                    if(shouldRetryDownload()) {
                        new Thread(BandSetUpTransferSettingsActivity.this::prepareRecommendationDownload).start();
                    }else {
                        postDownloadFailure();
                    }
                }
            });
        }
    }

    /**
     * Both outcomes log the user out locally, so the local logout happens whether or not the
     * remote sign-out succeeds.
     */
    private void logoutUser(DialogInterface dialog, int id) {
        CognitoAuthHelper.logoutUser(preferences.getUserId(), new GenericHandler() {

            @Override
            public void onSuccess() {
                AppUtils.logout(BandSetUpTransferSettingsActivity.this.getApplicationContext());
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.logout(BandSetUpTransferSettingsActivity.this.getApplicationContext());
            }
        });
    }

    /**
     * OK only closes the dialog; Logout signs the user out.
     */
    private void showDownloadFailedDialog() {
        try {
            String title =  getString(R.string.data_download_failed);
            String message =  getString(R.string.data_download_failed_message);

            DNAServerManager.showTwoButtonDialog(BandSetUpTransferSettingsActivity.this, title,
                    message, "OK",
                    "Logout", (dialog, id) -> {
                        dialog.dismiss();
                    },
                    (dialog, id) ->  {
                        logoutUser(dialog, id);
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Taps within one second of the last accepted tap are ignored. The button stays hidden until
     * handleDfuFailure shows it again.
     */
    private void onTransferClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < CLICK_DELAY_MS) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        this.transferSettingsButton.setVisibility(View.INVISIBLE);
        enqueueSetupWorker();
    }

    /**
     * Back is ignored once a transfer has started or is in progress.
     */
    private void onBackArrowClick(View v) {
        if (!transferStarted.get() && !transferInProgress.get()) {
            finish();
        }
    }

    /**
     * Nothing is shown when Bluetooth is unavailable. The first call only creates the dialog, and
     * the value takes effect from the next call.
     */
    private void updateProgressDialog(double progress) {
        if (!bluetoothUnavailable.get()) {
            if (progressDialog == null) {
                progressDialog = com.obdalix.android.shared.ui.ProgressDialog2.display(this, false);
            } else {
                progressDialog.updateProgress(progress);
            }
        }
    }

    /**
     * Runs on the thread started by beginTransfer because it blocks while waiting. It waits for
     * the downloaded database, starts the reset polling when data must be rewritten, builds one
     * ordered command list, and sends it after the band reports the reset. pollIntervalMs sets
     * both the reset-poll period and the reset wait step.
     */
    private void sendTransferCommands(int pollIntervalMs) {
        List<Object> commandList = new ArrayList<>();
        if(!bandResetRequired) {
            startDataDownloads();
        }
        // Wait until the downloaded data is ready
        while (true) {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (DNAServerManager.isDatabaseReady()) {
                break;
            }
            if (downloadsFailed()) {
                return;
            }
        }
        if (dataUpdateRequired.get()) {
            progressTimer = new Timer();
            // The first poll comes after two intervals, then one each interval; with 5000 ms that
            // is 10 s, then every 5 s. Each poll adds one percent up to 25, so the bar moves from
            // progressBase to at most progressBase + 0.25. onDisconnected cancels this timer.
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                   
                    BandManager.getInstance().sendCommand("G/flash/isRstDone");
                    rstProgress ++;
                    if(rstProgress >=25.0) {
                        rstProgress = 25.0;
                    }
                    setProgress(progressBase + rstProgress / 100.0);
                }
            }, pollIntervalMs * 2, pollIntervalMs);
            // Sent once, after the poll timer has been scheduled.
            BandManager.getInstance().sendCommand("S/flash/rstBarcodes");

        }
        // Band id and reset id
        String bandId = CognitoAuthHelper.getOwnerUser().getBandId();
        String bandResetId = CognitoAuthHelper.getOwnerUser().getBandResetId();
        // The band id and reset id are the first commands in the list.
        commandList.add(String.format("S/dev/bi/%s", bandId));
        commandList.add(String.format("S/dev/pc/%s", bandResetId));
        // When this preference is set, history and a time sync are queued, the stored seven-day
        // sitting data is emptied, and the flag is cleared, so this happens only once per setting
        // of the flag.
        if(preferences.isBandCalledNudge()){
            commandList.add("D/history");
            commandList.add(BandManager.getTimeSyncCommand());
            PreferencesListStore store = new PreferencesListStore(ObdaLixApp.getAppContext());
            ArrayList<Object> sevenDaySittingDataArray = store.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
            sevenDaySittingDataArray.clear();
            store.putObjectList("sevenDaySittingData", sevenDaySittingDataArray);
            preferences.setIsBandCalledNudge(false);
        }
        if (dataUpdateRequired.get() ) {
            // Only index 0 of the returned groups is sent here, and only if at least three groups
            // came back.
            commandLists = DNAServerManager.getOwnerBandCommands(BandManager.getInstance().commandLimit, 1);
            if (commandLists.size() >= 3) {
                commandList.addAll((List<Object>) commandLists.get(0));
            }
        }

        commandList.add(BandManager.getSetupCommand());
        commandList.add(BandManager.getClockCommand());

        // Allergy slot
        int allergiesSlot;
        // Without a data update the slot advances: a stored 255 or -1 becomes 0, and 0 to 6 become
        // 1 to 7 and are saved. For example, a stored 3 sends slot 4. Any other value, such as 7,
        // is sent unchanged and not saved. With a data update, slot 0 is used.
        if (!dataUpdateRequired.get() ) {
            allergiesSlot = preferences.getAllergySlotIndex();
            if (allergiesSlot == 255 || allergiesSlot == -1 ||
                    (allergiesSlot >= 0 && allergiesSlot + 1 <= 7)) {
                allergiesSlot = (allergiesSlot == 255 || allergiesSlot == -1) ? 0 : allergiesSlot + 1;
                allergySlotAssigned = true;
                preferences.setAllergySlotIndex(allergiesSlot);
            }
        } else {
            allergiesSlot = 0;
        }
        commandList.add(BandManager.getAllergySlotCommand(allergiesSlot));
        // Slot 0 counts as assigned, including when it came from the data-update branch.
        if (allergiesSlot == 0) allergySlotAssigned = true;

        String ingredientIds = preferences.getAllergensCode() + preferences.getCosmeticAllergensCode();

        if (dataUpdateRequired.get() || ownerRecommendPending.get()) {
            // Group index 1 of the product commands is placed between the two allergy-slot
            // commands.
            commandLists = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().commandLimit, ingredientIds, 2);
            if (commandLists.size() >= 3) {
                commandList.addAll((List<Object>) commandLists.get(1));
            }
        }

        commandList.add(BandManager.getAllergySlotCommand(allergiesSlot));

        if (allergySlotAssigned && (dataUpdateRequired.get() || ownerRecommendPending.get())) {
            // Index 3 requires more than three groups, unlike the earlier checks for at least
            // three.
            commandLists = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().commandLimit, ingredientIds, 4);
            if (commandLists.size() > 3) {
                commandList.addAll((List<Object>) commandLists.get(3));
            }
        }

        // Battery time
        byte[] batteryCommand = new byte[5];
        // The first four bytes are overwritten by BandManager.headerPrefix below, so only the last
        // byte is kept from here. headerPrefix needs at least four bytes.
        batteryCommand[0] = (byte) 0xfe;
        batteryCommand[1] = (byte) 0xfe;
        batteryCommand[2] = 7;
        batteryCommand[3] = 7;
        // The hex string is parsed back in base 16, which yields the same value for 0 to 127; for
        // example, 20 becomes "14" and then 20 again. Larger values make Byte.parseByte throw.
        String battTimeStr = Integer.toHexString(preferences.getBatteryTime());
        batteryCommand[4] = Byte.parseByte(battTimeStr, 16);

        copyBytes(batteryCommand, 0, BandManager.headerPrefix, 4);
        // The command and BandManager.trailerBytes are added as two separate entries.
        commandList.addAll(Arrays.asList(batteryCommand, BandManager.trailerBytes));

        // DNA bar and related settings
        if (preferences.isDNABarOnOff()) {
            preferences.setNudgeSitStatus(1);
            commandList.add(BandManager.getDnaBarCommand(true));
            commandList.add(BandManager.getPenaltyCommand(preferences.getNudgeSitMaxPenalty()));
            commandList.add(BandManager.getEquivalentStepsCommand(preferences.getEquivalentSteps()));
            commandList.add(BandManager.getSleepCommand(preferences.getSleepTimeInMinutes(), preferences.getWakeTimeInMinutes()));

            if (dataUpdateRequired.get() || ownerRecommendPending.get()) {
                commandLists = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().commandLimit, ingredientIds, 8);
                if (commandLists.size() > 3) {
                    commandList.addAll((List<Object>) commandLists.get(3));
                }
            }

            commandList.add(BandManager.getEndCommand());
        } else {
            commandList.add(BandManager.getDnaBarCommand(false));
        }

        // Product DB version
        commandList.add(BandManager.getDateCommand(dbVersionNumber.getYear(), dbVersionNumber.getMonth(), dbVersionNumber.getMajor()));

        // Recommendation DB version of each user
        for (int i = 0; i < recommendVersions.size(); i++) {
            String[] version = recommendVersions.get(i);
            commandList.add(BandManager.getSampleCommand(
                    Integer.valueOf(version[0]),
                    Integer.valueOf(version[1]),
                    Integer.valueOf(version[2]),
                    Integer.valueOf(version[3]),
                    Integer.valueOf(version[4]),
                    sampleIds.get(i)));
        }

        commandList.add("D/history");

        // Kept last, because the band's kBandCmdLedTest reply is what onDataReceived uses to call
        // finishBandSetup.
        commandList.add("G/test/led");

        // Wait until the band reports that the reset is done
        if (rstWaiting.get()) {
            while (true) {
                try {
                    Thread.sleep(pollIntervalMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (rstDone.get()) {
                    break;
                }
            }
        }
        BandManager.getInstance().sendCommandList(commandList);

    }

    /**
     * Copies count bytes from the start of src into dest at destOffset. Both arrays must be long
     * enough, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void copyBytes(byte[] dest, int destOffset, byte[] src, int count) {
        for (int i = 0; i < count; i++) {
            dest[destOffset + i] = src[i];
        }
    }


    /**
     * Called from the worker, timer and callback threads; the dialog update is posted to the UI
     * thread. progressPercent truncates, so 0.756 is stored as 75.
     */
    private void setProgress(double fraction) {
         progressPercent = (int) (fraction * 100);
        runOnUiThread(() -> updateProgressDialog(fraction));
    }

    /**
     * Runs after the band's LED-test reply during a transfer, or after a firmware-only update. It
     * records the expected product and per-user recommendation versions as installed, clears the
     * pending-update flags, and turns on the reports that should be shown. It then disconnects the
     * band, cancels the setup work and opens BandSetupComplete.
     */
    private void finishBandSetup() {
        CognitoAuthHelper.updateBandPaired("1");
        preferences.setBandProductDBVersion(formatDbVersion(dbVersionNumber));
        preferences.setPhoneProductDBVersion(formatDbVersion(dbVersionNumber));

        for (int i = 0; i < recommendVersions.size(); i++) {
            String[] version = recommendVersions.get(i);
            preferences.setRecommendationDBVersion(formatRecommendVersion(version), sampleIds.get(i));
            preferences.isRecommendUpdateRequired(false, sampleIds.get(i));
        }

        transferSettingsButton.setVisibility(View.GONE);
        preferences.isDbUpdateRequired(false);
        preferences.setUpdateFirmwareRequired(false);
        preferences.setReconnectingBand(false);
        preferences.setTempCurrentlyConnecting(false);
        preferences.setIsUpdateBannerRequired(false);
        preferences.setTempDeviceAddress("");

        if (preferences.showNutritionReport()) {
            preferences.setNutritionFeatureAdded(1);
            preferences.setNutritionFeatureExist(true);
        }
        if (preferences.showCosmeticReport()) {
            preferences.setCosmeticFeatureAdded(1);
            preferences.setCosmeticFeatureExist(true);
        }

        // The current nutrition and skincare green percentages are stored as the starting scores.
        preferences.setCurrentNutritionScorePerc(DNAServerManager.nudgeBarGreenPercentage());
        preferences.setCurrentCosmeticScorePerc(DNAServerManager.nudgeBarSkincareGreenPercentage());

        CognitoAuthHelper.getOwnerUser().setBandPaired("1");
        preferences.setIsBandPaired(true);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The band is disconnected before the completion screen opens.
        BandManager.getInstance().disconnectBand();
        preferences.setFirstTimeConnectABand(false);
        AnalyticsManager.recordNudgeSettings();
        WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("bandSetupWorkRequest");
        startActivity(new Intent(this, BandSetupComplete.class));
    }


    /**
     * True only when the owner's stored recommendation version is "0"; other users with "0" do not
     * count.
     */
    private boolean hasOwnerPendingRecommend() {
        boolean isOwnerHasPendingUpdate = false;
        for (User user : CognitoAuthHelper.users) {
            if (preferences.getRecommendationDBVersion(user.sampleId).equals("0")) {
                if (user.isOwner()) {
                    isOwnerHasPendingUpdate = true;
                    break;
                }
            }
        }
        return isOwnerHasPendingUpdate;
    }

    /**
     * A missing or disabled Bluetooth adapter gets an alert whose button returns to
     * BandSetUpActivity, clearing the activities above it, and sets bluetoothUnavailable so no
     * progress dialog appears. Otherwise this activity and a callback are registered with the
     * shared BandManager. The callback starts the transfer on the permission result and drives
     * progress and completion.
     */
    public void connectBandForTransfer() {
        preferences.setNewFlowAutoConnectwithoutDialog(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            CognitoAuthHelper.showAlert(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_bluetooth_not_supported),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(BandSetUpTransferSettingsActivity.this, BandSetUpActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            bluetoothUnavailable.set(true);
        } else if (!adapter.isEnabled()) {
            CognitoAuthHelper.showAlert(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_bluetooth_not_enabled),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(BandSetUpTransferSettingsActivity.this, BandSetUpActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
            bluetoothUnavailable.set(true);

        } else {
            // Any pending transfer timer is cancelled before the new callback is registered.
            if (transferTimer != null) {
                transferTimer.cancel();
                transferTimer.purge();
            }

            BandManager.getInstance().registerActivity(this);
            BandManager.getInstance().registerCallback(new DnaBandCallback() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected() {
                    // A disconnect is treated as the end of the reset: it releases the command
                    // list in sendTransferCommands and stops the reset polling.
                    rstDone.set(true);
                    if(progressTimer !=null) {
                        progressTimer.cancel();
                        progressTimer.purge();
                        progressTimer = null;
                    }

                }

                @Override
                public void onSyncCancelled() {
                    if (transferTimer != null) {
                        transferTimer.cancel();
                        transferTimer = null;
                    }

                }

                @Override
                public void onSyncFinished() {

                    return;

                }

                @Override
                public void onDataReceived(BandCommand command) {
                    DebugLogger.verbose("BandCommand", command.name());
                    // Only the LED-test reply of a started transfer ends setup; the same reply
                    // before beginTransfer is ignored.
                    if (command.name().equals("kBandCmdLedTest")) {
                        if (transferStarted.get()) {
                            finishBandSetup();
                        }
                    }

                }

                @Override
                public void onBandReady() {
                    return;
                }

                @Override
                public void onSlotsUpdated(List<BandManager.BandDataItem> dataItemList) {

                }

                @Override
                public void onHistoryReceived(List list, int history) {
                   
                }

                @Override
                public void onUserChanged(String sampleId) {
                   

                }

                @Override
                public void onValueReceived(double value) {

                }
                @Override
                public void onBatteryLevel(int percent) {

                }

                @Override
                public void onRangeUpdated(int min, int max) {

                }
                @Override
                public void onStepCountUpdated(int steps) {

                }

                @Override
                public void onRecordAdded(BandCommand command, String sampleId, int counter, int record, double progress) {

                    // With a data update, record progress is shown only after the reset is done,
                    // so it does not overwrite the reset phase. Otherwise only recommendation and
                    // allergen writes move the bar. For example, with divisor 2 and offset 0.5, p
                    // = 0.4 shows 0.7.
                    if (dataUpdateRequired.get()) {
                        if (rstDone.get()) {
                            setProgress( progress / progressDivisor + progressOffset);
                        }
                    } else if (command.name().equals("kBandCmdRecommendationWriting") ||
                            command.name().equals("kBandCmdAllergenWriting")) {
                        setProgress(progress / progressDivisor + progressOffset);
                    }

                }

                @Override
                public void onError2(DnaBandError error) {
                    DebugLogger.debug("Band Transfer ",  error.toString());
                }

                @Override
                public void onPermissionResult(String address, boolean granted) {
                    // The transfer starts at most once, even if more permission results arrive.
                    if (transferTimer != null) {
                        transferTimer.cancel();
                        transferTimer = null;
                    }
                    if (!transferStarted.get()) {
                        beginTransfer();
                    }
                }
            });
        }
    }

    /**
     * Marks the transfer as started. When data must be rewritten, it arms the reset wait and shows
     * the starting fraction: 0.25 with bandResetRequired, otherwise 0. The command work runs on a
     * new thread with a 5000 ms poll interval because it blocks.
     */
    public void beginTransfer() {
        transferStarted.set(true);
        if (dataUpdateRequired.get()) {
            if (bandResetRequired) {
                progressBase = 0.25;
            }
            rstWaiting.set(true);
           
            setProgress(progressBase);
        }
        new Thread(() -> sendTransferCommands(5000)).start();
    }

    /**
     * Picks the firmware zip in the app's files directory: metal or plain depending on
     * isMetalBand. For legacy firmware it picks the _with_bl variant instead, chosen by the
     * last-synced band type. It starts the Nordic DFU service and starts the data downloads at the
     * same time.
     */
    public void startFirmwareUpdate() {
        String filePath;

        PreferenceManager pref = PreferenceManager.getInstance();
        setProgress(0.0);
        if (pref.isMetalBand()) {
            filePath = "firmware_metal.zip";
        } else {
            filePath = "firmware.zip";
        }
        if (DNAServerManager.isLegacyFirmware(pref.getFirmwareVersionLocal())) {
            if (pref.getBandTypeLastSynced().equals("metal")) {
                filePath = "firmware_metal_with_bl.zip";
            } else {
                filePath = "firmware_with_bl.zip";
            }
        }


        File file = new File(this.getApplicationContext().getFilesDir(), filePath);

        // Sets receipt notifications every 3 packets, allows buttonless entry into secure DFU,
        // disables the service's own notification, and does not keep the bond.
        final DfuServiceInitiator starter = new DfuServiceInitiator(pref.getDeviceAddress())
                .setDeviceName(pref.getDeviceName())
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(3)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setDisableNotification(true);

        // From Android O onward the DFU service runs in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            starter.setForeground(true);
        } else {
            starter.setForeground(false);
        }
        // Only the file path is given, with no URI.
        starter.setZip(null, file.getPath());
        starter.start(this, DfuService.class);
        startDataDownloads();
    }

    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {

        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {

        }

        @Override
        public void onDeviceConnecting(final String deviceAddress) {

        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
        }

        // The notification is cancelled 200 ms later. A firmware-only setup finishes here;
        // otherwise the band is reconnected after 15 seconds for the settings transfer.
        @Override
        public void onDfuCompleted(final String deviceAddress) {
            System.out.println("Check DFU completed ");

            new Handler().postDelayed(() -> cancelDfuNotification(), 200);
            if(dfuPending.get()) {
                finishBandSetup();
            }else {
                new Handler().postDelayed(() -> connectAndResetSync(), 15000);
            }
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            System.out.println("PPPP");
            System.out.println("Check DFU onDfuAborted ");
            handleDfuFailure();
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // units splits progressScale over the parts, and the second part starts after one full
            // part. With scale 0.0025 and two parts, units is 0.00125, so part 2 at 100% shows
            // 0.125 + 0.125 = 0.25. With one part and scale 0.01, 100% gives 1.0.
            double units = progressScale / partsTotal;
            if (currentPart == 2) {
                setProgress((100.0 * units) + (percent * units));
            } else {
                setProgress(percent * units);
            }
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            System.out.println("Check DFU onError ");
            handleDfuFailure();
        }

        // Reconnects, then one second later resets the band sync type to none.
        private void connectAndResetSync() {
            connectBandForTransfer();
            new Handler().postDelayed(() -> BandManager.getInstance().setSyncType(BandManager.BandSyncType.BandSyncTypeNone.flag), 1000);
        }
        private void cancelDfuNotification() {
            final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(NOTIFICATION_ID);
        }
        // Dismisses and drops the dialog so the next call creates a new one, cancels the setup
        // work, and shows the transfer button again for a retry.
        private void handleDfuFailure() {
            cancelDfuNotification();
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("bandSetupWorkRequest");
            transferSettingsButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onBackPressed() {
        if (!transferStarted.get() && !transferInProgress.get()) {
            finish();
        }
    }

    /**
     * preferences must be loaded before the two flags are computed, and the flags before
     * configureProgressScale. The DFU listener is registered only when a firmware update is
     * pending. The per-user lists are built in one loop so their indexes stay aligned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_setup_transfer_setting);
        transferSettingsButton = findViewById(R.id.button_transfer_settings);
        preferences = PreferenceManager.getInstance();
        dataUpdateRequired.set(needsDataUpdate());
        ownerRecommendPending.set(hasOwnerPendingRecommend());

        configureProgressScale();
        app =  (ObdaLixApp) getApplicationContext();
        transferSettingsButton.setOnClickListener(this::onTransferClick);
        ImageView backArrow = findViewById(R.id.icon_arrow_back_white);
        backArrow.setOnClickListener(this::onBackArrowClick);

        if (preferences.getUpdateFirmwareRequired()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                DfuServiceInitiator.createDfuNotificationChannel(getApplicationContext());
            }
            DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        }

        // The expected version is split on literal dots; the escape is needed because split takes
        // a regular expression.
        dbVersionNumber = DNAServerManager.parseDatabaseVersion(preferences.getExpectedDbVersionNo().split("\\."));
        recommendVersions = new ArrayList<>();
        for (Profile user : CognitoAuthHelper.users) {
            sampleIds.add(user.sampleId);
            eTags.add(preferences.getETagByType(user.sampleId));
            recommendVersions.add(preferences.getExpectedRecommendVersionNo(user.sampleId).split("\\."));
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters the DFU listener and clears the top activity before the superclass teardown.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        clearCurrentActivity();
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers as the app's top activity while visible; onPause and onDestroy clear it.
        app.setTopActivity(this);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

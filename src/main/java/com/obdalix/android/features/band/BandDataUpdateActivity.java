/*
 * Brings a paired band up to date, covering firmware through the Nordic DFU library and data
 * through a list of Bluetooth text commands: barcode database, per-user recommendations, allergen
 * codes and version markers. onCreate reads the launch extras and preferences, decides whether a
 * full data update or only the owner's recommendation is needed, and sizes the progress bar. A
 * start click either begins DFU, which later hands over to a sync, or goes straight to connecting
 * to the band. Once the band reports in, startSync runs runBandSync on a worker thread; it starts
 * the S3 and API downloads, polls until DNAServerManager reports the data ready, builds the
 * command list and sends it. The band's reply to the final LED test command triggers finishUpdate,
 * which stores the new versions and navigates on. The atomic flags are the shared state read and
 * written across the UI thread, download threads, the flash timer and band callbacks.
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

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.DatabaseVersionNumber;
import com.obdalix.android.dataTypes.model.VersionNumbers;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.lifestyle.SyncCallback;
import com.obdalix.android.features.share.ShareActivity;
import com.obdalix.android.features.social.SocialCallback;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.ProgressDialog2;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import no.nordicsemi.android.nrftoolbox.uart.DfuService;

/*--- bandDataUpdateActivity: Handles update of barcode database, recommendation, tags/allergy/cosmetics
 * positions and firmware updates ---*/

public class BandDataUpdateActivity extends BaseActivity implements SyncCallback {

    //Object fields
    private List dnaResults;
    private PreferenceManager preferences;
    /**
     * Parsed in onCreate from the expected database version string; its year, month and major go
     * to the band, and all four parts are written to preferences in finishUpdate.
     */
    private DatabaseVersionNumber expectedDbVersion;
    /**
     * One split version array per user, in the same order as sampleIds and etags; runBandSync
     * parses elements 0 to 4 as integers, so each entry needs five numeric parts.
     */
    private ArrayList<String[]> recommendationVersions;
    private Button startButton;
    private ImageView backButtonIcon;
    /**
     * Created lazily on the first progress update, which only displays it; later updates pass the
     * value through.
     */
    private ProgressDialog2 progressOverlay;
    private static String LOG_TAG = "BAND_UPDATE";
    /**
     * Static, so a parse failure recorded by fetchRecommendations stays visible to every instance
     * of this activity.
     */
    private static AtomicBoolean parseFailed = new AtomicBoolean(false);
    /**
     * Time of the last accepted start click, on the elapsedRealtime clock, for the one-second
     * debounce.
     */
    private long lastClickTime = 0;
    /**
     * Set by startSync on a full update; runBandSync then holds the command list until
     * transferComplete turns true.
     */
    private AtomicBoolean waitingForTransfer = new AtomicBoolean(false);
    /**
     * Set only by the band callback's onDisconnected; it releases the wait in runBandSync and
     * enables record progress on a full update.
     */
    private AtomicBoolean transferComplete = new AtomicBoolean(false);
    /**
     * True when firmware is the only thing to update; onDfuCompleted then calls finishUpdate
     * directly instead of starting a sync.
     */
    private AtomicBoolean dfuOnlyUpdate = new AtomicBoolean(false);
    /**
     * Set in startSync; it blocks back navigation, stops onPermissionResult from starting a second
     * sync, and gates finishUpdate on the LED test reply.
     */
    private AtomicBoolean syncStarted =   new AtomicBoolean(false);
    /**
     * Set when the firmware path is taken on click; it blocks back navigation like syncStarted.
     */
    private AtomicBoolean firmwareUpdateStarted =  new AtomicBoolean(false);
    /**
     * Marks that allergen data for the current slot must be written; runBandSync sets it when it
     * picks slot 0 or advances the slot.
     */
    private AtomicBoolean allergyTransferPending =  new AtomicBoolean(false);
    /**
     * Result of hasPendingUpdates: the barcode database and recommendations must be downloaded and
     * the band's barcode flash cleared and rewritten.
     */
    private AtomicBoolean updateRequired = new AtomicBoolean(false);
    /**
     * True when the owner's stored recommendation version is "0"; this adds a recommendation
     * download and allergen transfer even without a full update.
     */
    private AtomicBoolean ownerRecommendationMissing = new AtomicBoolean(false);
    /**
     * Once set by onSyncFinished, updateProgressOverlay ignores every call, so no overlay appears
     * behind the Bluetooth alert.
     */
    private AtomicBoolean bluetoothUnavailable = new AtomicBoolean(false);
    /**
     * Set by openCannotConnect from any download failure; it ends the polling loop in runBandSync
     * so nothing is sent.
     */
    private AtomicBoolean downloadFailed = new AtomicBoolean(false);
    /**
     * Sample id of each user in CognitoAuthHelper.users order, filled in onCreate; index i here
     * matches index i in etags and recommendationVersions.
     */
    private ArrayList<String> sampleIds = new ArrayList<>();
    private ArrayList<String> etags = new ArrayList<>();
    /**
     * Repeating task that polls the band during flash clearing; onDisconnected cancels it and sets
     * it back to null.
     */
    private Timer progressTimer;
    /**
     * Total progress that DFU may fill, split over its parts in onProgressChanged;
     * configureProgress replaces the default whenever firmware is required.
     */
    private double progressTotal = 400;
    /**
     * Together with progressOffset, this maps a record's progress value in onRecordAdded to d_data
     * / progressDivisor + progressOffset. For example, divisor 2.0 and offset 0.5 turn 0.5 into
     * 0.75.
     */
    private double progressDivisor = 2.0;
    private double progressOffset = 0.5;
    /**
     * Bar position where flash-clearing progress starts; startSync moves it to 0.25 when DFU has
     * already filled the first quarter.
     */
    private double baseProgress = 0.0;
    /**
     * Count of flash-poll timer ticks, capped at 25 and shown as hundredths added to baseProgress.
     */
    private double flashProgress = 0.0;
    /**
     * These come from the launch extras: the three flags and lastActivity choose the destination
     * in finishUpdate, and formatFlash also forces hasPendingUpdates to true.
     */
    private boolean viaNudgeShare = false;
    private boolean firmwareOnly = false;
    /**
     * Plain flag set on the firmware click path; runBandSync reads it to skip starting downloads
     * that startFirmwareUpdate already began, and startSync reads it for baseProgress.
     */
    private boolean firmwareStarted = false;
    private boolean formatFlash = false;
    /**
     * Stays -1 only when there are no extras at all; with extras but no key, getInt yields 0. Only
     * values above 0 route to HomeActivity.
     */
    private int lastActivity = -1;

    //Definitions
    public static int totalUsers;
    public static int processedUsers;
    /**
     * A barcode save failure restarts the download while retryCount is below this, so with retries
     * counted 0 to 5 there are at most six downloads.
     */
    public static int maxRetries = 5;
    /**
     * fileType value that sends a download to the gunzip branch and the JSON target file.
     */
    private static String FUNCTION_TAGGING_TYPE = "FUNCTION_TAGGING";

    /** Determines transfer status and adjusts progress bar length **/

    private void configureProgress() {

        /** updateRequired (Main database: barcode + recommendation) **/
        if (preferences.getUpdateFirmwareRequired() && !updateRequired.get()
                && !ownerRecommendationMissing.get())
        {
            // Firmware only, with the owner's recommendation present: DFU is the whole job. With
            // progressTotal 0.01 and one part, 100 percent gives 0.01 * 100 = 1.0, a full bar.
            dfuOnlyUpdate.set(true);
            progressTotal = 0.01;
        } else if (preferences.getUpdateFirmwareRequired() && !updateRequired.get()
                && ownerRecommendationMissing.get()) {
            // Firmware plus the owner's recommendation only: two DFU parts fill 0 to 0.25 (0.00125
            // * 100 per part), then records map via d / 1.334 + 0.25, so 1.0 reaches about 1.0.
            progressTotal = 0.0025;
            progressDivisor = 1.334;
            progressOffset = 0.25;
        } else if (preferences.getUpdateFirmwareRequired() && updateRequired.get()) {
            // Firmware plus full data: DFU fills to 0.25, flash clearing adds up to 0.25 from
            // baseProgress 0.25, and records fill 0.5 to 1.0 via d / 2 + 0.5.
            progressTotal = 0.0025;
            progressDivisor = 2.0;
            progressOffset = 0.5;
        }else if (!preferences.getUpdateFirmwareRequired() && updateRequired.get()) {
            // Full data without firmware: flash clearing fills 0 to 0.25 from baseProgress 0, then
            // records map into 0.25 to 1.0.
            progressTotal = 0.0025;
            progressDivisor = 1.334;
            progressOffset = 0.25;
        } else if (!preferences.getUpdateFirmwareRequired() && !updateRequired.get()
                && ownerRecommendationMissing.get()) {
            // The owner's recommendation alone: record progress is shown as is. When no branch
            // matches, the field defaults stay in place.
            progressDivisor = 1.0;
            progressOffset = 0.0;
        }
    }

    /** Converts local database version to a string in fixed format **/

    private String formatDbVersion(DatabaseVersionNumber number) {
        // Joins year, month, major and minor with dots; finishUpdate stores this as both band and
        // phone product database version.
        return number.getYear() + "." + number.getMonth() + "." + number.getMajor() + "." + number.getMinor();
    }

    /** Converts local recommendation version to a string in fixed format **/

    private String formatRecommendationVersion(String[] values) {
        // Joins the first five parts with dots, so {"1","2","3","4","5"} becomes "1.2.3.4.5";
        // fewer than five parts throws ArrayIndexOutOfBoundsException.
        return values[0] + "." + values[1] + "." + values[2] + "." + values[3] + "." + values[4];
    }

    /** Determines if a data update is needed (database, recommendations or flash format) **/

    private boolean hasPendingUpdates() {
        // Any of the new-band, database-update or banner flags alone means a full update.
        if (preferences.isNewBand() || preferences.getIsDbUpdateRequired() || preferences.isUpdateBannerRequired()) {
            return true;
        }

        // A user whose recommendation is flagged for update counts only when the stored version is
        // not "0"; version "0" is checked, for the owner only, by hasOwnerMissingRecommendation.
        for (User user : CognitoAuthHelper.users) {
            if (preferences.getIsRecommendUpdateRequired(user.sampleId) && !preferences.getRecommendationDBVersion(user.sampleId).equals("0")) {
                return true;
            }
        }

        // With no stored reason, the isFormatFlash extra alone can still demand a full update.
        return formatFlash;
    }

    /**Download barcode database and recommendations in background **/

    private void startBackgroundDownloads() {
        // Clears the parsed flags before the new downloads, so they only turn true once this run
        // has parsed fresh files.
        if (updateRequired.get()) {
            DNAServerManager.barcodeParsed.set(false);
            if (ownerRecommendationMissing.get()) {
                DNAServerManager.recommendationParsed.set(false);
            }
        }
        // Both downloads run in parallel, and each method checks for itself whether it has work to
        // do.
        new Thread(() -> downloadBarcodeDatabase()).start();
        new Thread(() -> startRecommendationFetch()).start();
    }

    /** Downloads the barcode database or the gzipped function tagging file from S3 and stores it locally.
     Reports "0" to the callback when the file was stored, an empty string otherwise **/

    public static void downloadFromS3(Context context, String fileType, String s3Key, int retryCount, BandDataUpdateActivity.DownloadCallback callback) {
        // Everything below runs on a new thread, and both callback methods are called on that
        // thread, not the UI thread.
        new Thread(() -> {
            // Barcode data goes to a fixed file name; the function tagging type writes its
            // unzipped JSON to a separate file.
            String localPath = context.getFilesDir().getPath() + "/encrypted_database_products_1";
            File localFile = new File(localPath);
            if (fileType.equals(FUNCTION_TAGGING_TYPE)) {
                String functionTaggingPath = context.getFilesDir().getPath() + "/database_function_tagging.json";
                localFile = new File(functionTaggingPath);
            }

            PreferenceManager preferences = PreferenceManager.getInstance(context);

            if (localFile.exists()) {
                preferences.getETagByType(fileType);
            }

            // S3 access uses the credentials of the default IdentityManager; bucket and region are
            // fixed below.
            AWSCredentialsProvider credentialsProvider = IdentityManager.getDefaultIdentityManager().getCredentialsProvider();

            S3Object s3Object;
            GetObjectRequest getObjectRequest;
            InputStream inputStream;
            AmazonS3Client amazonS3Client = new AmazonS3Client(credentialsProvider, DNAServerManager.awsRegion);
            getObjectRequest = new GetObjectRequest("prod-product-info", s3Key);
            getObjectRequest.setGeneralProgressListener(new ProgressListener() {
                @Override
                public void progressChanged(ProgressEvent progressEvent) {

                }
            });
            // Any exception from getObject, including network and permission errors, goes to
            // onFailure and ends the thread.
            try {
                s3Object = amazonS3Client.getObject(getObjectRequest);
            } catch (Exception e) {
                DebugLogger.error(LOG_TAG, "Exception " + e);
                callback.onFailure(e);
                return;
            }
            if (s3Object == null) {
                return;
            }
            try {
                boolean fileSaved = false;

                // For the barcode type, the whole body is read into memory, saved through
                // DNAServerManager.save and then parsed; only a successful save and parse set
                // barcodeParsed and fileSaved. An empty body or a parse failure leaves fileSaved
                // false, which is reported as "".
                if (fileType.equals("BARCODE")) {

                    inputStream = s3Object.getObjectContent();
                    byte[] fileContent = IOUtils.toByteArray(inputStream);
                    if (fileContent.length > 0) {
                        boolean savedSuccessfully = DNAServerManager.save(localFile.getPath(), fileContent, fileContent.length, false, true);
                        if (savedSuccessfully) {
                            if (DNAServerManager.parseJsonFile(localFile.getPath(), DNAServerManager.DataFileType.kBarcode.getValue())) {
                                DNAServerManager.barcodeParsed.set(true);
                                fileSaved = true;
                            }
                        }
                        else if (retryCount < maxRetries) {

                            int newRetryCount = retryCount + 1;

                            downloadFromS3(context, fileType, s3Key, newRetryCount, callback);

                            inputStream.close();
                            return;
                        }
                    }
                    inputStream.close();
                } else if (fileType.equals(FUNCTION_TAGGING_TYPE)) {
                    // Function tagging data is gunzipped straight to the file in 1 KB chunks;
                    // try-with-resources closes both streams even when a read fails.
                    byte[] buffer = new byte[1024];
                    int read;

                    try (GZIPInputStream gzipInputStream = new GZIPInputStream(s3Object.getObjectContent());
                         FileOutputStream fileOutputStream = new FileOutputStream(localFile)) {

                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((read = gzipInputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }

                    // This type counts as stored once fully copied; it is not parsed here.
                    fileSaved = true;
                }
                String response = "";

                // "0" marks a stored file; the object's ETag is then saved under the fileType key.
                if (fileSaved) {
                    response = "0";
                    String newEtag = s3Object.getObjectMetadata().getETag();

                    preferences.setETagByType(fileType, newEtag);

                }

                // onSuccess is called for both outcomes, so callers must check for "0" rather than
                // treat the call as success.
                callback.onSuccess(response);
            } catch (IOException e) {

                e.printStackTrace();
                callback.onFailure(e);
            } finally {
                try {
                    // Closes the S3 object on success, on retry and on IOException alike.
                    s3Object.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Gets a Cognito session token, then downloads, saves and parses the recommendation file
     * of each sample in a background thread and reports the result to the callback
     */
    private void fetchRecommendations(Context context, List<String> sampleIds, List<String> etags, CloudApiClient.ResponseCallback callback) {
        // The session is fetched asynchronously. Only onSuccess runs the download loop; the
        // challenge callbacks below just log and never reach the callback.
        CognitoAuthHelper.userPool.getCurrentUser().getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
                // The JWT ID token is set as the CloudApiClient access token for all requests in
                // this run.
                final String idToken = cognitoUserSession.getIdToken().getJWTToken();
                new Thread(() -> {
                    // use a background thread, not the UI thread.

                    CloudApiClient cloudApiClient = CloudApiClient.getInstance(context);
                    cloudApiClient.setAccessToken(idToken);

                    // Counts samples parsed successfully; recommendationParsed is set, and the
                    // callback succeeds, only when it equals the number of samples.
                    int recommendationCount = 0;
                    for (int i = 0; i < sampleIds.size(); i++) {                                                                // for each sample
                        String sampleId = sampleIds.get(i);
                        // Each sample needs a local JSON version file. Its version and the ETag at
                        // the same index are sent, so etags must stay parallel to sampleIds.
                        File recommendationVersion = new File(context.getFilesDir(), "recommendation-version-" + sampleId);
                        try (FileInputStream recommendationVersionStream = new FileInputStream(recommendationVersion)) {
                            final Gson gson = new GsonBuilder().create();
                            VersionNumbers version = gson.fromJson(new InputStreamReader(recommendationVersionStream), VersionNumbers.class);
                            String versionString = version.version;
                            ApiResponse result = cloudApiClient.fetchCombinedRecommendations(sampleId, versionString, etags.get(i));

                            if (result != null) {

                                InputStream recommendationInputStream = null;
                                String recommendationFilePath = new File(context.getFilesDir(), DNAServerManager.getRecommendationFileName(sampleId)).getPath();

                                int statusCode = result.getStatusCode();
                                // Only statuses 101 to 399 with a gzip content type are handled;
                                // anything else leaves the sample uncounted, which later makes the
                                // callback report an error. For example, a 500 or a 200 with a
                                // JSON type is skipped.
                                if (!(statusCode >= 400) && statusCode > 100 &&
                                        result.getHeaders().containsKey("Content-Type") &&
                                        result.getHeaders().get("Content-Type").equals("application/x-gzip")) {

                                    boolean encrypted = true;

                                    // A 304 means the saved file is current, so the existing file
                                    // is parsed again to load it.
                                    if (statusCode == 304) {
                                        //Not modified
                                        boolean parsedJson = DNAServerManager.parseJson(recommendationFilePath, DNAServerManager.DataFileType.kUserScore.getValue(), true, encrypted, sampleId, CognitoAuthHelper.getOwnerUser().getSampleId());
                                        if (!parsedJson) {
                                            DebugLogger.error(LOG_TAG, "Error parsing recommendation");
                                            parseFailed.set(true);
                                        } else {
                                            DebugLogger.debug(LOG_TAG, "Success parsing recommendation");
                                            recommendationCount++;
                                            if (recommendationCount == sampleIds.size()) {
                                                DNAServerManager.recommendationParsed.set(true);
                                            }
                                        }
                                    } else {
                                        try {
                                            // Otherwise the new body replaces the saved file, and
                                            // that file is parsed with the encrypted flag and the
                                            // owner's sample id.
                                            recommendationInputStream = result.getRawContent();

                                            byte[] recommendationFileByteArray = IOUtils.toByteArray(recommendationInputStream);
                                            boolean saved = DNAServerManager.save(recommendationFilePath, recommendationFileByteArray, recommendationFileByteArray.length, false, true);

                                            if (saved) {
                                                boolean parsedJson = DNAServerManager.parseJson(recommendationFilePath, DNAServerManager.DataFileType.kUserScore.getValue(), true, encrypted, sampleId, CognitoAuthHelper.getOwnerUser().getSampleId());
                                                if (!parsedJson) {
                                                    DebugLogger.error(LOG_TAG, "Error parsing recommendation");
                                                    parseFailed.set(true);
                                                } else {
                                                    DebugLogger.debug(LOG_TAG, "Success parsing recommendation");

                                                    // The header ETag is stored without its quotes; when
                                                    // the header is absent, an empty string is stored
                                                    // for this sample.
                                                    String etagNew = "";
                                                    if (result.getHeaders().containsKey("ETag")) {
                                                        etagNew = result.getHeaders().get("ETag");
                                                        if (etagNew != null) {
                                                            etagNew = etagNew.replace("\"", ""); // remove quotes
                                                        }
                                                    }
                                                    PreferenceManager.getInstance().setETagWithKay(sampleId, etagNew);
                                                    recommendationCount++;

                                                    if (recommendationCount == sampleIds.size()) {
                                                        DNAServerManager.recommendationParsed.set(true);
                                                    }
                                                }
                                            } else {
                                                DebugLogger.error(LOG_TAG, "Error saving recommendation");
                                            }
                                        } catch (Exception e) {
                                            DebugLogger.error(LOG_TAG, "Error parsing recommendation");
                                        } finally {
                                            // guarantee the InputStream is closed.
                                            if (recommendationInputStream != null) {
                                                try {
                                                    recommendationInputStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (FileNotFoundException e) {
                            // no local version file for this sample: skip it
                            e.printStackTrace();
                        } catch (IOException e) {
                            // An IOException, for example while closing the version file, skips
                            // only this sample.
                            e.printStackTrace();
                        }
                    } // for

                    // Reports success with a null response only when every sample was counted;
                    // even one missing sample leads to onError(null).
                    if (callback != null) {
                        if (recommendationCount == sampleIds.size()) {
                            callback.onResponse(null);
                        } else {
                            callback.onError(null);
                        }
                    }
                }).start();
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String s) {
                DebugLogger.info(LOG_TAG, authenticationContinuation.toString());
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                DebugLogger.info(LOG_TAG, multiFactorAuthenticationContinuation.toString());
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                DebugLogger.info(LOG_TAG, challengeContinuation.toString());
            }

            @Override
            public void onFailure(Exception e) {
                DebugLogger.info(LOG_TAG, e.toString());
                // An authentication failure passes the exception to the callback, which in this
                // activity opens the cannot-connect page.
                callback.onError(e);
            }
        });
    } // fetchRecommendations

    /** Downloads barcode database if required **/

    private void downloadBarcodeDatabase() {
        // Nothing happens unless a full update was decided in onCreate.
        if (updateRequired.get()) {

            // The S3 key comes from the DNAServerManager template filled with the expected
            // database version string.
            String s3Key = String.format(DNAServerManager.productDbFileKey, preferences.getExpectedDbVersionNo());

            // Starts with a retry count of 0, giving the full save-retry budget.
            downloadFromS3(getApplicationContext(), "BARCODE", s3Key, 0, new DownloadCallback() {
                @Override
                public void onSuccess(String eTag) {
                    // "" means the barcode file was not stored or parsed; the cannot-connect page
                    // opens, and its downloadFailed flag stops runBandSync.
                    if (!"0".equals(eTag)) {
                        openCannotConnect(getApplicationContext());
                        return;
                    }
                    // Function tagging data is fetched only after the barcode file succeeded, for
                    // the same version. Both of its callbacks are empty, so its result affects
                    // neither readiness nor failure.
                    String s3KeyFunctionTagging = String.format("live-combined/Functions_tagging_%s.gz",
                            preferences.getExpectedDbVersionNo());

                    downloadFromS3(getApplicationContext(), FUNCTION_TAGGING_TYPE, s3KeyFunctionTagging, 0,
                            new DownloadCallback() {

                                @Override
                                public void onSuccess(String eTag) {
                                }

                                @Override
                                public void onFailure(Exception e) {
                                }
                            });
                }

                @Override
                public void onFailure(Exception e) {
                    // An S3 exception takes the same failure path as an unstored file.
                    openCannotConnect(getApplicationContext());
                }
            });
        }
    }

    /** Downloads recommendations if required **/

    private void startRecommendationFetch() {
        // Resets the static user counters before each fetch.
        BandDataUpdateActivity.totalUsers = CognitoAuthHelper.users.size();
        BandDataUpdateActivity.processedUsers = 0;

        // Recommendations are fetched on a full update or when the owner has none, for all users
        // in sampleIds.
        if (updateRequired.get() || ownerRecommendationMissing.get()) {
            fetchRecommendations(getApplicationContext(), sampleIds, etags,
                    new CloudApiClient.ResponseCallback() {

                        @Override
                        public void onResponse(ApiResponse result) {
                            // Success only logs; readiness is signalled through
                            // DNAServerManager.recommendationParsed inside fetchRecommendations.
                            DebugLogger.info(LOG_TAG, "successfully got user recommendations");
                        }

                        @Override
                        public void onError(Exception e) {

                            // Any failed sample or authentication failure opens the cannot-connect
                            // page and sets downloadFailed.
                            openCannotConnect(getApplicationContext());

                        }
                    });
        }
    }

    /* onStartUpdateClick: If firmware required, starts firmware update. Otherwise starts the
     band connection and sync. */
    private void onStartUpdateClick(View view) {
        // Ignores a click within one second of the last accepted one; for example, clicks at 10000
        // ms and 10600 ms start only once. elapsedRealtime is not affected by wall-clock changes.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        // Hiding the button prevents a second start once either path has begun.
        startButton.setVisibility(View.INVISIBLE);

        // The firmware path sets both flags before starting DFU, so back navigation is blocked at
        // once. The data sync follows from onDfuCompleted unless only firmware is being updated.
        if (preferences.getUpdateFirmwareRequired()) {
            firmwareStarted = true;
            firmwareUpdateStarted.set(true);
            startFirmwareUpdate();
            return;
        } else {
                     // Firmware update not required, trigger sync
            onSyncFinished(); // triggers sync on successful connection
            // The first progress call creates and shows the overlay.
            setProgress(0.0);
            // One second after the connect or sync request, BandManager's sync type is set back to
            // none.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                BandManager.getInstance().setSyncType(BandManager.BandSyncType.BandSyncTypeNone.flag);
            }, 1000);
        }
    }

    /* onBackClick */
    private void onBackClick(View __) {
        // Back is ignored while a sync or firmware update runs, the same rule as onBackPressed.
        if (syncStarted.get() || firmwareUpdateStarted.get()) {
            return;
        }
        finish();
    }

    /** Updates progress bar **/
    private void updateProgressOverlay(double progress) {
        // Once Bluetooth was reported missing or off, no overlay is shown.
        if (bluetoothUnavailable.get()) {
            return;
        }
        // The first call only shows the dialog; the value passed is applied from the next call on.
        // Must run on the UI thread, which setProgress ensures.
        if (progressOverlay == null) {
            progressOverlay = ProgressDialog2.display(this, true);
        } else {
           progressOverlay.updateProgress(progress);
        }
    }

    /** Runs a Bluetooth sync, building a list of commands to transfer data to DNA band **/

    private void runBandSync(int delayMillis) {
        List<String> commandStrings = new ArrayList<>();

        // After a firmware click, startFirmwareUpdate has already begun the downloads, so they are
        // not started twice.
        if (!firmwareStarted) {
            startBackgroundDownloads();
        }
                                       // Wait for database/recommendations to be ready before syncing
        do {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!DNAServerManager.isDatabaseReady() && !downloadFailed.get());

        // On failure, openCannotConnect has already navigated away and nothing is sent to the
        // band.
        if (downloadFailed.get()) {
            return;
        }

        // A full update erases the band's barcodes and polls for completion on a timer. The first
        // tick comes after 2 * delayMillis, then one every delayMillis; each tick adds 1 percent,
        // capped at 25. With 5000 ms, the cap is reached at 10 s + 24 * 5 s = 130 s.
        // onDisconnected stops the timer.
        if (updateRequired.get()) {
            flashProgress = 0;
              	            // Actual clearing command (run in a timer to show progress)
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    BandManager.getInstance().sendCommand("G/flash/isRstDone");
                    flashProgress = flashProgress +1;
                    if (flashProgress >= 25) { // max 25% filled
                        flashProgress = 25;
                    }
                    double flashDouble = flashProgress / (double) 100;
                    setProgress(baseProgress + flashDouble);

            }}, delayMillis * 2, delayMillis);
            BandManager.getInstance().sendCommand("S/flash/rstBarcodes");
        }

        // The owner's band id and reset id go first in every command list.
        String bandId = CognitoAuthHelper.getOwnerUser().getBandId();
        String resetCode = CognitoAuthHelper.getOwnerUser().getBandResetId();
        commandStrings.add(String.format("S/dev/bi/%s", bandId));
        commandStrings.add(String.format("S/dev/pc/%s", resetCode));

        // A pending band rename adds history and name commands once; the flag is cleared here so
        // later syncs skip them.
        if (preferences.isBandCalledNudge()) {
            commandStrings.add("D/history");
            commandStrings.add(BandManager.bandNameCommand());
            preferences.setIsBandCalledNudge(false);
        }

        // Barcode commands are taken from element 0, and only when the result has at least three
        // elements.
        if (updateRequired.get()) {
            dnaResults = DNAServerManager.getOwnerBandCommands(BandManager.getInstance().bandInfo, 1);
            if (dnaResults.size() >= 3) {
                commandStrings.addAll((List)dnaResults.get(0));
            }
        }

        // User info and settings are sent on every sync.
        commandStrings.add(BandManager.userInfoCommand());
        commandStrings.add(BandManager.settingsCommand());

        int allergenIndex = 0;

                          // allergens payload needs to know index
        if (!updateRequired.get()) {
            // Without a full update, the allergen slot advances and is saved: a stored 255 or -1
            // becomes 0, and 0 to 6 become the next slot. For example, 3 becomes 4 and is marked
            // pending, while 7 stays 7 and is not marked.
            int lastSlot = preferences.getAllergySlotIndex();
            allergenIndex = lastSlot;
            if (lastSlot == 255 || lastSlot == -1 || (lastSlot >= 0 && (lastSlot+1) <= 7)) {
                allergenIndex = (lastSlot == 255) || (lastSlot == -1) ? 0 : lastSlot  + 1;
                allergyTransferPending.set(true);
                preferences.setAllergySlotIndex(allergenIndex);
            }
        }

        // Slot 0, which is always used on a full update, always needs its allergen data written.
        if (allergenIndex == 0) {
            allergyTransferPending.set(true);
        }

                  // Generate allergen payload
        StringBuilder cosmeticAllergensString = new StringBuilder();
        cosmeticAllergensString.append(preferences.getAllergensCode());
        cosmeticAllergensString.append(preferences.getCosmeticAllergensCode());

        // Mode 2 product commands, taken from element 1, are sent on any data update or when the
        // allergen-transfer flag is set.
        if (updateRequired.get() || ownerRecommendationMissing.get() || preferences.isAllergenShouldTransfer()) {
            dnaResults = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().bandInfo, cosmeticAllergensString.toString(), 2);
            if (dnaResults.size() >= 3) {
                commandStrings.addAll((List<String>) dnaResults.get(1));
            }
        }

        // The slot command is always sent, even when no allergen data follows.
        commandStrings.add(BandManager.allergySlotCommand(allergenIndex));

        // Mode 4 commands from element 3 are sent only for a pending slot together with a data
        // update, and only when the result has at least four elements.
        if (allergyTransferPending.get() && (updateRequired.get() || ownerRecommendationMissing.get())) {
            dnaResults = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().bandInfo,  cosmeticAllergensString.toString(), 4);
            if (dnaResults.size() >= 4) {
                commandStrings.addAll((List)dnaResults.get(3));
            }
        }

        // Without any data or allergen change, the band gets only an allergen status of false.
        // Otherwise mode 8 commands from element 3 are added, followed by the allergen-complete
        // command.
        if (!updateRequired.get() && !ownerRecommendationMissing.get() && !preferences.isAllergenShouldTransfer()) {
            commandStrings.add(BandManager.allergenStatusCommand(false));
        } else {

            dnaResults = DNAServerManager.getOwnerBandCommandsForProduct(BandManager.getInstance().bandInfo, cosmeticAllergensString.toString(), 8);
            if (dnaResults.size() >= 4) {
                commandStrings.addAll((List)dnaResults.get(3));
            }

            commandStrings.add(BandManager.allergenCompleteCommand());
        }

        // Only year, month and major of the expected database version are sent; the minor part is
        // not.
        commandStrings.add(BandManager.dbVersionCommand(expectedDbVersion.getYear(), expectedDbVersion.getMonth(), expectedDbVersion.getMajor()));
                      // add recommendation versions
        for (int i = 0; i < recommendationVersions.size(); i++) {
            String[] recommendationVersion = recommendationVersions.get(i);
            commandStrings.add(BandManager.recommendationVersionCommand(Integer.valueOf(recommendationVersion[0]),
                                              Integer.valueOf(recommendationVersion[1]),
                                              Integer.valueOf(recommendationVersion[2]),
                                              Integer.valueOf(recommendationVersion[3]),
                                              Integer.valueOf(recommendationVersion[4]),
                                              sampleIds.get(i)));
        }

        // The LED test comes last because its reply, handled in onDataReceived, ends the update
        // through finishUpdate.
        commandStrings.add("D/history");
        commandStrings.add("G/test/led");

        // On a full update, the list waits until onDisconnected sets transferComplete, checking
        // every delayMillis with no time limit.
        if (waitingForTransfer.get()) {
            while (true) {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (transferComplete.get()) {
                    break;
                }
            }
        }
        // Sends the whole list in order.
        BandManager.getInstance().sendCommands(commandStrings);
    }

    /** Calls updateProgressOverlay on UI thread **/
    private void setProgress(double progress) {
        // Posts to the UI thread, so the timer, DFU listener, band callbacks and worker threads
        // can all report progress through this method.
        this.runOnUiThread(() -> updateProgressOverlay(progress));
    }

    /** Handles DFU callback from Nordic Semiconductor lib **/
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        // Removes the notification posted under id 283 on DFU completion.
        private void cancelDfuNotification() {
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(283);
        }

        // Same connect-then-sync start as the non-firmware click path.
        private void resetBandSync() {
            onSyncFinished(); // triggers sync on successful connection
            BandManager.getInstance().setSyncType(BandManager.BandSyncType.BandSyncTypeNone.flag);
        }

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // Each DFU part gets an equal share of progressTotal, and part 2 starts after a full
            // first part. With 0.0025 and two parts, the share is 0.00125: part 1 at 100 percent
            // shows 0.125, and part 2 at 100 percent shows 0.125 + 0.125 = 0.25.
            final double partProgress = progressTotal / partsTotal;

            if (currentPart == 2) {
                setProgress(partProgress * percent + (partProgress * 100));
            } else {
                setProgress(partProgress * percent);
            }
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {

            System.out.println("Checkxx DFU completed ");

            // The notification is cancelled 200 ms after completion.
            new Handler().postDelayed(
                    () -> {cancelDfuNotification();}
            , 200);

            // When data must follow, the sync starts 15 s after DFU completes; for a firmware-only
            // update, finishUpdate runs at once.
            if (!dfuOnlyUpdate.get()) {
                // Start sync if there is a data update to transfer
                new Handler().postDelayed(() -> {
                    resetBandSync();
                }, 15000);
            } else {
                // Firmware update only, can complete activity
                finishUpdate();
            }

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            System.out.println("PPPP");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
        }
    };

    /** Uses Nordic DFU lib to update firmware **/
    public void startFirmwareUpdate() {
        setProgress(0.0);

        final String path;
        // The zip is chosen by band type and legacy state. For example, a "metal" band on legacy
        // firmware uses firmware_metal_with_bl.zip, and a non-metal band on current firmware uses
        // firmware.zip. The file must already be in the app's files directory.
        final String bandType = preferences.getBandTypeLastSynced();
        String firmwareName = bandType.equals("metal") ? "firmware_metal.zip" : "firmware.zip";
        firmwareName =  DNAServerManager.isLegacyFirmware(preferences.getFirmwareVersionLocal()) ?
                (bandType.equals("metal") ? "firmware_metal_with_bl.zip" : "firmware_with_bl.zip") : firmwareName;

        final File file = new File(getApplicationContext().getFilesDir(), firmwareName);

        path = file.getPath();

        // Targets the saved device address and name without keeping the bond, asks for a receipt
        // notification every 3 packets, enables buttonless secure DFU and turns off the library's
        // own notification.
        final DfuServiceInitiator starter = new DfuServiceInitiator(preferences.getDeviceAddress())
                .setDeviceName(preferences.getDeviceName())
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(true)
                .setPacketsReceiptNotificationsValue(3)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
                .setDisableNotification(true);

        // From Android O on, the DFU service runs in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            starter.setForeground(true);
        else
            starter.setForeground(false);
        // The firmware is passed by file path only, with a null URI.
        starter.setZip(null, path);

        // Progress and completion arrive through dfuProgressListener, which onCreate registered
        // because firmware was required.
        starter.start(this, DfuService.class);

        // Data downloads run while the firmware is flashed, so they can be ready when the
        // follow-up sync starts.
        startBackgroundDownloads();
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same block as the on-screen back arrow.
        if (syncStarted.get() || firmwareUpdateStarted.get()) {
            return;
        }
        finish();
    }

    /** Initializes activity, prepares updates, sets up UI listeners **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dnaband_data_update);

        // Missing keys in the extras read as false or 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            viaNudgeShare = extras.getBoolean("updateViaNudeShare");
            firmwareOnly = extras.getBoolean("updateFirmwareOnly");
            formatFlash = extras.getBoolean("isFormatFlash");
            lastActivity = extras.getInt("lastActivity");
        }

        // Order matters: both flags must be set before configureProgress reads them.
        preferences = PreferenceManager.getInstance();
        updateRequired.set(hasPendingUpdates());
        ownerRecommendationMissing.set(hasOwnerMissingRecommendation());
        configureProgress();

        startButton = (Button) findViewById(R.id.button_start_update);
        startButton.setOnClickListener(this::onStartUpdateClick);
        backButtonIcon = (ImageView) findViewById(R.id.icon_arrow_back_white);
        backButtonIcon.setOnClickListener(this::onBackClick);

        // The DFU listener and notification channel are set up only when firmware is required at
        // creation.
        if (preferences.getUpdateFirmwareRequired()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                DfuServiceInitiator.createDfuNotificationChannel(getApplicationContext());
            }

            DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        }

        // The expected database version string is split on dots before parsing.
        expectedDbVersion = DNAServerManager.parseDatabaseVersion(preferences.getExpectedDbVersionNo().split("\\."));
        recommendationVersions = new ArrayList<>();

        // Builds the three parallel per-user lists in CognitoAuthHelper.users order; ETags are
        // looked up by sample id.
        for (User user : CognitoAuthHelper.users) {
            sampleIds.add(user.sampleId);
            etags.add(preferences.getETagByType(user.sampleId));
            recommendationVersions.add(preferences.getExpectedRecommendVersionNo(user.sampleId).split("\\."));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the DFU listener on destroy, whether or not onCreate registered it.
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points BandManager at this activity while it is in front.
        BandManager.getInstance().setCurrentContext(this);
    }

    /** check if owner doesn't have any recommendation **/

    private boolean hasOwnerMissingRecommendation() {
        // Only the owner counts: true when the owner's stored recommendation version is "0"; other
        // users are ignored.
        boolean missingRecommendation = false;
        for (User user : CognitoAuthHelper.users) {
                    if (preferences.getRecommendationDBVersion(user.sampleId).equals("0") && user.isOwner()) {
                missingRecommendation = true;
                break;
            }
        }
        return missingRecommendation;
    }

    private void openCannotConnect(Context context){
        // downloadFailed is set before navigating, so the wait loop in runBandSync ends. This
        // method is reached from download threads, and the extras tell CannotConnectActivity that
        // an update failed during setup.
        downloadFailed.set(true);
        Intent intent = new Intent(context, CannotConnectActivity.class);

        intent.putExtra("bluetoothCheck", false);
        intent.putExtra("dnaBandCloseCheck", false);
        intent.putExtra("updateFailed",true);
        intent.putExtra("fromSetupPage", true);
        startActivity(intent);

    }

    private void finishUpdate() {

        // Clears the update flags read by hasPendingUpdates and the click handler, so the next
        // launch sees no pending update.
        preferences.isDbUpdateRequired(false);
        preferences.setUpdateFirmwareRequired(false);
        preferences.setAllergenShouldTransfer(false);
        preferences.setIsUpdateBannerRequired(false);

        // Report features are marked as added and present when their reports should be shown.
        if (preferences.showNutritionReport()) {
            preferences.setNutritionFeatureAdded(1);
            preferences.setNutritionFeatureExist(true);
        }

        if (preferences.showCosmeticReport()) {
            preferences.setCosmeticFeatureAdded(1);
            preferences.setCosmeticFeatureExist(true);
        }

        preferences.setCurrentNutritionScorePerc(DNAServerManager.nudgeBarGreenPercentage());
        preferences.setCurrentCosmeticScorePerc(DNAServerManager.nudgeBarSkincareGreenPercentage());

        // The expected version becomes both the band and the phone version, and each user's
        // recommendation version is marked current with its update flag cleared.
        preferences.setBandProductDBVersion(formatDbVersion(expectedDbVersion));
        preferences.setPhoneProductDBVersion(formatDbVersion(expectedDbVersion));

        for (int i = 0; i < recommendationVersions.size(); i++) {
            String[] recommendationVersion = recommendationVersions.get(i);

            preferences.isRecommendUpdateRequired(false, sampleIds.get(i));
            preferences.setRecommendationDBVersion(formatRecommendationVersion(recommendationVersion), sampleIds.get(i));

        }

        // Ends the band sync before navigating.
        BandManager.getInstance().endSync();

        // Destinations are tried in this order: nudge share, firmware-only setup (which also marks
        // the band paired locally and through CognitoAuthHelper), a positive lastActivity to
        // HomeActivity, and BandSettingActivity otherwise.
        if (viaNudgeShare) {
            preferences.setUpdateComplete(true);
            Intent intent = new Intent(this, ShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (firmwareOnly) {
            Intent intent = new Intent(this, BandSetupComplete.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            preferences.setIsBandPaired(true);
            CognitoAuthHelper.updateBandPaired("1");
        } else if (lastActivity > 0) {
            preferences.setUpdateComplete(true);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("lastActivity", lastActivity);
            startActivity(intent);
        }else {
            preferences.setUpdateComplete(true);
            Intent intent = new Intent(this, BandSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /** starts a Bluetooth sync **/

    @Override
    public void onSyncFinished() {
        // Starts a band session, called from the click handler and after DFU. A null adapter means
        // the device has no Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        if (adapter == null) { // bluetooth not available error
            // The alert's button opens BandDataUpdateDetailsActivity, and bluetoothUnavailable
            // keeps the progress overlay from showing.
            CognitoAuthHelper.showAlert(this, getResources().getString(R.string.error), getResources().getString(R.string.error_bluetooth_not_supported), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(BandDataUpdateActivity.this, BandDataUpdateDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            bluetoothUnavailable.set(true);
            return;
        }

        // Bluetooth switched off is handled the same way as missing Bluetooth.
        if (!adapter.isEnabled()) { // bluetooth not enabled yet
            CognitoAuthHelper.showAlert(this, getResources().getString(R.string.error), getResources().getString(R.string.error_bluetooth_not_enabled), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(BandDataUpdateActivity.this, BandDataUpdateDetailsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            bluetoothUnavailable.set(true);
            return;
        }

        // Connects when no band is connected, otherwise starts a settings sync right away.
        if (!BandManager.getInstance().isConnected(adapter, this)) { // band not connected yet: connect
            BandManager.getInstance().connect(this);
        } else { // proceed with data sync
            BandManager.getInstance().sync(this, BandManager.BandSyncType.BandSyncTypeSettings.flag);
        }
        // Replaces BandManager's callback; the update continues from these events rather than from
        // the call above.
        BandManager.getInstance().setCallback(new DnaBandCallback() { // listen for band events, connected or not
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                // A disconnect releases runBandSync's wait and stops the flash-poll timer.
                transferComplete.set(true);
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                    progressTimer = null;
                }
            }

            @Override
            public void onSyncFinished() {

            }

            @Override
            public void onError2(DnaBandError dnaBandError ) {
                DebugLogger.error("Band Transfer ", dnaBandError.toString());

            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onSyncCancelled() {
                DebugLogger.debug(LOG_TAG, "Disconnected");
            }

            @Override
            public void onHistoryReceived(List list, int i) {

            }

            @Override
            public void onUserChanged(String s) {

            }

            @Override
            public void onBandReady() {

            }

            @Override
            public void onValueReceived(double v) {

            }

            @Override
            public void onSlotsUpdated(List<BandManager.BandDataItem> list) {

            }

            @Override
            public void onBatteryLevel(int i) {

            }

            @Override
            public void onStepCountUpdated(int i) {

            }

            @Override
            public void onDataReceived(BandCommand cmd) {
                DebugLogger.debug("BandCommand", cmd.name());
                // The LED test reply, the last command in runBandSync's list, completes the
                // update, but only once startSync has run.
                if (cmd.name().equals("kBandCmdLedTest") && syncStarted.get()) {
                    finishUpdate();
                }
            }

            @Override
            public void onRangeUpdated(int i, int i1) {
            }

            @Override
            public void onPermissionResult(String s, boolean b) {
                // This event starts the data sync, and syncStarted makes sure it starts once.
                DebugLogger.debug(LOG_TAG, "Connected");
                if (!syncStarted.get()) {
                    startSync();
                }
            }

            /** onRecordAdded: Called during sync with the transfer progress of a command **/
            @Override
            public void onRecordAdded(BandCommand cmd, String s_data, int index, int trailIndex, double d_data) {
                String d = String.valueOf(d_data) + " - " + cmd.name();
                // On a full update, record progress moves the bar only after transferComplete.
                // Otherwise only recommendation and allergen writes move it, mapped through
                // progressDivisor and progressOffset; for example, 0.6 with 1.334 and 0.25 gives
                // about 0.70.
                if (updateRequired.get()) {
                    if (transferComplete.get()) {
                        setProgress((d_data/progressDivisor) + progressOffset);
                    }
                } else if (cmd.name().equals("kBandCmdRecommendationWriting") || cmd.name().equals("kBandCmdAllergenWriting")){
                    setProgress((d_data/progressDivisor) + progressOffset);
                }

             }
        });
    }

    /** starts sync to band in background (runBandSync) **/

    public void startSync() {
        // Set first, so the back button is blocked and the LED test reply is accepted from now on.
        syncStarted.set(true);
        if (updateRequired.get()) {
            if (firmwareStarted) {
                // After firmware, DFU has filled 0 to 0.25, so flash clearing starts from there.
                baseProgress = 0.25;
            }
            // Makes runBandSync hold its command list until the band disconnects.
            waitingForTransfer.set(true);
            setProgress(baseProgress);
        }

        // runBandSync sleeps while it waits, so it runs on its own thread; 5000 ms is both the
        // flash-poll period and the transfer-wait interval.
        new Thread(() -> {
            int delayInMilliseconds = 5000;

            runBandSync(delayInMilliseconds);
        }).start();
    }

    /**
     * These SyncCallback methods are empty; this activity drives its sync through the BandManager
     * callback set in onSyncFinished.
     */
    @Override
    public void onSyncResult(SocialCallback socialCallback) {

    }

    @Override
    public void onDidSync(View view) {

    }

    @Override
    public void onSyncClick(View view) {

    }

    @Override
    public void onSyncClickCancel(View view) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Result contract for downloadFromS3: onSuccess receives "0" when the file was stored and ""
     * otherwise, and onFailure receives S3 or I/O exceptions. Both are called on the download
     * thread.
     */
    public interface DownloadCallback {
        void onSuccess(String etag);

        void onFailure(Exception e);
    }

}

/*
 * Finishes a NudgeMatch in one of two ways. It either accepts directly on the server, or first
 * writes a virtual match request to the DNA band and accepts once the band echoes that command.
 * The band step registers a callback on the shared `BandManager`, scans, and sends the command
 * once the band reports ready. Errors, cancellation, a denied permission or the 20 s timeout all
 * end the step as a failure. Band events are posted to a main-thread handler, and
 * `bandStepRunning` lets only the first outcome act. A successful accept returns `RESULT_OK` with
 * "FriendAccepted".
 */
package com.obdalix.android.features.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.amplify.generated.graphql.UpdateFriendMutation;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.DnaAnimationImageView;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;

import java.util.List;

import javax.annotation.Nonnull;

/** Completes a virtual NudgeMatch: sends the other user's match reports to the DNA band as a virtual match request, then accepts the match on the server. */
public class AcceptMatchSyncBandActivity extends AppCompatActivity {

    /**
     * 20000 ms = 20 s, counted from the start of `writeMatchToBand`, so scanning, connecting and
     * the write must all finish within it.
     */
    private static final long BAND_TIMEOUT_MS = 20000L;

    /**
     * Required: when the extra is missing the screen finishes at the end of `onCreate`.
     */
    private String participantId;
    private boolean isJustAccept;
    private boolean shouldIndicateMatch;
    /**
     * Boxed so that null means the extra was absent; at least one report must be non-null for the
     * band step to run.
     */
    private Long nutritionReport;
    private Long skincareReport;

    private Button syncButton;
    private TextView cancelButton;
    private TextView messageText;
    private DnaAnimationImageView loader;

    /**
     * Bound to the main looper so band callbacks, which post through it, and the timeout both run
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from `writeMatchToBand` until `endBandStep`; `onBandWritten` and `onBandFailed` return
     * early when it is false, so a timeout after success, or a second error, does nothing.
     */
    private boolean bandStepRunning = false;
    /**
     * Reset for each attempt so `onBandReady` sends the match command once even if the band
     * reports ready more than once.
     */
    private boolean matchSent = false;
    private final Runnable bandTimeout = () -> onBandFailed();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_match_sync_band);

        Intent intent = getIntent();
        participantId = intent.getStringExtra("participantId");
        isJustAccept = intent.getBooleanExtra("isJustAccept", false);
        shouldIndicateMatch = intent.getBooleanExtra("shouldIndicateMatch", false);
        // Read only when present, so an absent report stays null instead of becoming the -1
        // default.
        if (intent.hasExtra("nutritionReport")) {
            nutritionReport = intent.getLongExtra("nutritionReport", -1L);
        }
        if (intent.hasExtra("skincareReport")) {
            skincareReport = intent.getLongExtra("skincareReport", -1L);
        }

        ImageView backButton = findViewById(R.id.back_button);
        TextView titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        syncButton = findViewById(R.id.sync_band_button);
        cancelButton = findViewById(R.id.cancel_btn);
        loader = findViewById(R.id.syncBandLoader);

        if (isJustAccept) {
            titleText.setText("Accept NudgeMatch");
            messageText.setText("Accept this NudgeMatch request. Your match is completed once the sender syncs their DNA band.");
            syncButton.setText("Accept");
        } else {
            titleText.setText("Sync your DNA band");
            messageText.setText("Keep your DNA band close to your phone to complete this NudgeMatch.");
        }

        backButton.setOnClickListener(v -> finish());
        cancelButton.setOnClickListener(v -> finish());
        syncButton.setOnClickListener(this::onSyncClicked);
        loader.setVisibility(View.GONE);

        // The listeners are already set, but the screen closes before any request can be made.
        if (participantId == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending timeout is removed so it cannot fire after destruction. An in-flight band
        // step detaches its callback and disconnects, so the shared `BandManager` no longer calls
        // into this activity.
        handler.removeCallbacks(bandTimeout);
        if (bandStepRunning) {
            bandStepRunning = false;
            BandManager.getInstance().setBandCallback(null);
            BandManager.getInstance().disconnect();
        }
    }

    private void onSyncClicked(View view) {
        // The network check comes first because both paths end in the server accept.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        showBusy(true);
        // Example: `isJustAccept` true goes straight to the accept whatever the other flags are;
        // `shouldIndicateMatch` true with only `skincareReport` set goes through the band first.
        if (shouldIndicateMatch && !isJustAccept && (nutritionReport != null || skincareReport != null)) {
            writeMatchToBand();
        } else {
            acceptMatch();
        }
    }

    /**
     * Disables sync and cancel while busy; the back button stays active, and `onDestroy` cleans up
     * if it is used mid-step.
     */
    private void showBusy(boolean busy) {
        syncButton.setEnabled(!busy);
        cancelButton.setEnabled(!busy);
        if (busy) {
            loader.showSpinner();
        } else {
            loader.hideSpinner();
        }
    }

    private void writeMatchToBand() {
        bandStepRunning = true;
        matchSent = false;
        // The timeout is posted before scanning starts, so even a scan that never reports anything
        // ends in `onBandFailed`.
        handler.postDelayed(bandTimeout, BAND_TIMEOUT_MS);
        BandManager.getInstance().setBandCallback(new DnaBandCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onError2(DnaBandError error) {
                if (error == DnaBandError.DNABandErrorReadyToSync) {
                    return; // the sync starting, not an error
                }
                // Any other band error ends the step as a failure, posted to the main thread.
                handler.post(() -> onBandFailed());
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDataReceived(BandCommand readCommand) {
                // The band's echo of the virtual-match command is the only success signal; other
                // commands are ignored.
                if (readCommand == BandCommand.kBandCmdVirtualNudgeMatchReq) {
                    handler.post(() -> onBandWritten());
                }
            }

            @Override
            public void onValueReceived(double reading) {
            }

            @Override
            public void onBatteryLevel(int percentage) {
            }

            @Override
            public void onHistoryReceived(List dataList, int histSize) {
            }

            @Override
            public void onBandReady() {
                if (!matchSent) {
                    matchSent = true;
                    // Builds the command from both reports; either one may be null here, but not
                    // both.
                    BandManager.getInstance().sendCommand(BandManager.createVirtualNudgeMatchCommand(nutritionReport, skincareReport));
                }
            }

            @Override
            public void onSlotsUpdated(List<BandManager.BandDataItem> addData) {
            }

            @Override
            public void onSyncFinished() {
            }

            @Override
            public void onSyncCancelled() {
                // A cancelled sync is handled like an error.
                handler.post(() -> onBandFailed());
            }

            @Override
            public void onUserChanged(String userId) {
            }

            @Override
            public void onPermissionResult(String permission, boolean isGranted) {
                // A denied permission fails the step at once instead of waiting for the timeout.
                if (!isGranted) {
                    handler.post(() -> onBandFailed());
                }
            }

            @Override
            public void onStepCountUpdated(int stepCount) {
            }

            @Override
            public void onRangeUpdated(int firstTimestamp, int lastTimestamp) {
            }

            @Override
            public void onRecordAdded(BandCommand reply, String dateFormat, int timeZoneOffset, int type, double value) {
            }
        });
        // The sync type is set before `startScan` so the band connection starts in match mode.
        BandManager.getInstance().setSyncType(BandManager.BandSyncType.BandSyncTypeBandMatch.flag);
        BandManager.getInstance().startScan(this);
    }

    /**
     * Shared cleanup for success and failure: cancels the timeout, clears the flag so later events
     * are ignored, and releases the band.
     */
    private void endBandStep() {
        handler.removeCallbacks(bandTimeout);
        bandStepRunning = false;
        BandManager.getInstance().setBandCallback(null);
        BandManager.getInstance().disconnect();
    }

    private void onBandWritten() {
        if (!bandStepRunning) {
            return;
        }
        endBandStep();
        // The server accept starts only after the band step has fully ended; the spinner stays on.
        acceptMatch();
    }

    private void onBandFailed() {
        if (!bandStepRunning) {
            return;
        }
        endBandStep();
        showBusy(false);
        // Skips the dialog when the activity is already finishing, because it could not be shown.
        if (!isFinishing()) {
            AppUtils.showSimpleDialog(this, "DNA band", "Your DNA band could not be reached. Make sure it is close by and try again.", "Ok",
                    (dialog, which) -> dialog.dismiss());
        }
    }

    private void acceptMatch() {
        UpdateFriendInput input = UpdateFriendInput.builder()
                .participant_id(participantId)
                .operation("Accept")
                .build();
        // The response callback may run off the main thread, so both outcomes use `runOnUiThread`.
        ObdaLixApp.getAppSyncClient(this)
                .mutate(UpdateFriendMutation.builder().input(input).build())
                .enqueue(new GraphQLCall.Callback<UpdateFriendMutation.Data>() {
                    @Override
                    public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
                        // Success needs both `data` and `updateFriend` to be non-null; a response
                        // that carries only GraphQL errors counts as a failure.
                        final boolean accepted = response.data() != null && response.data().updateFriend() != null;
                        runOnUiThread(() -> onAcceptResult(accepted));
                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        runOnUiThread(() -> onAcceptResult(false));
                    }
                });
    }

    /**
     * Clears the busy state in both cases; on failure the user stays on the screen and can tap
     * sync again.
     */
    private void onAcceptResult(boolean accepted) {
        showBusy(false);
        if (accepted) {
            Intent result = new Intent();
            result.putExtra("FriendAccepted", true);
            // Tells the calling screen, through `RESULT_OK` and the "FriendAccepted" extra, that
            // the match was accepted.
            setResult(RESULT_OK, result);
            finish();
        } else if (!isFinishing()) {
            AppUtils.showSimpleDialog(this, "Error", "Whoops…you might want to try that again", "Ok",
                    (dialog, which) -> dialog.dismiss());
        }
    }
}

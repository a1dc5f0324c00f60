/*
 * Base activity that polls the friend service on Timer threads and drives the DnaBand sync flow
 * through a chain of dialogs. Three Timers, for add, reject and friend-request checks, call the
 * server every few seconds and turn replies into local users, lifestyle messages or a rejection
 * alert. The band flow runs in this order: a Bluetooth check, a sync prompt, then
 * startDnaBandSync, which registers a BandManager callback. That callback builds and sends slot
 * commands, shows progress, and ends with a result or failure dialog. Every dialog is built on the
 * context stored in ObdaLixApp, which onCreate and onResume point at the foreground activity.
 */
package com.obdalix.android.shared.base;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.friends.Friends;
import com.obdalix.android.dataTypes.friends.FriendsRequest;
import com.obdalix.android.dataTypes.friends.MutualFriends;
import com.obdalix.android.dataTypes.friends.Sender;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleShareModel;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.band.BandDataUpdateActivity;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.ui.SyncProgressDialog;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import no.nordicsemi.android.nrftoolbox.uart.UARTManager;

public class BaseActivity extends AppCompatActivity {
    /**
     * Log tag shared by every message in this class and its inner tasks.
     */
    static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set by showSyncSuccessOnce and cleared by either button of the sync dialog, so repeated
     * triggers from timers or callbacks raise only one sync prompt.
     */
    private AtomicBoolean syncDialogShowing = new AtomicBoolean(false);
    /**
     * Timer and task pair for the mutual-friend poll; the task is cancelled on its own once the
     * awaited friend appears.
     */
    private Timer addCheckTimer;
    private TimerTask addCheckTask;
    /**
     * Timer and task pair for the rejection poll started by startRejectCheckTimer.
     */
    private Timer rejectCheckTimer;
    private TimerTask rejectCheckTask;
    /**
     * Timer and task pair for the friend-request poll; the timer is set to null on stop so a later
     * start begins fresh.
     */
    private Timer friendRequestTimer;
    private TimerTask friendRequestTask;
    /**
     * Handle to the cancellable "Please wait..." dialog; dismissLoadingDialog only closes it while
     * this is non-null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created lazily by updateSyncProgress on the first progress event and cleared on cancel or
     * dismiss.
     */
    private SyncProgressDialog syncProgressDialog;
    /**
     * Set by the caller; checkFriendRequestStatus only raises the rejection alert while this is
     * true, then clears it so the alert appears once.
     */
    public boolean rejectAlertShown;
    public List friendList;
    /**
     * Friend awaited by both polls; it must be set before either timer starts, since both read its
     * user ID on every tick.
     */
    public Friends currentFriend;
    public static int maxRetryCount = 5;
    /**
     * Guard against overlapping mutual-friend requests, because the fixed-rate timer can fire
     * again before the previous response arrives.
     */
    private boolean addFriendInProgress;
    /**
     * Sample ID of the last profile request, reused by the Retry button of the download-failed
     * dialog.
     */
    private String pendingProfileId;
    /**
     * Turned on by onPermissionResult; until then onRecordAdded shows no progress.
     */
    private boolean isSyncing = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registers this activity as the shared context, so that dialogs built through
        // ObdaLixApp.getStoredContext attach to it.
        ObdaLixApp.setStoredContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on resume so that returning from another activity makes this one the
        // dialog host again.
        ObdaLixApp.setStoredContext(this);
    }

    /**
     * Runs on the Timer's background thread, not the UI thread, so any UI work that follows must
     * be posted.
     */
    private class AutoCheckAddTask extends TimerTask {
        public void run() {
            Log.i(TAG, "AutoCheckAddTask Auto check timer start");
            checkMutualFriends();
        }
    }

    /**
     * Fetches recommendations for the owner and acts only when the server list is longer than the
     * cached mutual-friend list and contains currentFriend. In that case it stops the poll,
     * records a Friend lifestyle message, adds the friend as a selected user, requests their
     * profile and loads their photo. Every path, including exceptions, clears addFriendInProgress
     * so the next tick can run.
     */
    private void checkMutualFriends() {
        if (addFriendInProgress) {
            Log.i(TAG, "addFriendRequesting is doing. Return here!");
            return;
        }
        addFriendInProgress = true;

        // The owner's user ID is read on every tick, so a change of owner between ticks is picked
        // up.
        String loggedInUserID = CognitoAuthHelper.getOwnerUser().getUserId();
        CognitoAuthHelper.fetchUserRecommendations(ObdaLixApp.getStoredContext(), loggedInUserID, new CloudApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // Status codes above 100 and below 400 count as success; for example 200 is
                // parsed, while 100 or 404 only clears the in-progress flag.
                if (apiResponse.getStatusCode() >= 400 || apiResponse.getStatusCode() <= 100) {
                    DebugLogger.info(TAG, "getMutualFriendList response.getStatusCode() : " + apiResponse.getStatusCode());
                    addFriendInProgress = false;
                } else {
                    InputStream is = null;
                    try {
                        is = apiResponse.getRawContent();
                        // The response stream is read as UTF-8 JSON straight into MutualFriends,
                        // and the finally block closes it on every path.
                        JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
                        Gson gson = new GsonBuilder().create();

                        MutualFriends mutualFriends = gson.fromJson(reader, MutualFriends.class);

                        // A new friendship shows up as growth in the list; for example, 4 results
                        // from the server against 3 cached triggers the scan, while an equal count
                        // skips it.
                        if (mutualFriends.getResults().length > CognitoAuthHelper.getMutualFriends().getResults().length) {
                            NudgeDbManager.getInstance().resetShareUserProfile();
                            for (int i = 0; i < mutualFriends.getResults().length; i++) {
                                if (mutualFriends.getResults()[i].userId.equals(currentFriend.getUserId())) {
                                    // Only the task is cancelled, so the Timer thread itself stays
                                    // alive until stopAddCheckTimer is called.
                                    addCheckTask.cancel();
                                    // Epoch seconds serve as both the message ID, as a trimmed
                                    // string, and its timestamps.
                                    long time = System.currentTimeMillis() / 1000;

                                    LifeStyleShareModel lifestyleShareObject = new LifeStyleShareModel();
                                    lifestyleShareObject.setId(("" + time).trim());
                                    lifestyleShareObject.setLifeStyleMessageType(LifeStyleMessageType.Friend);
                                    lifestyleShareObject.setUserPhoto(mutualFriends.getResults()[i].getPictureId());
                                    lifestyleShareObject.setTimestamp(time);
                                    lifestyleShareObject.setAddedTimestamp(time);
                                    lifestyleShareObject.setUserID(mutualFriends.getResults()[i].getUserId());
                                    lifestyleShareObject.setUserName(mutualFriends.getResults()[i].getName());
                                    LifestyleMessagesDbManager.getInstance().saveLifestyleToAppSync(lifestyleShareObject);

                                    // The name may carry initials after a ";;" separator. For
                                    // "First Last", names is ["First Last"] and the initials
                                    // become "FL". A single word such as "Sam" gives "Sa". For
                                    // "First Last;;XY" the explicit "XY" replaces the computed
                                    // "FL".
                                    String names[] = lifestyleShareObject.getUserName().split(";;");
                                    User user = new User();
                                    if (names != null && names.length > 0) {
                                        user.setScreenName(names[0]);
                                        String partners[] = names[0].trim().split("\\s+");
                                        if (partners.length >= 2) {
                                            String firstName = partners[0];
                                            String lastName = partners[1];
                                            // Only the first two words are used, so "Ann Marie
                                            // Lee" gives "AM".
                                            user.initials = String.format("%s%s", firstName.substring(0, 1), lastName.substring(0, 1));

                                        } else {
                                            user.initials = String.format("%s", names[0].substring(0, Math.min(2, names[0].length())));
                                        }
                                    }
                                    if (names.length > 1) {
                                        user.initials = names[1];
                                    }
                                    user.setSub(lifestyleShareObject.getUserID());
                                    user.setPictureId(lifestyleShareObject.getUserPhoto());
                                    user.setSampleId(mutualFriends.getResults()[i].sampleId);
                                    user.setSelected(true);
                                    // The user is stored before the profile fetch, which then
                                    // records this sample ID as pendingProfileId for a possible
                                    // retry.
                                    CognitoAuthHelper.addOrUpdateUser(user);
                                    fetchUserProfile(user.getSampleId());
                                    // download pic in background
                                    DNAServerManager.loadUserPhoto(ObdaLixApp.getStoredContext(), mutualFriends.getResults()[i].getPictureId(), new DNAServerManager.UserPhotoCallback() {
                                        @Override
                                        public void onPhotoReady(Bitmap bitmap, String requestId) {
                                        }

                                        @Override
                                        public void onPhotoFailed() {
                                        }
                                    });
                                }
                            }
                        }
                        DebugLogger.info(TAG, "mutualFriends : " + gson.toJson(mutualFriends));
                        addFriendInProgress = false;
                    } catch (Exception ex) {
                        DebugLogger.info(TAG, "mutualFriends ex: " + ex.getMessage());
                        addFriendInProgress = false;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.info(TAG, "mutualFriends ex: " + e.getMessage());
                addFriendInProgress = false;
            }
        });
    }

    private class AutoCheckRejectTask extends TimerTask {
        public void run() {
            Log.i(TAG, "autoCheckRejectTask Auto check timer start");
            checkFriendRequestStatus();
        }
    }

    /**
     * Fetches friend requests and looks for one with status "rejected" whose sender is
     * currentFriend. On a match, while rejectAlertShown is true, it stops the poll, dismisses the
     * loading dialog and shows an error on the UI thread. There is no in-progress guard here, so
     * slow replies can overlap.
     */
    private void checkFriendRequestStatus() {
        Context context = ObdaLixApp.getStoredContext();
        String loggedInUserID = CognitoAuthHelper.getOwnerUser().getUserId();
        CognitoAuthHelper.fetchRecommendations(context, loggedInUserID, new CloudApiClient.ResponseCallback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // Uses the same success window as the mutual-friend check: above 100 and below
                // 400.
                if (apiResponse.getStatusCode() >= 400 || apiResponse.getStatusCode() <= 100) {
                    Log.i(TAG, "getFriendRequest response.getStatusCode() : " + apiResponse.getStatusCode());
                } else {
                    InputStream is = null;
                    try {
                        is = apiResponse.getRawContent();
                        JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
                        Gson gson = new GsonBuilder().create();

                        FriendsRequest friendRequestData = gson.fromJson(reader, FriendsRequest.class);

                        FriendsRequest.FriendDTO friendDTOArray[] = friendRequestData.getResults();

                        for (int i = 0; i < friendDTOArray.length; i++) {
                            String status = friendDTOArray[i].getStatus();
                            friendDTOArray[i].getReceiver();
                            Sender sender = friendDTOArray[i].getSender();

                            if (status.equals("rejected")) {
                                // Both conditions must hold; because the flag is cleared here,
                                // later ticks that still see the same rejection show nothing more.
                                if (currentFriend.userId.equals(sender.getUserId()) && rejectAlertShown) {
                                    stopRejectCheckTimer();
                                    rejectAlertShown = false;
                                    dismissLoadingDialog();
                                    // The poll runs on a Timer thread, so the message must be
                                    // posted to the UI thread.
                                    runOnUiThread(() -> CognitoAuthHelper.showMessage(ObdaLixApp.getStoredContext(), "Error",
                                            "Your family/friend rejected your request."));
                                }
                            }
                        }
                        Log.i(TAG, "getFriendRequest : " + gson.toJson(friendRequestData));

                    } catch (Exception ex) {
                        Log.i(TAG, "getFriendRequest ex: " + ex.getMessage());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached on every response, successful or not, so a loading indicator opened by
                // AppUtils never stays up after a reply.
                AppUtils.dismissLoading();
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "getFriendRequest ex: " + e.getMessage());
                AppUtils.dismissLoading();
            }
        });
    }

    /**
     * Captures the context and user ID once, so every tick queries the same user with the same
     * context, whichever activity is stored later.
     */
    class AutoCheckFriendRequestTask extends TimerTask {
        final BaseActivity activity = BaseActivity.this;
        Context context;
        String userId;

        public AutoCheckFriendRequestTask(Context context, String userId) {
            this.context = context;
            this.userId = userId;
        }

        public void run() {
            Log.i(TAG, "AutoCheckFriendRequestTask Auto check timer start");
            // Passes itself to the callback, giving it access to this task.
            CognitoAuthHelper.fetchRecommendations(context, userId, new FriendRequestCallback(this));
        }
    }

    /**
     * First check after 5 seconds, then every 5 seconds. Each call replaces the field with a new
     * Timer, so the stop method must run before a restart to end the earlier one.
     */
    public void startAddCheckTimer() {
        addCheckTimer = new Timer();
        addCheckTask = new AutoCheckAddTask();
        if (addCheckTask != null) {
            addCheckTimer.scheduleAtFixedRate(addCheckTask, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Same 5-second delay and period as the add check, for the given context and user.
     */
    public void startFriendRequestTimer(Context context, String userId) {
        friendRequestTimer = new Timer();
        friendRequestTask = new AutoCheckFriendRequestTask(context, userId);
        if (friendRequestTask != null) {
            friendRequestTimer.scheduleAtFixedRate(friendRequestTask, 5 * 1000, 5 * 1000);
        }
    }

    /**
     * Polls every 6 seconds after an initial 6-second delay.
     */
    public void startRejectCheckTimer() {
        rejectCheckTimer = new Timer();
        rejectCheckTask = new AutoCheckRejectTask();
        if (rejectCheckTask != null) {
            rejectCheckTimer.scheduleAtFixedRate(rejectCheckTask, 6 * 1000, 6 * 1000);
        }
    }

    //stop timer
    public void stopAddCheckTimer() {
        if (addCheckTimer != null) {
            Log.i(TAG, "stopAutoCheckAddTimer Auto check timer stop");
            // Cancelling the Timer ends its thread and drops any task still scheduled on it.
            addCheckTimer.cancel();
            addCheckTimer = null;
        }
    }

    public void stopFriendRequestTimer() {
        Log.i(TAG, "AutoCheckFriendRequestTask Auto check timer stop");
        if (friendRequestTimer != null) {
            friendRequestTimer.cancel();
            // purge removes the cancelled tasks from the queue before the reference is dropped.
            friendRequestTimer.purge();
            friendRequestTimer = null;
        }
    }

    /**
     * Called from checkFriendRequestStatus on its own Timer thread once a rejection is shown.
     */
    public void stopRejectCheckTimer() {
        if (rejectCheckTimer != null) {
            Log.i(TAG, "autoCheckRejectTask Auto check timer stop");
            rejectCheckTimer.cancel();
        }
    }

    /**
     * Builds a non-cancellable two-button dialog on the UI thread, hosted by the stored context
     * rather than necessarily this activity, so callers on background threads may use it.
     */
    public void showAlertDialog(String title, String message, String positiveString, String negativeString, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ObdaLixApp.getStoredContext());
            builder.setTitle(title);
            builder.setMessage(message).setCancelable(false).setPositiveButton(positiveString, positiveListener).setNegativeButton(negativeString, negativeListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });
    }

    /**
     * Band callbacks arrive off the UI thread, so the failure dialog is posted.
     */
    public void onSyncFailed(String sampleId, int type) {
        // show dialog in UI thread
        runOnUiThread(() -> showConnectionFailedDialog(sampleId, type));
    }

    public void showDownloadProfileFailedOnUi() {
        // show dialog in UI thread
        runOnUiThread(() -> showDownloadProfileFailedDialog());
    }

    /**
     * Offers only Retry and cannot be cancelled, so the user stays in the loop until a profile
     * download succeeds. Retry reuses pendingProfileId.
     */
    private void showDownloadProfileFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ObdaLixApp.getStoredContext());
        builder.setTitle("");
        builder.setMessage("Download profile failed, please try again").setCancelable(false)
                .setPositiveButton("Retry", (dialog, whichButton) -> {
                    dialog.dismiss();
                    AppUtils.showLoading(ObdaLixApp.getStoredContext());
                    // Retry profile download
                    fetchUserProfile(pendingProfileId);
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Slot -2 is DialogInterface.BUTTON_NEGATIVE and -1 is BUTTON_POSITIVE. Try again restarts the
     * band sync through BandManager with the same sample ID and type.
     */
    private void showConnectionFailedDialog(String sampleId, int type) {
        AlertDialog alertDialog = new AlertDialog.Builder(ObdaLixApp.getStoredContext()).create();
        alertDialog.setTitle("Connection failed");
        alertDialog.setMessage("We're just not in sync");
        alertDialog.setCancelable(false);
        alertDialog.setButton(-2, "Cancel",
                (dialog, which) -> dialog.dismiss());
        alertDialog.setButton(-1, "Try again",
                (dialog, which) -> {
                    dialog.dismiss();
                    // Retry sync band
                    BandManager.getInstance().startSync(sampleId, type);
                });
        // Any exception from show is swallowed, so a failure to display cannot reach the band
        // callback that led here.
        try {
            alertDialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Called after syncing
     * Show dialog "Success"
     */
    public void showSyncResultDialog(int type) {

        // The callback is detached and the operation cancelled first, so no further band events
        // reach the sync callback after success.
        BandManager.getInstance().setCallback(null);
        BandManager.getInstance().cancelOperation();

        StringBuilder message = new StringBuilder();
        // Type 1 reports an added profile, 2 a deleted one and 3 a band update; any other value
        // shows an empty message.
        if (type == 1) {
            message.append("Profile added successfully");
        } else if (type == 2) {
            message.append("Profile Deleted successfully");
        } else if (type == 3) {
            message.append("DnaBand is updated successfully");
        }

        AlertDialogHelper.show(ObdaLixApp.getStoredContext(), "Success", message.toString(), new AlertDialogHelper.AlertDialogCallback() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
                // Only the negative choice closes the activity; the positive one leaves it open.
                finish();
            }
        });
    }

    /**
     * Sync type 1. The whole check runs on the UI thread, and the loading dialog is dismissed
     * whichever branch is taken.
     */
    final void checkBluetoothAndSyncOnUi(String sample) {
        runOnUiThread(new Runnable() {
            public void run() {
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    CognitoAuthHelper.showMessage(ObdaLixApp.getStoredContext(), "Error", "Device does not support Bluetooth");
                } else if (!mBluetoothAdapter.isEnabled()) {
                    showBluetoothOffDialogOnUi(sample, 1);
                } else {
                    showSyncSuccessOnce(sample, 1);
                }
                dismissLoadingDialog();
            }
        });
    }

    public void showDbUpdateSheet(BottomSheetDialog bottomSheetDialog) {
        showDbUpdateSheetWithListener(bottomSheetDialog, null, false);
    }

    /**
     * Shows a non-cancellable sheet. Its update button opens BandDataUpdateActivity with the
     * format flag, and its cancel button dismisses the sheet.
     */
    public void showDbUpdateSheetWithListener(BottomSheetDialog bottomSheetDialog, View.OnClickListener dismissListener, boolean isFormatBand) {
        bottomSheetDialog.setCancelable(false);

        View sheetView = getLayoutInflater().inflate(R.layout.check_db_update, null);

        sheetView.findViewById(R.id.update_dnaband).setOnClickListener(view -> {
            Intent intent = new Intent(ObdaLixApp.getStoredContext(), BandDataUpdateActivity.class);
            intent.putExtra("updateViaNudeShare", true);
            intent.putExtra("updateFirmwareOnly", false);
            intent.putExtra("isFormatFlash", isFormatBand);
            startActivity(intent);
            bottomSheetDialog.dismiss();
        });
        TextView cancelBand = sheetView.findViewById(R.id.cancel_update_dna_band);
        cancelBand.setOnClickListener(view -> {
            bottomSheetDialog.dismiss();
        });

        // setOnClickListener replaces the default handler, so with a custom listener the sheet is
        // no longer dismissed by the cancel button unless that listener does it.
        if (dismissListener != null) {
            cancelBand.setOnClickListener(dismissListener);
        }

        // The transparent window background lets the inflated layout define the sheet's visible
        // shape.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setContentView(sheetView);
        bottomSheetDialog.show();
    }

    /**
     * Sync type 2. Unlike checkBluetoothAndSyncOnUi, this runs on the caller's thread and leaves
     * the loading dialog alone; the dialogs it opens post themselves to the UI thread.
     */
    public void connectBluetoothAndSync(String sample) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            CognitoAuthHelper.showMessage(ObdaLixApp.getStoredContext(), "Error", "Device does not support Bluetooth");
        } else if (!mBluetoothAdapter.isEnabled()) {
            showBluetoothOffDialogOnUi(sample, 2);
        } else {
            showSyncSuccessOnce(sample, 2);
        }
    }

    /**
     * The get and set are two separate steps, so the guard relies on callers arriving one after
     * another.
     */
    public void showSyncSuccessOnce(String sample, int type) {
        if (syncDialogShowing.get()) {
            return;
        }
        syncDialogShowing.set(true);
        runOnUiThread(() -> showSyncSuccessDialog(sample, type));
    }

    /**
     * If Bluetooth is still off when OK is pressed, the same dialog is shown again, so the user
     * loops until it is on or they press Cancel, which also finishes the activity.
     */
    private void showBluetoothOffDialog(String sampleId, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ObdaLixApp.getStoredContext());
        builder.setTitle("");
        builder.setTitle("Success")
                .setMessage("Please turn your Bluetooth on and sync your DnaBand.").setCancelable(false)
                .setPositiveButton("OK", (dialog, whichButton) -> {
                    dialog.dismiss();
                    AppUtils.dismissLoading();
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        CognitoAuthHelper.showMessage(ObdaLixApp.getStoredContext(), "Error", "Device does not support Bluetooth");
                    } else if (!mBluetoothAdapter.isEnabled()) {
                        showBluetoothOffDialogOnUi(sampleId, type);
                    } else {
                        startDnaBandSync(sampleId, type);
                    }
                }).setNegativeButton("Cancel", (dialog, whichButton) -> {
            dialog.dismiss();

            AppUtils.dismissLoading();
            finish();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Both buttons clear syncDialogShowing before acting, so a later showSyncSuccessOnce can
     * prompt again. Cancel closes the activity.
     */
    private void showSyncSuccessDialog(String sampleId, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ObdaLixApp.getStoredContext());
        builder.setTitle("");
        builder.setTitle("Success")
                .setMessage("Please sync your DnaBand now.").setCancelable(false)
                .setPositiveButton("Sync", (dialog, whichButton) -> {
                    syncDialogShowing.set(false);
                    dialog.dismiss();
                    AppUtils.dismissLoading();
                    // Start sync band
                    startDnaBandSync(sampleId, type);
                }).setNegativeButton("Cancel", (dialog, whichButton) -> {
            syncDialogShowing.set(false);
            dialog.dismiss();

            AppUtils.dismissLoading();
            finish();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showBluetoothOffDialogOnUi(String sample, int type) {
        runOnUiThread(() -> showBluetoothOffDialog(sample, type));
    }

    /**
     * Registers the callback, initialises the band and asks for its sample IDs, then shows a
     * loading dialog. The band's reply to the slot-enable query sends the slot commands, progress
     * events update the progress dialog, and any of the four completion commands ends the flow
     * with the result dialog.
     */
    protected void startDnaBandSync(String sampleId, int syncType) {
        BandManager.getInstance().setCallback(new DnaBandCallback() {

            @Override
            public void onDataReceived(BandCommand command) {
                // This is the point where the band has reported its slots, so slot commands can
                // now be built.
                if (command.equals(BandCommand.kBandCmdGetConfigEnableUserSlotReq)) {
                    if (syncType == 1) {
                        // Type 1 builds its commands on a new thread, starting from the band's
                        // cached items with Recommendation entries unwrapped to their data.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                List commands = new ArrayList<>();
                                List bandItemList = BandManager.getCachedItems();
                                if (bandItemList != null) {
                                    for (Object item : bandItemList) {
                                        if (item instanceof UARTManager.Recommendation) {
                                            commands.add(((UARTManager.Recommendation) item).getData());
                                        } else {
                                            commands.add(item);
                                        }
                                    }
                                }
                                List slots = new ArrayList<>();

                                // Pending sample IDs with no local user get a flag-0 command, and
                                // the new sampleId is then added with flag 1.
                                for (String sample : BandManager.getInstance().pendingSampleIds) {
                                    User user = CognitoAuthHelper.findUserBySampleId(sample);
                                    if (user == null) {
                                        slots.add(sample);
                                        String hexStr = sample;
                                        commands.add(BandManager.createCommand((byte) 0, hexStr.getBytes()));
                                    }
                                }

                                String hexStr = sampleId;
                                commands.add(BandManager.createCommand((byte) 1, hexStr.getBytes()));
                                BandManager.getInstance().sendCommands(commands, true);
                            }
                        }).start();
                    } else {
                        List commands = new ArrayList<>();

                        List slots = new ArrayList<>();
                        // Pending samples without a local user get flag-0 commands and are
                        // collected into slots, so they are excluded from the count below.
                        for (String sample : BandManager.getInstance().pendingSampleIds) {
                            User user = CognitoAuthHelper.findUserBySampleId(sample);
                            if (user == null) {
                                slots.add(sample);
                                String hexStr = sample;
                                commands.add(BandManager.createCommand((byte) 0, hexStr.getBytes()));
                            }
                        }
                        // Counts type-1 slots left after the pending removals. For example, with
                        // pending [A, B], only A unknown, and band items A of type 1 and C of type
                        // 0, the count is 0, so the owner's sample is added with flag 1.
                        int userCount = 0;
                        for (BandManager.BandDataItem item : BandManager.getInstance().bandDataItems) {
                            if (item.getType() == 1 && !slots.contains(item.getSampleId())) {
                                userCount++;
                            }
                        }
                        if (userCount == 0) {
                            String hexStr = CognitoAuthHelper.getOwnerUser().sampleId;
                            commands.add(BandManager.createCommand((byte) 1, hexStr.getBytes()));
                        }
                        // The sample being synced is always appended last, with flag 0.
                        String hexStr = sampleId;
                        commands.add(BandManager.createCommand((byte) 0, hexStr.getBytes()));
                        BandManager.getInstance().sendCommands(commands, false);
                    }
                } else if (command.equals(BandCommand.kBandCmdRecommendationWriting)
                        || command.equals(BandCommand.kBandCmdSetConfigEnableUserSlotReq)
                        || command.equals(BandCommand.kBandCmdLedTest)
                        || command.equals(BandCommand.kBandCmdGetConfigSetSampleIdReq)) {
                    // Any of these four commands counts as completion: the result dialog, closing
                    // of the progress dialog and cancellation all happen here.
                    isSyncing = false;
                    runOnUiThread(() -> {
                        showSyncResultDialog(syncType);
                        dismissSyncDialog();
                    });
                    BandManager.getInstance().cancelOperation();
                }
            }

            @Override
            public void onBatteryLevel(int value) {

            }

            @Override
            public void onValueReceived(double value) {

            }

            @Override
            public void onRecordAdded(BandCommand command, String sampleId, int current, int total, double percentCompleted) {
                // Progress is shown only after permission has been granted and only for writing or
                // slot-enable records; the first such event replaces the loading dialog with the
                // progress dialog.
                if (isSyncing && (command.equals(BandCommand.kBandCmdRecommendationWriting) || command.equals(BandCommand.kBandCmdSetConfigEnableUserSlotReq))) {
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        updateSyncProgress(current, total, percentCompleted);
                    });
                }
            }

            @Override
            public void onUserChanged(String sampleID) {

            }

            // A cancelled sync resets the syncing state and offers a retry through the
            // connection-failed dialog.
            @Override
            public void onSyncCancelled() {
                isSyncing = false;
                dismissSyncDialog();
                onSyncFailed(sampleId, syncType);
            }

            @Override
            public void onSyncFinished() {

            }

            @Override
            public void onRangeUpdated(int currentPage, int totalCount) {

            }

            @Override
            public void onStepCountUpdated(int stepCount) {

            }

            @Override
            public void onHistoryReceived(List items, int count) {

            }

            @Override
            public void onError2(DnaBandError error) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onPermissionResult(String sampleId, boolean succeeded) {
                isSyncing = succeeded;
            }

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {

            }

            @Override
            public void onSlotsUpdated(List<BandManager.BandDataItem> slots) {

            }

            @Override
            public void onBandReady() {

            }
        });
        // The callback is set before init and the query, so the band's first reply already reaches
        // it.
        BandManager.getInstance().init(ObdaLixApp.getStoredContext());
        BandManager.getInstance().queryBand(BandManager.BandSyncType.BandQuerySampleID.flag);
        showLoadingDialog();
    }

    protected void showLoadingDialog() {
        showLoadingDialogWithMessage("Please wait...");
    }
    /**
     * Shows a cancellable dialog on the stored context and keeps its handle so
     * dismissLoadingDialog can close it.
     */
    protected void showLoadingDialogWithMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.showWithCancel(ObdaLixApp.getStoredContext(), message);
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = LoadingDialog.showWithCancel(ObdaLixApp.getStoredContext(), message);
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Creates the dialog on the first call and updates it on every call with the current and total
     * record counts and the percentage.
     */
    protected void updateSyncProgress(int current, int total, double percentCompleted) {
        if (syncProgressDialog == null) {
            syncProgressDialog = SyncProgressDialog.display(ObdaLixApp.getStoredContext(), new SyncProgressDialog.DialogCallback() {
                @Override
                public void onCancel() {
                    // Cancelling from the dialog detaches the band callback, stops the operation
                    // and clears the field, so a later sync creates a new dialog.
                    BandManager.getInstance().setCallback(null);
                    BandManager.getInstance().cancelOperation();
                    syncProgressDialog = null;
                }
            });
        }
        syncProgressDialog.updateProgress(current, total, percentCompleted);
    }

    protected void dismissSyncDialog() {
        if (syncProgressDialog != null) {
            syncProgressDialog.dismiss();
            syncProgressDialog = null;
        }
    }

    /**
     * Stores the sample ID for retries before the request starts, then requests recommendations
     * for it, sending along the ETag saved under that sample ID.
     */
    protected void fetchUserProfile(String sampleId) {
        PreferenceManager mPreferenceManager = PreferenceManager.getInstance(ObdaLixApp.getStoredContext());
        pendingProfileId = sampleId;
        CognitoAuthHelper.requestRecommendations(ObdaLixApp.getStoredContext(), sampleId, mPreferenceManager.getETagWithKay(sampleId), new RecommendationCallback(this, sampleId, mPreferenceManager));
    }

}

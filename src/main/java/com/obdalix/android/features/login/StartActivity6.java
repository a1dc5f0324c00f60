/*
 * Post-signup screen that offers two ways forward: sync recommendations with the band now, or
 * later. Sync-now reads the stored capsule ID, shows a progress dialog and starts a recommendation
 * sync on the shared BandManager. The listener registered for that sync feeds progress into the
 * dialog, and on completion it tears everything down and opens the tour. Sync-later sets the
 * recommendations-required flag and goes to the tour the first time, otherwise to home. Both
 * buttons share one lastClickTime, so a tap on either within 1 s of an accepted tap on the other
 * is ignored.
 */
package com.obdalix.android.features.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.tour.TourActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.ui.SyncProgressDialog;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandListener;
import com.obdalix.android.shared.utils.BandEventType;
import com.obdalix.android.shared.utils.BandManager;

import java.util.List;

public class StartActivity6 extends BaseActivity  {

    private PreferenceManager preferenceManager;
    private String capsuleId;
    private SyncProgressDialog progressDialog;
    private Button signupButton;
    private TextView syncLaterView;
    private long lastClickTime = 0;

    /**
     * Back is swallowed, so this screen can only be left through one of its two buttons.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * With CLEAR_TOP, if the target activity is already in the task, the activities above it are
     * finished. The "Recreate" extra is always sent as true.
     */
    private void startActivityClearTop(Class clazz)  {
        Intent intent = new Intent(this,clazz );
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("Recreate", true);
        startActivity(intent);

    }

    /**
     * Runs on the UI thread so the band listener can call it. Clearing the field lets a later
     * showProgressDialog create a fresh dialog.
     */
    private void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * The field is assigned only when the posted runnable runs, so progressDialog may still be
     * null right after this method returns.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog =  SyncProgressDialog.display(StartActivity6.this, new SyncProgressDialog.DialogCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
                }
            });
        }
    }

    /**
     * The activity and listener are registered on the singleton before startSync, so progress and
     * completion events for this sync reach this screen. Callbacks other than progress and
     * completion are ignored.
     */
    private void startRecommendationSync() {
        BandManager.getInstance().setActivity(this);
        BandManager.getInstance().setListener(new BandListener() {
            @Override
            public void onGalaxiesReceived(List list, int galaxy_type) {

            }

            @Override
            public void onUserSynced(String userID, boolean withRequests) {
            }

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onBluetoothOff() {
            }

            @Override
            public void onCommandProgress(BandCommand returnedCommand, String userID, int type, int state, double progressValue) {
                // The dialog may not exist yet, because its creation is posted, or may already be
                // dismissed.
                if (progressDialog != null) {
                    progressDialog.updateProgress(type, state, progressValue);
                }
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onValueReceived(double value) {
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onBandEvent(BandEventType type) {
            }

            @Override
            public void onScanStopped() {
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onPackReceived(int packIdex, int totalPacks) {
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onConnectionFailed(int reason) {
            }

            @Override
            public void onDevicesFound(List<BandManager.BandDevice> devices) {
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onCommandCompleted(final BandCommand returnedCommand) {
                // Order matters here. Detaching the listener before disconnecting stops later band
                // callbacks from reaching this activity. Clearing the recommendations flag is the
                // opposite of what the sync-later path does.
                dismissProgressDialog();
                BandManager.getInstance().setListener(null);
                BandManager.getInstance().disconnect();
                preferenceManager.setRecommendationsReq(false);
                startActivityClearTop(TourActivity.class);
            }
        });
        BandManager.getInstance().startSync(capsuleId, BandManager.SyncType.BandSyncTypeRecommendation.flag);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity6);
        signupButton = findViewById(R.id.button_signup);
        syncLaterView = findViewById(R.id.sync_later);
        preferenceManager = PreferenceManager.getInstance(this);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce using elapsedRealtime, which wall-clock changes don't affect. With an
                // accepted tap at 5000 ms, a tap at 5600 (600 < 1000) is ignored and one at 6100
                // is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // The capsule ID is read fresh on every accepted tap, so the sync uses the
                // currently stored value.
                capsuleId = preferenceManager.getCapsuleIDRegister();
                showProgressDialog();
                startRecommendationSync();
            }
        });

        syncLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Records that recommendations are still outstanding, the flag that the
                // completed-sync path clears.
                preferenceManager.setRecommendationsReq(true);
                // The first-time flag is cleared before navigating, so any later sync-later choice
                // goes to home instead of the tour.
                if(preferenceManager.isFirstTimeTour()) {
                    preferenceManager.setFirstTimeTour(false);
                    startActivityClearTop(TourActivity.class);
                }
                else
                    startActivityClearTop(HomeActivity.class);
            }
        });

    }
}

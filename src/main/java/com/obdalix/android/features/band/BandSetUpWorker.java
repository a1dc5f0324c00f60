/*
 * Runs the band settings transfer as WorkManager work backed by a foreground notification.
 * startWork takes the app's top activity and posts a foreground notification, on a channel it
 * creates on Android 8 and later. Then, on that activity's UI thread, it either starts a firmware
 * update when preferences say one is required, or connects the band and begins the transfer. The
 * work itself is done by BandSetUpTransferSettingsActivity, which must be the top activity when
 * the work starts.
 */
package com.obdalix.android.features.band;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import androidx.work.impl.utils.futures.SettableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public class BandSetUpWorker extends ListenableWorker {
    private final int notificationId = 3852;
    private NotificationManager notificationManager;
    /**
     * The channel id is built from the notification id, giving bandsetup_id_3852.
     */
    String channelId = "bandsetup_id_"+notificationId;
    /**
     * Field initializers run after the ListenableWorker constructor, so getApplicationContext can
     * be used here.
     */
    CharSequence channelName = getApplicationContext().getString(R.string.bandsetup_notifcation_title);


    @RequiresApi(api = Build.VERSION_CODES.O)
    // Create a notification channel for alerts
    private void createNotificationChannel2() {
        // Called from every buildNotification, so the channel is registered again each time a
        // notification is built.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);

        // register the channel with the system. You can't change
        // the importance or other notification behaviours after this
    }
    @NonNull
    private ForegroundInfo buildNotification(@NonNull int progressPercentage) {
        Context context = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
        }

        final Notification notification = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(channelName)
                .setTicker(channelName)
                .setSmallIcon(R.drawable.ic_file_download_black_24dp)
                .build();

        return new ForegroundInfo(notificationId, notification);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Do nothing for now
    }
    private void showSetupNotification(Activity activity) {

        // The cast has no check, so the activity must be a BandSetUpTransferSettingsActivity.
        BandSetUpTransferSettingsActivity setupActivity = (BandSetUpTransferSettingsActivity) activity;
        setForegroundAsync(buildNotification(setupActivity.progressPercent));


    }

    public BandSetUpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }

    @NonNull
    @Override
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // The top activity is read once, and the lambda below uses this same reference.
        Activity activity = ((ObdaLixApp) getApplicationContext()).getTopActivity();
        setForegroundAsync(buildNotification(0));




        // The branch runs on the activity's UI thread because it calls the activity's own methods.
        activity.runOnUiThread(() -> {
            if (PreferenceManager.getInstance().getUpdateFirmwareRequired() ){
                BandSetUpTransferSettingsActivity connectActivity = (BandSetUpTransferSettingsActivity)activity;
                // Both flags are set before startFirmwareUpdate is called, so they are already in
                // place when the update runs.
                connectActivity.bandResetRequired = true;
                connectActivity.transferInProgress.set(true);

                connectActivity.startFirmwareUpdate();

            } else {
                BandSetUpTransferSettingsActivity connectActivity = (BandSetUpTransferSettingsActivity)activity;
                // The band is connected before the transfer begins, and this order is kept.
                connectActivity.connectBandForTransfer();
                 connectActivity.beginTransfer();

            }


        });

        new Thread(() -> {
            showSetupNotification(activity);

        }).start();

        return SettableFuture.create();
    }
}

/*
 * Reports the result of one scheduled file download. On success it advances a counter shared with
 * the other scheduled downloads, so the app's last update time is stored once the expected number
 * of successes has been counted.
 */
package com.obdalix.android.shared.utils;

import android.util.Log;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

class DownloadWithDelayCallback implements DNAServerManager.ResultCallback {
    final DownloadWithDelayRunnable runnable;

    DownloadWithDelayCallback(DownloadWithDelayRunnable downloadWithDelayRunnable) {
        this.runnable = downloadWithDelayRunnable;
    }

    @Override
    public void onFailure(Exception exception) {
        StringBuilder message = new StringBuilder().append(DNAServerManager.allFileTypeNames[this.runnable.index]).append(" --- ");
        message.append(exception.toString());
        Log.e("DNAServerManager", "onFailure:downloadFilesWithDelay " + message.toString());
    }

    @Override
    public void onSuccess(String result) {
        Log.i("DNAServerManager", "onSuccess:downloadFilesWithDelay " + DNAServerManager.allFileTypeNames[this.runnable.index]);
        // Locking the shared counter keeps concurrent callbacks from losing increments. Example:
        // with maxRetries 3, the third success stores the time if any of the three returned "0". A
        // failure does not increment the count, so in that round the count stays below 3.
        synchronized (this.runnable.counter) {
        this.runnable.counter.setCount(this.runnable.counter.getCount() + 1);
        if (result.equals("0")) {
            this.runnable.counter.setSuccessful(true);
        }
        // Store the update time once every scheduled download has reported back
        if (this.runnable.counter.getCount() == this.runnable.maxRetries && this.runnable.counter.isSuccessful()) {
            PreferenceManager.getInstance().setAppLastUpdateTime(System.currentTimeMillis());
        }
        }
    }
}

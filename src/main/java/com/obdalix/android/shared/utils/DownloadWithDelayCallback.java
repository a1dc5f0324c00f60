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
        StringBuilder append = new StringBuilder().append(DNAServerManager.allFileTypeNames[this.runnable.index]).append(" --- ");
        append.append(exception.toString());
        Log.e("DNAServerManager", "onFailure:downloadFilesWithDelay " + append.toString());
    }

    @Override
    public void onSuccess(String str) {
        Log.i("DNAServerManager", "onSuccess:downloadFilesWithDelay " + DNAServerManager.allFileTypeNames[this.runnable.index]);
        synchronized (this.runnable.counter) {
        this.runnable.counter.setCount(this.runnable.counter.getCount() + 1);
        if (str.equals("0")) {
            this.runnable.counter.setSuccessful(true);
        }
        // Store the update time once every scheduled download has reported back
        if (this.runnable.counter.getCount() == this.runnable.maxRetries && this.runnable.counter.isSuccessful()) {
            PreferenceManager.getInstance().setAppLastUpdateTime(System.currentTimeMillis());
        }
        }
    }
}

/*
 * Starts one scheduled download, chosen by index, and passes the shared retry counter and target
 * count to its callback.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;

class DownloadWithDelayRunnable implements Runnable {
    final DNAServerManager.RetryCounter counter;
    final Context context;
    final int index;
    final int maxRetries;

    DownloadWithDelayRunnable(Context context, int index, DNAServerManager.RetryCounter retryCounter, int maxRetries) {
        this.context = context;
        this.index = index;
        this.counter = retryCounter;
        this.maxRetries = maxRetries;
    }

    @Override
    public void run() {
        // The index picks matching entries from the parallel name and key arrays, so both arrays
        // must hold more than index entries.
        DNAServerManager.downloadS3Object(this.context, DNAServerManager.allFileTypeNames[this.index], DNAServerManager.allFileKeys[this.index], 0, new DownloadWithDelayCallback(this));
    }
}

/*
 * Logs the byte count reported by each progress event of a shopping-log download; it keeps a
 * reference to the download runnable but does not read it.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final DownloadShoppingLogRunnable runnable;

    DownloadProgressListener(DownloadShoppingLogRunnable downloadShoppingLogRunnable) {
        this.runnable = downloadShoppingLogRunnable;
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        DebugLogger.info(DNAServerManager.logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
    }
}

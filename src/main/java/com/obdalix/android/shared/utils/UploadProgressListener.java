/*
 * Logs the byte count reported by each progress event of a shopping-log upload; the identity
 * handler it keeps is not read.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;

class UploadProgressListener implements ProgressListener {

    final UploadLogIdentityHandler identityHandler;

    UploadProgressListener(UploadLogIdentityHandler identityHandler) {
        this.identityHandler = identityHandler;
    }

    @Override
    public void progressChanged(ProgressEvent progressEvent) {
        DebugLogger.info(DNAServerManager.logTag, "Bytes transferred : " + progressEvent.getBytesTransferred());
    }
}

/*
 * Decides whether the local shopping log needs uploading by comparing its last-modified time with
 * the time stored for the user. When the local log is newer, it gzips the source file into the
 * target file and requests the identity ID to continue the upload. Otherwise it reports success
 * without uploading.
 */
package com.obdalix.android.shared.utils;

import android.util.Log;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;

class UploadLogQueryListener implements ShoppingLogDbManager.OnDbQueryLastModifiedListener {
    final GetLogDateDetailsHandler handler;
    final long logDate;

    UploadLogQueryListener(GetLogDateDetailsHandler getLogDateDetailsHandler, long logDate) {
        this.handler = getLogDateDetailsHandler;
        this.logDate = logDate;
    }

    @Override
    public void onSuccess(long lastModified) {
        DebugLogger.info(DNAServerManager.logTag, "new log date : " + lastModified);
        Log.i("DNAServerManager", "onSuccess:queryLastModified:uploadShoppingLog ");

        // Upload only when the local log is newer than the time stored for the user
        if (lastModified > this.logDate) {
            IdentityManager defaultIdentityManager = IdentityManager.getDefaultIdentityManager();
            // Without an identity manager no upload is possible, so the check fails instead of
            // succeeding.
            if (defaultIdentityManager == null) {
                DebugLogger.debug(DNAServerManager.logTag, "uploadShoppingLog identityManager null");
                this.handler.callback.onFailure(new Exception("uploadShoppingLog identityManager null"));
                return;
            } else if (DNAServerManager.gzipFile(this.handler.sourceFile, this.handler.targetFile)) {
                // The local time, not the stored one, is passed on so that it becomes the new
                // stored time after the upload. Example: a stored 1000 with a local 1500 uploads
                // and later stores 1500, while a local 1000 skips the upload.
                defaultIdentityManager.getUserID(new UploadLogIdentityHandler(this, defaultIdentityManager, lastModified));
                return;
            } else {
                DebugLogger.debug(DNAServerManager.logTag, "cannot find gzip file");
                this.handler.callback.onFailure(new Exception("cannot find gzip file"));
                return;
            }
        }
        // Equal times also reach this line, so an unchanged log counts as success.
        this.handler.callback.onSuccess("success");
    }
}

package com.obdalix.android.shared.utils;

import android.util.Log;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;

class UploadLogQueryListener implements ShoppingLogDbManager.OnDbQueryLastModifiedListener {
    final GetLogDateDetailsHandler handler;
    final long logDate;

    UploadLogQueryListener(GetLogDateDetailsHandler getLogDateDetailsHandler, long j) {
        this.handler = getLogDateDetailsHandler;
        this.logDate = j;
    }

    @Override
    public void onSuccess(long j) {
        DebugLogger.info(DNAServerManager.logTag, "new log date : " + j);
        Log.i("DNAServerManager", "onSuccess:queryLastModified:uploadShoppingLog ");

        // Upload only when the local log is newer than the time stored for the user
        if (j > this.logDate) {
            IdentityManager defaultIdentityManager = IdentityManager.getDefaultIdentityManager();
            if (defaultIdentityManager == null) {
                DebugLogger.debug(DNAServerManager.logTag, "uploadShoppingLog identityManager null");
                this.handler.callback.onFailure(new Exception("uploadShoppingLog identityManager null"));
                return;
            } else if (DNAServerManager.gzipFile(this.handler.sourceFile, this.handler.targetFile)) {
                defaultIdentityManager.getUserID(new UploadLogIdentityHandler(this, defaultIdentityManager, j));
                return;
            } else {
                DebugLogger.debug(DNAServerManager.logTag, "cannot find gzip file");
                this.handler.callback.onFailure(new Exception("cannot find gzip file"));
                return;
            }
        }
        this.handler.callback.onSuccess("success");
    }
}

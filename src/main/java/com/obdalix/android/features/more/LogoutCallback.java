/*
 * Receives the result of the shopping-log upload that LogoutTask starts, and finishes the logout
 * either way. Success and failure both call the fragment's logout with the task's
 * PreferenceManager; only the log line differs. It reaches the fragment and its log tag through
 * the task's click listener.
 */
package com.obdalix.android.features.more;

import com.amazonaws.AmazonServiceException;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

class LogoutCallback implements DNAServerManager.ResultCallback {
    final LogoutTask task;

    LogoutCallback(LogoutTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception exception) {
        // Logout runs before anything is logged, so a failed upload never keeps the user signed
        // in.
        task.clickListener.fragment.logout(task.preferenceManager);

        if (exception instanceof AmazonServiceException) {
            // For service errors the AWS error message is logged in place of the general exception
            // message.
            AmazonServiceException ase = (AmazonServiceException) exception;
            ase.getStatusCode();
            DebugLogger.debug(task.clickListener.fragment.simpleName, "AWSUploadShoppingLogTimerTask Error : " + ase.getErrorMessage());

        } else {
            DebugLogger.debug( task.clickListener.fragment.simpleName,"AWSUploadShoppingLogTimerTask Error : " + exception.getMessage());
        }

    }

    @Override
    public void onSuccess(String response) {
        DebugLogger.info(task.clickListener.fragment.simpleName, "AWSUploadShoppingLogTimerTask success with msg: " + response);
        task.clickListener.fragment.logout(task.preferenceManager);
    }
}

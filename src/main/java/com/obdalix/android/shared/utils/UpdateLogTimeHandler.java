/*
 * Receives the outcome of writing the new log time to the user's custom attribute after an upload.
 * Neither outcome reaches the upload's result callback, which has already been told of success. A
 * success only logs, while a failure goes to session-timeout handling and is then logged.
 */
package com.obdalix.android.shared.utils;

import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;

import java.util.List;

class UpdateLogTimeHandler implements UpdateAttributesHandler {
    final UploadShoppingLogRunnable runnable;

    UpdateLogTimeHandler(UploadShoppingLogRunnable uploadShoppingLogRunnable) {
        this.runnable = uploadShoppingLogRunnable;
    }

    @Override
    public void onFailure(Exception exception) {
        // The context is reached through the chain of runnable, identity handler, query listener
        // and details handler.
        DNAServerManager.handleSessionTimeout(this.runnable.identityHandler.queryListener.handler.context, exception);
        DebugLogger.info(DNAServerManager.logTag, "update aws log_time failed : " + exception);
        StringBuilder message = new StringBuilder().append("onFailure:   updateUserAttribute ");
        message.append(exception.getMessage());
    }

    @Override
    public void onSuccess(List<CognitoUserCodeDeliveryDetails> list) {
        DebugLogger.info(DNAServerManager.logTag, "update aws log_time success");
        Log.i("DNAServerManager", "onSuccess:queryLastModified:updateUserAttribute:uploadShoppingLog ");
    }
}

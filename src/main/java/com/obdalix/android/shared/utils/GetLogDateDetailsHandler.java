/*
 * Begins a shopping-log upload check once the Cognito user details arrive. It reads the stored log
 * time from the user's custom attribute and asks the log database for its last-modified time,
 * handing the stored time to a query listener. The handler carries the source file, the gzip
 * target file, the preferences, the context and the result callback, and the later upload steps
 * read them through it.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.exceptions.CognitoNotAuthorizedException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;

import java.io.File;
import java.util.Map;

class GetLogDateDetailsHandler implements GetDetailsHandler{
    final DNAServerManager.ResultCallback callback;
    final File sourceFile;
    final File targetFile;
    final PreferenceManager preferences;
    final Context context;


    GetLogDateDetailsHandler(DNAServerManager.ResultCallback resultCallback, File sourceFile, File targetFile, PreferenceManager preferenceManager, Context context) {
        this.callback = resultCallback;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.preferences = preferenceManager;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exception) {
        StringBuilder message = new StringBuilder().append("onFailure::getUserAttribute  ");
        message.append(exception.getMessage());
        DebugLogger.debug(DNAServerManager.logTag, "cannot getUserAttribute : " + exception);
        // For a not-authorized error, credentials are initialised again before the failure is
        // reported.
        if (exception instanceof CognitoNotAuthorizedException) {
            CognitoAuthHelper.initCognitoCredentials(context);
        }
        this.callback.onFailure(exception);
    }

    @Override
    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
        Log.i("DNAServerManager", "onSuccess:getUserAttribute:uploadShoppingLog ");
        Map attributes = cognitoUserDetails.getAttributes().getAttributes();
        // A missing attribute makes get return null and toString throw, which leaves "0".
        String logDateValue = "0";
        try { logDateValue = attributes.get("custom:logdatetime").toString();
        } catch (Exception e) {
        }
        long logDate = 0;
        // A non-numeric value fails to parse and leaves 0. In either case, any positive
        // last-modified time will trigger an upload.
        try { logDate = Long.parseLong(logDateValue);
        } catch (Exception e2) { DebugLogger.info(DNAServerManager.logTag, "logDateValue cannot be parsed" + e2);
        }
        // Compare the stored log time with the local log's last modification
        ShoppingLogDbManager.getInstance().queryLastModified(new UploadLogQueryListener(this, logDate));

    }
}

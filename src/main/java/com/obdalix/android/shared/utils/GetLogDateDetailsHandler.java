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


    GetLogDateDetailsHandler(DNAServerManager.ResultCallback resultCallback, File file, File file2, PreferenceManager preferenceManager, Context context) {
        this.callback = resultCallback;
        this.sourceFile = file;
        this.targetFile = file2;
        this.preferences = preferenceManager;
        this.context = context;
    }

    @Override
    public void onFailure(Exception exception) {
        StringBuilder append = new StringBuilder().append("onFailure::getUserAttribute  ");
        append.append(exception.getMessage());
        DebugLogger.debug(DNAServerManager.logTag, "cannot getUserAttribute : " + exception);
        if (exception instanceof CognitoNotAuthorizedException) {
            CognitoAuthHelper.initCognitoCredentials(context);
        }
        this.callback.onFailure(exception);
    }

    @Override
    public void onSuccess(CognitoUserDetails cognitoUserDetails) {
        Log.i("DNAServerManager", "onSuccess:getUserAttribute:uploadShoppingLog ");
        Map attributes = cognitoUserDetails.getAttributes().getAttributes();
        String str = "0";
        try { str = attributes.get("custom:logdatetime").toString();
        } catch (Exception e) {
        }
        long j = 0;
        try { j = Long.parseLong(str);
        } catch (Exception e2) { DebugLogger.info(DNAServerManager.logTag, "logDateValue cannot be parsed" + e2);
        }
        // Compare the stored log time with the local log's last modification
        ShoppingLogDbManager.getInstance().queryLastModified(new UploadLogQueryListener(this, j));

    }
}

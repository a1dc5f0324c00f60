package com.obdalix.android.shared.utils;

import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.services.s3.AmazonS3Client;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import java.io.File;

class DownloadLogIdentityHandler implements IdentityHandler {
    final DNAServerManager.ResultCallback callback;
    final File localFile;
    final PreferenceManager preferences;
    final File targetFile;
    final String fileKey;

    DownloadLogIdentityHandler(File file, String str, DNAServerManager.ResultCallback resultCallback, PreferenceManager preferenceManager, File file2) {
        this.localFile = file;
        this.fileKey = str;
        this.callback = resultCallback;
        this.preferences = preferenceManager;
        this.targetFile = file2;
    }

    @Override
    public void handleError(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public void onIdentityId(String str) {
        DebugLogger.info(DNAServerManager.logTag, "is user login: " + IdentityManager.getDefaultIdentityManager().isUserSignedIn());
        AmazonS3Client amazonS3Client = new AmazonS3Client(
                IdentityManager.getDefaultIdentityManager().getCredentialsProvider(), DNAServerManager.awsRegion);
        String format;
        if (CognitoAuthHelper.getOwnerUser().getSampleId() == null || CognitoAuthHelper.getOwnerUser().getSampleId().length() == 0) {
            format = String.format("live/%s/prod_logdb_v2.gz", str);
        } else {
            format = String.format("live/%s/prod_%s_v2.gz", str, CognitoAuthHelper.getOwnerUser().getSampleId());
        }
        DebugLogger.info(DNAServerManager.logTag, "identityId: " + str);
        DebugLogger.info(DNAServerManager.logTag, "key: " + format);
        new Thread(new DownloadShoppingLogRunnable(this, format, amazonS3Client)).start();
    }
}

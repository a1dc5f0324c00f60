/*
 * Receives the identity ID for a shopping-log download, builds the object key from it and the
 * owner's sample ID, and starts a background thread that fetches the log. The handler holds the
 * local and target files, the stored ETag, the preferences and the result callback, and the worker
 * reads them all through its owner reference. Errors from the identity lookup go straight to the
 * callback.
 */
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
    final String eTag;

    DownloadLogIdentityHandler(File localFile, String eTag, DNAServerManager.ResultCallback resultCallback, PreferenceManager preferenceManager, File targetFile) {
        this.localFile = localFile;
        this.eTag = eTag;
        this.callback = resultCallback;
        this.preferences = preferenceManager;
        this.targetFile = targetFile;
    }

    @Override
    public void handleError(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public void onIdentityId(String identityId) {
        DebugLogger.info(DNAServerManager.logTag, "is user login: " + IdentityManager.getDefaultIdentityManager().isUserSignedIn());
        AmazonS3Client amazonS3Client = new AmazonS3Client(
                IdentityManager.getDefaultIdentityManager().getCredentialsProvider(), DNAServerManager.awsRegion);
        String key;
        // A null or empty sample ID selects the shared log name. For example, identity "abc" with
        // sample "s1" gives "live/abc/prod_s1_v2.gz", and with no sample it gives
        // "live/abc/prod_logdb_v2.gz".
        if (CognitoAuthHelper.getOwnerUser().getSampleId() == null || CognitoAuthHelper.getOwnerUser().getSampleId().length() == 0) {
            key = String.format("live/%s/prod_logdb_v2.gz", identityId);
        } else {
            key = String.format("live/%s/prod_%s_v2.gz", identityId, CognitoAuthHelper.getOwnerUser().getSampleId());
        }
        DebugLogger.info(DNAServerManager.logTag, "identityId: " + identityId);
        DebugLogger.info(DNAServerManager.logTag, "key: " + key);
        // The S3 call blocks, so it runs on its own thread, and the callback is invoked on that
        // thread.
        new Thread(new DownloadShoppingLogRunnable(this, key, amazonS3Client)).start();
    }
}

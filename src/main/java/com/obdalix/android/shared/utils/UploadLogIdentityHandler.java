/*
 * Receives the identity ID for a shopping-log upload, checks that the user is signed in, and
 * prepares a PutObjectRequest. The request sends the gzipped log file under a key built from the
 * identity ID and the sample ID, and it runs on a new thread. The logDate held here is the local
 * log's last-modified time, which the worker later writes back to the user attribute.
 */
package com.obdalix.android.shared.utils;

import android.util.Log;

import com.amazonaws.mobile.auth.core.IdentityHandler;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

class UploadLogIdentityHandler implements IdentityHandler {
    final long logDate;
    final UploadLogQueryListener queryListener;
    final IdentityManager identityManager;

    UploadLogIdentityHandler(UploadLogQueryListener queryListener, IdentityManager identityManager, long logDate) {
        this.queryListener = queryListener;
        this.identityManager = identityManager;
        this.logDate = logDate;
    }

    @Override
    public void handleError(Exception exception) {
        this.queryListener.handler.callback.onFailure(exception);
    }

    @Override
    public void onIdentityId(String identityId) {
        Log.i("DNAServerManager", "onSuccess:queryLastModified:onIdentityId:uploadShoppingLog ");
        DebugLogger.info(DNAServerManager.logTag, "is user login : " + IdentityManager.getDefaultIdentityManager().isUserSignedIn());
        DebugLogger.info(DNAServerManager.logTag, "onIdentityId : " + identityId);
        // An identity ID can arrive without a signed-in user. In that case the upload is refused
        // and the failure is reported.
        if (!IdentityManager.getDefaultIdentityManager().isUserSignedIn()) {
            this.queryListener.handler.callback.onFailure(new Exception("isUserSignedIn false"));
            return;
        }
        // The ID is saved before the upload starts, so it is stored even if the upload later
        // fails.
        this.queryListener.handler.preferences.setIdentityId(identityId);
        AmazonS3Client amazonS3Client = new AmazonS3Client(this.identityManager.getCredentialsProvider(), DNAServerManager.awsRegion);
        // With a null sample ID, format writes "null" into this key, so the check below replaces
        // it with the shared name. For example, identity "abc" then gives
        // "live/abc/prod_logdb_v2.gz".
        String key = String.format("live/%s/prod_%s_v2.gz", identityId, CognitoAuthHelper.getOwnerUser().getSampleId());
        if (CognitoAuthHelper.getOwnerUser().getSampleId() == null || CognitoAuthHelper.getOwnerUser().getSampleId().length() == 0) {
            key = String.format("live/%s/prod_logdb_v2.gz", identityId);
        }
        DebugLogger.info(DNAServerManager.logTag, "identityId : " + identityId);
        DebugLogger.info(DNAServerManager.logTag, "key : " + key);
        PutObjectRequest putObjectRequest = new PutObjectRequest("prod-customer-activities", key, this.queryListener.handler.targetFile);
        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("application/x-gzip");
        DebugLogger.info(DNAServerManager.logTag, "file.length() : " + this.queryListener.handler.targetFile.length());
        // The declared length is the size on disk of the gzip file that gzipFile wrote before this
        // step.
        objectMetadata.setContentLength(this.queryListener.handler.targetFile.length());
        putObjectRequest.setMetadata(objectMetadata);
        putObjectRequest.setGeneralProgressListener(new UploadProgressListener(this));
        new Thread(new UploadShoppingLogRunnable(this, amazonS3Client, putObjectRequest)).start();
    }
}

/*
 * Performs the blocking S3 upload of the gzipped shopping log, then saves the returned ETag and
 * asks Cognito to set the user's log time to the uploaded log's last-modified time. Success is
 * reported right after the attribute update is requested, without waiting for its result. A
 * failure of the upload or of the steps after it goes to session-timeout handling and is reported
 * to the callback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;

class UploadShoppingLogRunnable implements Runnable {
    final UploadLogIdentityHandler identityHandler;
    final PutObjectRequest request;
    final AmazonS3Client s3Client;

    UploadShoppingLogRunnable(UploadLogIdentityHandler uploadLogIdentityHandler, AmazonS3Client amazonS3Client, PutObjectRequest putObjectRequest) {
        this.identityHandler = uploadLogIdentityHandler;
        this.s3Client = amazonS3Client;
        this.request = putObjectRequest;
    }

    @Override
    public void run() {
        try {
            PutObjectResult putObjectResult;
            try {
                putObjectResult = this.s3Client.putObject(this.request);
                if (putObjectResult == null) {
                    this.identityHandler.queryListener.handler.callback.onFailure(new Exception("putObjectResult null"));
                    return;
                }
            } catch (Exception e2) {
                DebugLogger.debug(DNAServerManager.logTag, "Exception " + "S3Object" + ":" + e2.getMessage());
                StringBuilder contextMessage = new StringBuilder().append("Check for Context value ");
                contextMessage.append(this.identityHandler.queryListener.handler.context);
                // Upload errors go through session-timeout handling, using the details handler's
                // context, before the failure is reported.
                DNAServerManager.handleSessionTimeout(this.identityHandler.queryListener.handler.context, e2);
                this.identityHandler.queryListener.handler.callback.onFailure(e2);
                return;
            }
            // The ETag is stored through the same preference setter that the download path uses.
            this.identityHandler.queryListener.handler.preferences.setETagLog(putObjectResult.getETag());
            CognitoUserAttributes cognitoUserAttributes = new CognitoUserAttributes();
            cognitoUserAttributes.addAttribute("custom:logdatetime", String.valueOf(this.identityHandler.logDate));
            // The attribute update reports only to UpdateLogTimeHandler, so its failure does not
            // change the success reported on the next line.
            CognitoAuthHelper.updateUserAttributes(cognitoUserAttributes, new UpdateLogTimeHandler(this));
            this.identityHandler.queryListener.handler.callback.onSuccess("success");
        } catch (Exception e) {
            DebugLogger.debug(DNAServerManager.logTag, "update aws log_time failed : " + e.getMessage());
            StringBuilder message = new StringBuilder().append("run: ");
            message.append(e.getMessage());
            DNAServerManager.handleSessionTimeout(this.identityHandler.queryListener.handler.context, e);
            this.identityHandler.queryListener.handler.callback.onFailure(e);
        }
    }
}

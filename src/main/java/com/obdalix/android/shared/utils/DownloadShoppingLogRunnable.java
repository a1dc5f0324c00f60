/*
 * Fetches the gzipped shopping log from S3 for the owner's key, decompresses it into the target
 * file, copies that file over the local log and reopens the log database. The files, the ETag, the
 * preferences and the result callback all come from the owning identity handler. Each way out of
 * the run reports through that callback, and any error while closing streams at the end is
 * ignored.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.S3Object;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

class DownloadShoppingLogRunnable implements Runnable {
    final AmazonS3Client s3Client;
    final DownloadLogIdentityHandler owner;
    final String key;

    DownloadShoppingLogRunnable(DownloadLogIdentityHandler downloadLogIdentityHandler, String key, AmazonS3Client amazonS3Client) {
        this.owner = downloadLogIdentityHandler;
        this.key = key;
        this.s3Client = amazonS3Client;
    }

    @Override
    public void run() {
        GetObjectRequest request;
        // The bucket name is fixed here; only the key varies, and it comes from the identity
        // handler.
        GetObjectRequest getObjectRequest = new GetObjectRequest("prod-customer-activities", this.key);
        // With a local copy present, only fetch the object when its ETag differs
        if (this.owner.localFile.exists()) {
            request = getObjectRequest.withNonmatchingETagConstraint(this.owner.eTag);
        } else {
            request = getObjectRequest;
        }
        request.setGeneralProgressListener(new DownloadProgressListener(this));
        S3Object object;
        try {
            object = this.s3Client.getObject(request);
            // The SDK returns null when the ETag constraint is not met, which means the remote log
            // is unchanged. That counts as success only if a local copy exists.
            if (object == null) {
                if (this.owner.localFile.exists()) {
                    this.owner.callback.onSuccess("success");
                } else {
                    this.owner.callback.onFailure(new Exception("s3object null"));
                }
                return;
            }
        } catch (AmazonS3Exception e4) {
            DebugLogger.debug(DNAServerManager.logTag, "AmazonS3Exception " + "S3Object" + " :" + e4.getErrorResponseXml());
            this.owner.callback.onFailure(e4);
            return;
        } catch (Exception e5) {
            DebugLogger.debug(DNAServerManager.logTag, "Exception " + "S3Object" + ":" + e5.getMessage());
            this.owner.callback.onFailure(e5);
            return;
        }
        DebugLogger.info(DNAServerManager.logTag, "START001");
        // The new ETag is saved before the size check, so even an empty object updates the stored
        // ETag.
        this.owner.preferences.setETagLog(object.getObjectMetadata().getETag());
        if (object.getObjectMetadata().getContentLength() == 0) {
            DebugLogger.info(DNAServerManager.logTag, "downloadShoppingLog no data size");
            this.owner.callback.onFailure(new Exception("downloadShoppingLog no data size"));
            try {
                object.close();
            } catch (IOException e) {
            }
            return;
        }
        GZIPInputStream gZIPInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            int bytesRead;
            byte[] buffer = new byte[1024];
            // Wrapping the object content decompresses it while streaming. Reads stop at end of
            // stream, where read returns -1, and each chunk of up to 1024 bytes is written as soon
            // as it is read.
            gZIPInputStream = new GZIPInputStream(object.getObjectContent());
            fileOutputStream = new FileOutputStream(this.owner.targetFile);
            while (true) {
                bytesRead = gZIPInputStream.read(buffer);
                if (bytesRead <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, bytesRead);
            }
            // Decompression finishes into the target file before the copy, so the local log is
            // replaced only after the whole object has been decompressed without an exception.
            DNAServerManager.copyFile(this.owner.targetFile, this.owner.localFile);
            // Reopening makes the database use the newly copied file before success is reported.
            ShoppingLogDbManager.getInstance().reopenDB();
            DebugLogger.info(DNAServerManager.logTag, "START002");
            this.owner.callback.onSuccess("success");
        } catch (IOException e2) {
            e2.printStackTrace();
            this.owner.callback.onFailure(e2);
        } catch (Exception e3) {
            e3.printStackTrace();
            this.owner.callback.onFailure(e3);
        } finally {
            // Closing the gzip stream also closes the object content it wraps. The object is
            // closed directly only when the gzip stream was never opened, for example when the
            // content had no valid gzip header.
            try {
                if (gZIPInputStream != null) {
                    gZIPInputStream.close();
                } else {
                    object.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }
}

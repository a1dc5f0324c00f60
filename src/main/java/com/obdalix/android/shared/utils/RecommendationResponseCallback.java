/*
 * Handles the recommendations reply for one user and tracks, across the process, how many users
 * are still pending. A gzip body is parsed into the user's recommendation file: on 304 the cached
 * file is reused, otherwise the new body is saved through SaveRecommendationTask run inline.
 * Static counters in CognitoAuthHelper decide when to report. Every notification here first checks
 * and sets the handler's completed flag: onDetails when all users are done, onError for a bad
 * status, a failed request, or remaining replies equal to failures.
 */
package com.obdalix.android.shared.utils;

import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

import java.io.File;
import java.io.InputStream;

class RecommendationResponseCallback implements CloudApiClient.ResponseCallback {
    final FetchRecommendationTask fetchTask;

    RecommendationResponseCallback(FetchRecommendationTask fetchTask) {
        this.fetchTask = fetchTask;
    }

    @Override
    public void onResponse(ApiResponse response) {
        DebugLogger.info(CognitoAuthHelper.logTag, "get recommendationn : " + response);
        File recommendFile = new File(this.fetchTask.handler.context.getFilesDir(), DNAServerManager.getRecommendationFileName(fetchTask.handler.userId));

        // A status of 400 or above, or of 100 or below, reports an error once and returns without
        // decrementing totalUserCount.
        if (response.getStatusCode() >= 400 || response.getStatusCode() <= 100) {
            if (this.fetchTask.handler.callback != null && !this.fetchTask.handler.completed[0]) {
                this.fetchTask.handler.completed[0] = true;
                this.fetchTask.handler.callback.onError(null);
            }

            return;
        }

        if (response.getHeaders().containsKey("Content-Type")) {
            String contentType = response.getHeaders().get("Content-Type");
            DebugLogger.verbose(CognitoAuthHelper.logTag, "mimeType : " + contentType);
            // Only a gzip reply touches the file; any other content type goes straight to the
            // counting below.
            if (contentType.equals("application/x-gzip")) {
                // A 304 with an existing file reparses the cached copy; a 304 without the file
                // takes the save path instead.
                if (recommendFile.exists() && response.getStatusCode() == 304) {
                    if (!DNAServerManager.parseJson(recommendFile.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, this.fetchTask.handler.userId, CognitoAuthHelper.getOwnerUser().getSampleId())) {
                        DebugLogger.debug(CognitoAuthHelper.logTag, "Error parsing recommendation");
                    } else {
                        DebugLogger.verbose(CognitoAuthHelper.logTag, "Success parsing recommendation");
                    }
                } else {
                    InputStream[] inputStream = {null};
                    // run is called directly, so saving and parsing finish on this thread before
                    // the count is updated.
                    new SaveRecommendationTask(this, inputStream, response, recommendFile).run();
                }
            }
        }

        // Each handled reply decrements the shared count. For example, with totalUserCount 2 and
        // recommendationsLoaded 0, the first reply leaves 1 and notifies nothing, and the second
        // leaves 0 and calls onDetails.
        CognitoAuthHelper.totalUserCount--;
        if (CognitoAuthHelper.totalUserCount == 0) {
            DNAServerManager.recommendationParsed.set(true);
            if (this.fetchTask.handler.callback != null && !this.fetchTask.handler.completed[0]) {
                this.fetchTask.handler.completed[0] = true;
                CognitoAuthHelper.UserDetailsCallback callback = this.fetchTask.handler.callback;
                CognitoUserDetails details = this.fetchTask.handler.details;
                callback.onDetails(details);
            }
        } else if (CognitoAuthHelper.totalUserCount - CognitoAuthHelper.recommendationsLoaded == 0) {
            if (this.fetchTask.handler.callback != null && !this.fetchTask.handler.completed[0]) {
                this.fetchTask.handler.completed[0] = true;
                this.fetchTask.handler.callback.onError(null);
            }
        }
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        // Failures are counted for the equality check in onResponse; totalUserCount is not
        // decremented here.
        CognitoAuthHelper.recommendationsLoaded++;
        if (this.fetchTask.handler.callback != null && !this.fetchTask.handler.completed[0]) {
            this.fetchTask.handler.completed[0] = true;
            this.fetchTask.handler.callback.onError(exception);
        }
    }
}

/*
 * Saves a recommendations response body to the user's recommendation file and parses it as
 * user-score data for the owner's sample. After a successful parse it records the response ETag
 * for the user. It reaches the user id and preference store through the callback's fetch task and
 * handler. It reports nothing back; outcomes are only logged, and the stream is closed whenever it
 * was opened.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class SaveRecommendationTask implements Runnable {
    /**
     * Single-element holder; run places the response stream in slot 0 so the finally block can
     * close it.
     */
    final InputStream[] inputStream;
    final ApiResponse response;
    final File file;
    final RecommendationResponseCallback responseCallback;

    SaveRecommendationTask(RecommendationResponseCallback recommendationResponseCallback, InputStream[] inputStream, ApiResponse response, File file) {
        responseCallback = recommendationResponseCallback;
        this.inputStream = inputStream;
        this.response = response;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            inputStream[0] = response.getRawContent();
            byte[] data = IOUtils.toByteArray(inputStream[0]);
            boolean save = DNAServerManager.save(file.getPath(), data, data.length, false, true);
            final boolean parseRes;
            if (save) {
                parseRes = DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, responseCallback.fetchTask.handler.userId, CognitoAuthHelper.getOwnerUser().getSampleId());
                if (!parseRes) {
                    DebugLogger.debug(CognitoAuthHelper.logTag, "Error parsing recommendation");
                } else {
                    DebugLogger.verbose(CognitoAuthHelper.logTag, "Success parsing recommendation");
                    // A response without an ETag header stores an empty string, replacing any tag
                    // stored before.
                    String oldETag = response.getHeaders().containsKey("ETag") ? response.getHeaders().get("ETag") : "";
                    // The ETag is saved only after the file parses, so a failed parse or save
                    // keeps the older tag for the next request.
                    responseCallback.fetchTask.handler.preferenceManager.setETagWithKay(responseCallback.fetchTask.handler.userId, oldETag);
                }
            } else {
                DebugLogger.debug(CognitoAuthHelper.logTag, "Error saving recommendation");
            }
        } catch (Exception e1) {
            DebugLogger.debug(CognitoAuthHelper.logTag, "Error parsing recommendation");
        } finally {
            if (inputStream[0] != null) {
                try {
                    inputStream[0].close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}

/*
 * Downloads a recommendation version document on a background thread, stores it in a file, reads
 * the version back and then requests the recommendations themselves. RecommendationHandler
 * supplies the shared context, user id, preference store and callback. The body is written with
 * DNAServerManager.save and parsed with Gson into VersionNumbers, and the version is recorded
 * before CognitoAuthHelper.getRecommendations is called. That reply goes to a
 * RecommendationResponseCallback, which holds this task so it can reach the same handler.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.dataTypes.model.VersionNumbers;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

class FetchRecommendationTask implements Runnable {
    final RecommendationHandler handler;
    /**
     * Single-element array shared with the caller; run stores the response stream in slot 0.
     */
    private final InputStream[] inputStream;
    private final ApiResponse response;
    private final File file;

    FetchRecommendationTask(RecommendationHandler handler, InputStream[] inputStream, ApiResponse response, File file) {
        this.handler = handler;
        this.inputStream = inputStream;
        this.response = response;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            inputStream[0] = response.getRawContent();
            byte[] data = IOUtils.toByteArray(inputStream[0]);
            // The bytes are saved to disk first and then read back from the file, so the version
            // that gets recorded comes from the saved copy.
            boolean save = DNAServerManager.save(file.getPath(), data, data.length, false, false);
            if (save) {
                VersionNumbers version;
                try (JsonReader reader = new JsonReader(new FileReader(file))) {
                    version = new Gson().fromJson(reader, VersionNumbers.class);
                }
                handler.preferenceManager.setExpectedRecommendVersionNo(version.version, handler.userId);
                // The ETag stored for this user is sent with the request. SaveRecommendationTask
                // updates it after a successful parse, and a 304 reply lets
                // RecommendationResponseCallback reuse the file already on disk.
                CognitoAuthHelper.getRecommendations(handler.context, handler.userId, handler.preferenceManager.getETagWithKay(handler.userId), new RecommendationResponseCallback(this));
            } else {
                handler.callback.onError(new IOException("Failed to save recommendation data"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.callback.onError(e);
        }
    }
}

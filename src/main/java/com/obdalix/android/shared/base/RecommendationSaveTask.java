/*
 * Background step of a recommendation download. It reads the whole response body, saves it to the
 * key's file, and parses that file as user scores. Only when both steps succeed does it store the
 * response ETag for the key and start sync. Any failure dismisses loading and shows the
 * download-failed message.
 */
package com.obdalix.android.shared.base;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class RecommendationSaveTask implements Runnable {
    final RecommendationCallback callback;
    final InputStream[] streams;
    final ApiResponse response;
    final File file;

    RecommendationSaveTask(RecommendationCallback callback, InputStream[] streams, ApiResponse response, File file) {
        this.callback = callback;
        this.streams = streams;
        this.response = response;
        this.file = file;
    }

    @Override
    public void run() {
        // Starts as failure and is cleared only after the save, the parse and the ETag store all
        // succeed, so an exception anywhere counts as failure.
        boolean error = true;
        try {
            this.streams[0] = this.response.getRawContent();
            // The full body is held in memory before saving.
            byte[] buffer = IOUtils.toByteArray(this.streams[0]);
            if (!DNAServerManager.save(this.file.getPath(), buffer, buffer.length, false, true)) {
                DebugLogger.debug(BaseActivity.TAG, "Error saving recommendation");
                AppUtils.dismissLoading();
            } else if (!DNAServerManager.parseJson(this.file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, this.callback.key, CognitoAuthHelper.getOwnerUser().getSampleId())) {
                DebugLogger.debug(BaseActivity.TAG, "Error parsing recommendation");
                AppUtils.dismissLoading();
            } else {
                DebugLogger.verbose(BaseActivity.TAG, "Success parsing recommendation");
                // A missing ETag header stores an empty string for the key.
                String etag = "";
                if (this.response.getHeaders().containsKey("ETag")) {
                    etag = this.response.getHeaders().get("ETag");
                }
                this.callback.preferenceManager.setETagWithKay(this.callback.key, etag);
                error = false;
                this.callback.activity.checkBluetoothAndSyncOnUi(this.callback.key);
            }
        } catch (Exception e) {
            DebugLogger.debug(BaseActivity.TAG, "Error parsing recommendation");
        } finally {
            if (this.streams[0] != null) {
                try {
                    this.streams[0].close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // On failure loading may be dismissed a second time after the dismissals above.
            if (error) {
                AppUtils.dismissLoading();
                this.callback.activity.showDownloadProfileFailedOnUi();
                // Returning here also discards anything thrown in the try block.
                return;
            }
            // On success only the loading indicator is dismissed here, since sync was already
            // started.
            AppUtils.dismissLoading();
        }
    }

}

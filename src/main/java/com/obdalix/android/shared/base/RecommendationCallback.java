/*
 * Handles the server reply for a recommendation download keyed by key. Only a gzip content type
 * with a 101–399 status proceeds. On 304 the file already stored for the key is parsed and sync
 * starts. Any other accepted status hands the body to RecommendationSaveTask on a background
 * thread. Every other outcome dismisses loading and shows the download-failed message.
 */
package com.obdalix.android.shared.base;

import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.io.File;
import java.io.InputStream;

class RecommendationCallback implements CloudApiClient.ResponseCallback {
    final BaseActivity activity;
    final String key;
    final PreferenceManager preferenceManager;

    RecommendationCallback(BaseActivity baseActivity, String key, PreferenceManager preferenceManager) {
        this.activity = baseActivity;
        this.key = key;
        this.preferenceManager = preferenceManager;

    }

    @Override
    public void onResponse(ApiResponse response) {
        // The target file sits in the app files directory under a name derived from the key. The
        // 304 path reads it, and the save task writes it.
        File recommendationFile = new File(ObdaLixApp.getStoredContext().getFilesDir(), DNAServerManager.getRecommendationFileName(this.key));
        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
            if (response.getHeaders().containsKey("Content-Type")) {
                String mimeType = response.getHeaders().get("Content-Type");
                DebugLogger.verbose(BaseActivity.TAG, "mimeType : " + mimeType);
                // The match is exact, so a value with extra parameters such as a charset counts as
                // failure.
                if (mimeType.equals("application/x-gzip")) {
                    // 304 (Not Modified) carries no new body, so the stored copy is parsed
                    // instead.
                    if (response.getStatusCode() == 304) {
                        if (!DNAServerManager.parseJson(recommendationFile.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, this.key, CognitoAuthHelper.getOwnerUser().getSampleId())) {
                            DebugLogger.debug(BaseActivity.TAG, "Error parsing recommendation");
                        } else {
                            DebugLogger.verbose(BaseActivity.TAG, "Success parsing recommendation");
                        }
                        // Sync starts even when parsing failed, and loading is not dismissed on
                        // this path.
                        this.activity.checkBluetoothAndSyncOnUi(this.key);
                    } else {
                        // A one-element array lets the background task record the stream so that
                        // it can close it in its finally block.
                        final InputStream[] is = {null};
                        AsyncTask.execute(new RecommendationSaveTask(this, is, response, recommendationFile));
                    }
                    return;
                }
                AppUtils.dismissLoading();
                activity.showDownloadProfileFailedOnUi();
                return;
            }
            AppUtils.dismissLoading();
            activity.showDownloadProfileFailedOnUi();
            return;
        }
        AppUtils.dismissLoading();
        activity.showDownloadProfileFailedOnUi();
    }

    @Override
    public void onError(Exception ex) {
        AppUtils.dismissLoading();
        activity.showDownloadProfileFailedOnUi();
    }

}

/*
 * Receives the reply to the recommendation-version request and hands it to
 * FetchRecommendationTask, which saves it to the user's version file. Its fields are shared state
 * that FetchRecommendationTask, RecommendationResponseCallback and SaveRecommendationTask read
 * back through it.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import java.io.File;
import java.io.InputStream;

class RecommendationHandler implements CloudApiClient.ResponseCallback {
    final Context context;
    final String userId;
    final PreferenceManager preferenceManager;
    final CognitoAuthHelper.UserDetailsCallback callback;
    /**
     * One-element flag shared with the caller and with RecommendationResponseCallback. When slot 0
     * is true the callback has already been notified, and that class does not notify it again.
     */
    final boolean[] completed;
    final CognitoUserDetails details;

    RecommendationHandler(Context context, String userId, PreferenceManager preferenceManager, CognitoAuthHelper.UserDetailsCallback callback, boolean[] completed, CognitoUserDetails details) {
        this.context = context;
        this.userId = userId;
        this.preferenceManager = preferenceManager;
        this.callback = callback;
        this.completed = completed;
        this.details = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
        File recommendationVersion = new File(this.context.getFilesDir(), DNAServerManager.getRecommendationVersionKey(this.userId));
        InputStream[] inputStream = {null};
        // AsyncTask.execute runs the task on the serial executor, so the saving and parsing stay
        // off the calling thread.
        AsyncTask.execute(new FetchRecommendationTask(this, inputStream, response, recommendationVersion));
    }

    @Override
    public void onError(Exception e) {
        this.callback.onError(e);
    }
}

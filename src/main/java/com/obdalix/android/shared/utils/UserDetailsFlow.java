/*
 * Second step of the fallback sign-in. Once the profile details arrive, it asks CognitoAuthHelper
 * to download recommendations with them and passes a UserDetailsFlowInner for the next step.
 * Errors go straight to the callback held by the SignInFallbackHandler, and the handler supplies
 * the context and userId.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

/**
 * {@link CognitoAuthHelper.UserDetailsCallback} used by {@link SignInFallbackHandler}.
 */
class UserDetailsFlow implements CognitoAuthHelper.UserDetailsCallback {

    final SignInFallbackHandler handler;
    final CloudApiClient cloudClient;
    final PreferenceManager preferenceManager;

    UserDetailsFlow(SignInFallbackHandler handler, CloudApiClient cloudClient,
                    PreferenceManager preferenceManager) {
        this.handler           = handler;
        this.cloudClient       = cloudClient;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void onDetails(CognitoUserDetails details) {
        CognitoAuthHelper.downloadRecommendations(handler.context, handler.userId, details,
                new UserDetailsFlowInner(this));
    }

    @Override
    public void onError(Exception e) {
        handler.callback.onError(e);
    }
}

/*
 * First step after the profile details arrive during sign-in. It fetches the samples for the
 * SignInHandler's user and continues with ForwardDetailsCallback. The held apiClient and
 * preferenceManager are read through this object by the later callbacks. Errors go to the sign-in
 * handler's callback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

class ProfileUpdateCallback implements CognitoAuthHelper.UserDetailsCallback {
    final SignInHandler signInHandler;
    final CloudApiClient apiClient;
    final PreferenceManager preferenceManager;

    ProfileUpdateCallback(SignInHandler signInHandler, CloudApiClient apiClient, PreferenceManager preferenceManager) {
        this.signInHandler = signInHandler;
        this.apiClient = apiClient;
        this.preferenceManager = preferenceManager;
    }

    @Override
    public void onDetails(CognitoUserDetails details) {
        CognitoAuthHelper.fetchUserSamples(signInHandler.context,
                signInHandler.userId, details, new ForwardDetailsCallback(this));
    }

    @Override
    public void onError(Exception exception) {
        signInHandler.callback.onError(exception);
    }
}

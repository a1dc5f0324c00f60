/*
 * Second step of the sign-in chain, run once the user's samples have been fetched. It requests
 * combined recommendations for the signed-in user with the expected version number stored in
 * preferences and the handler's query, and hands the reply to ForwardingResponseCallback. Errors
 * go straight to the sign-in handler's callback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

class ForwardDetailsCallback implements CognitoAuthHelper.UserDetailsCallback {
    final ProfileUpdateCallback profileUpdate;

    ForwardDetailsCallback(ProfileUpdateCallback profileUpdateCallback) {
        this.profileUpdate = profileUpdateCallback;
    }

    @Override
    public void onDetails(CognitoUserDetails details) {
        profileUpdate.apiClient.getCombinedRecommendations(
                profileUpdate.signInHandler.userId,
                profileUpdate.preferenceManager.getExpectedRecommendVersionNo(profileUpdate.signInHandler.userId),
                profileUpdate.signInHandler.recommendQuery,
                new ForwardingResponseCallback(this)
        );
    }

    @Override
    public void onError(Exception exception) {
        profileUpdate.signInHandler.callback.onError(exception);
    }
}

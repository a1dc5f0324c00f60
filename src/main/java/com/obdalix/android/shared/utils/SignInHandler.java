/*
 * Handles a Cognito sign-in the same way as SignInFallbackHandler. It passes the session's ID
 * token to the CloudApiClient and requests combined recommendations for the user, sending the
 * response or error to the caller's callback. It differs only when the stored expected
 * recommendation version is "0": the profile is then loaded with a ProfileUpdateCallback built
 * from this handler, the client and the PreferenceManager. Challenge, detail and MFA requests are
 * only logged and leave the callback uncalled.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

class SignInHandler implements AuthenticationHandler {

    final Context context;
    final String userId;
    final String recommendQuery;
    final CloudApiClient.ResponseCallback callback;

    SignInHandler(Context context, String userId, String recommendQuery,
                  CloudApiClient.ResponseCallback callback) {
        this.context        = context;
        this.userId         = userId;
        this.recommendQuery = recommendQuery;
        this.callback       = callback;
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {
        DebugLogger.info(CognitoAuthHelper.logTag, continuation.toString());
    }

    @Override
    public void getAuthenticationDetails(AuthenticationContinuation continuation, String UserId) {
        DebugLogger.info(CognitoAuthHelper.logTag, continuation.toString());
    }

    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
        DebugLogger.info(CognitoAuthHelper.logTag, continuation.toString());
    }

    @Override
    public void onFailure(Exception e) {
        DebugLogger.info(CognitoAuthHelper.logTag, e.toString());
        callback.onError(e);
    }

    @Override
    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
        String accessToken          = userSession.getIdToken().getJWTToken();
        CloudApiClient cloudClient  = CloudApiClient.getInstance(context);
        // The client is given the session's ID token before any request below is made.
        cloudClient.setAccessToken(accessToken);
        PreferenceManager pm        = PreferenceManager.getInstance();
        // The profile load uses the user id stored in PreferenceManager, while the version check
        // and the recommendation request use the userId passed to this handler.
        if (pm.getExpectedRecommendVersionNo(userId).equals("0")) {
            CognitoAuthHelper.loadProfile(context, pm.getUserId(),
                    new ProfileUpdateCallback(this, cloudClient, pm));
        } else {
            // Recommendations are requested with the version stored for this user at this moment
            // and the query given at construction.
            cloudClient.getCombinedRecommendations(userId,
                    pm.getExpectedRecommendVersionNo(userId),
                    recommendQuery,
                    new CloudApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) { callback.onResponse(response); }

                        @Override
                        public void onError(Exception e) { callback.onError(e); }
                    });
        }
    }
}

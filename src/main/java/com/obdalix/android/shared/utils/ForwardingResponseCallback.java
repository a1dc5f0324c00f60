/*
 * Last link of the sign-in recommendation chain. It passes the combined-recommendations response,
 * or its error, unchanged to the callback of the SignInHandler, which it reaches through
 * ForwardDetailsCallback and ProfileUpdateCallback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;

class ForwardingResponseCallback implements CloudApiClient.ResponseCallback {
    private final ForwardDetailsCallback forwardDetails;

    ForwardingResponseCallback(ForwardDetailsCallback forwardDetailsCallback) {
        this.forwardDetails = forwardDetailsCallback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        forwardDetails.profileUpdate.signInHandler.callback.onResponse(response);
    }

    @Override
    public void onError(Exception exception) {
        forwardDetails.profileUpdate.signInHandler.callback.onError(exception);
    }
}

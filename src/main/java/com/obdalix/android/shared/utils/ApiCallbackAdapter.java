/*
 * Last link of the fallback sign-in chain. It passes the cloud client's recommendations response
 * or error unchanged to the callback given to SignInFallbackHandler, which it reaches through the
 * inner flow and its handler.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;

/**
 * {@link CloudApiClient.ResponseCallback} created by {@link UserDetailsFlowInner}.
 */
class ApiCallbackAdapter implements CloudApiClient.ResponseCallback {

    final UserDetailsFlowInner inner;

    ApiCallbackAdapter(UserDetailsFlowInner inner) {
        this.inner = inner;
    }

    @Override
    public void onResponse(ApiResponse response) {
        inner.flow.handler.callback.onResponse(response);
    }

    @Override
    public void onError(Exception e) {
        inner.flow.handler.callback.onError(e);
    }
}

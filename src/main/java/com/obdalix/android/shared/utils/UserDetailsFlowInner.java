/*
 * Third step of the fallback sign-in. After the recommendation download reports details, it
 * requests combined recommendations with the handler's userId and query and the expected version
 * read from PreferenceManager at that moment. The result goes through ApiCallbackAdapter, and
 * errors go straight to the handler's callback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;

/**
 * {@link CognitoAuthHelper.UserDetailsCallback} created by {@link UserDetailsFlow}.
 */
class UserDetailsFlowInner implements CognitoAuthHelper.UserDetailsCallback {

    final UserDetailsFlow flow;

    UserDetailsFlowInner(UserDetailsFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onDetails(CognitoUserDetails details) {
        flow.cloudClient.getCombinedRecommendations(flow.handler.userId,
                flow.preferenceManager.getExpectedRecommendVersionNo(flow.handler.userId),
                flow.handler.recommendQuery,
                new ApiCallbackAdapter(this));
    }

    @Override
    public void onError(Exception e) {
        flow.handler.callback.onError(e);
    }
}

package com.obdalix.android.shared.utils;

import android.content.Intent;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.login.StartActivity6;
import com.obdalix.android.features.tour.TourActivity;

/**
 * Opens the next screen after a successful login once the user profile has been fetched,
 * and starts the session refresh timer.
 */
class LoginRedirectCallback implements CognitoAuthHelper.UserDetailsCallback {
    private final LoginAuthHandler loginAuthHandler;
    private final PreferenceManager prefs;

    LoginRedirectCallback(LoginAuthHandler loginAuthHandler, PreferenceManager prefs) {
        this.loginAuthHandler = loginAuthHandler;
        this.prefs = prefs;
    }

    /**
     * Called when the user profile has been fetched
     *
     * @param details - @see <code>com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails</code>
     */
    @Override
    public void onDetails(CognitoUserDetails details) {
        Class target = TourActivity.class;

        if (this.prefs.isRecommendationsReq()) {
            target = StartActivity6.class;
        }

        Intent dashBoard = new Intent(loginAuthHandler.context, target);
        dashBoard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginAuthHandler.context.startActivity(dashBoard);
        CognitoAuthHelper.startSessionRefreshTimer(loginAuthHandler.context, CognitoAuthHelper.userPool, loginAuthHandler.userId);
        AppUtils.dismissLoading();
    }

    /**
     * Called when the user profile could not be fetched
     *
     * @param ex - @see <code>java.lang.Exception</code>
     */
    @Override
    public void onError(Exception ex) {
        AppUtils.dismissLoading();
    }
}

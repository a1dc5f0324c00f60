/*
 * Drives a Cognito user-pool login with a user id and password held from construction. The SDK
 * calls getAuthenticationDetails to obtain credentials, then onSuccess or onFailure with the
 * outcome. On success the session is kept in a static CognitoAuthHelper field, login state is
 * written to PreferenceManager and the cached profile is removed. The profile fetch then continues
 * in LoginRedirectCallback. Failures dismiss the loading indicator and show an error dialog.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

/**
 * AuthenticationHandler used for logging in with a user id and password.
 * On success the credentials are stored and the user profile is fetched.
 */
class LoginAuthHandler implements AuthenticationHandler {
    /**
     * onSuccess stores this value, not the username the SDK passes to getAuthenticationDetails.
     */
    final String userId;
    /**
     * Used for the credentials step and written to preferences on success.
     */
    final String password;
    /**
     * Used for dialogs and preferences; LoginRedirectCallback also starts the next screen from it.
     */
    final Context context;

    LoginAuthHandler(Context context, String userId, String password) {
        this.context = context;
        this.userId = userId;
        this.password = password;
    }

    /**
     * The API needs user sign-in credentials to continue
     *
     * @param authenticationContinuation AuthenticationContinuation
     * @param username                   User that is signing in
     */
    @Override
    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String username) {
        // When either value is null the continuation is neither given details nor continued, so
        // the login does not proceed from this step.
        if (username != null && password != null) {
            // Use the stored password
            String userPassword = password;
            // Pass the user sign-in credentials to the continuation
            AuthenticationDetails authenticationDetails = new AuthenticationDetails(username, userPassword, null);

            // Allow the sign-in to continue
            authenticationContinuation.setAuthenticationDetails(authenticationDetails);
            // continueTask must come after setAuthenticationDetails so the SDK submits the
            // credentials just set.
            authenticationContinuation.continueTask();
        }
    }

    /**
     * Continues without supplying an MFA code
     *
     * @param multiFactorAuthenticationContinuation MultiFactorAuthenticationContinuation
     */
    @Override
    public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
        multiFactorAuthenticationContinuation.continueTask();
    }

    @Override
    public void authenticationChallenge(ChallengeContinuation continuation) {

    }

    /**
     * Called when the authentication has failed
     *
     * @param exception - The exception from the Cognito service
     */
    @Override
    public void onFailure(Exception exception) {
        // The loading indicator is dismissed first so that it closes on every failure path,
        // including the early return for an unconfirmed user.
        AppUtils.dismissLoading();
        DebugLogger.debug(CognitoAuthHelper.logTag, "Failed to login." + exception);

        // An unconfirmed user gets a fixed message and returns before the generic dialog below;
        // the other branches only log and then fall through to it.
        if (exception instanceof UserNotConfirmedException) {
            DebugLogger.debug(CognitoAuthHelper.logTag, "UserNotConfirmedException" + exception);
            CognitoAuthHelper.showMessage(context, "Error", "User is not confirmed");
            return;
        } else if (exception instanceof CodeMismatchException) {
            DebugLogger.verbose(CognitoAuthHelper.logTag, "UserNotFoundException" + exception);
        } else if (exception instanceof UserNotFoundException) {
            DebugLogger.verbose(CognitoAuthHelper.logTag, "NotAuthorizedException" + exception);
        } else if (exception instanceof InvalidPasswordException) {
            DebugLogger.verbose(CognitoAuthHelper.logTag, "NotAuthorizedException" + exception);
        } else {
            DebugLogger.verbose(CognitoAuthHelper.logTag, "exception" + exception);
        }

        // getMessage on an AmazonServiceException adds service, status and request details, so
        // getErrorMessage limits the dialog to the service's own text.
        if (exception instanceof AmazonServiceException) {
            CognitoAuthHelper.showMessage(context,"Error",  ((AmazonServiceException) exception).getErrorMessage());
        } else {
            CognitoAuthHelper.showMessage(context,"Error", exception.getMessage());
        }
    }


    /**
     * Called when log-in is complete
     *
     * @param cognitoUserSession - Session for the user
     * @param newDevice          - @see <code>com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice</code>
     */
    @Override
    public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice newDevice) {
        // Stored in a static field, so the session is shared by the whole process.
        CognitoAuthHelper.userSession = cognitoUserSession;
        DebugLogger.info(CognitoAuthHelper.logTag, "successfully login");
        PreferenceManager prefs = PreferenceManager.getInstance(context);
        prefs.setLoggedIn(true);
        // The user id saved is the one passed to the constructor.
        prefs.setUserId(userId);
        prefs.setPassword(password);
        // Removed before the fetch starts, so no profile from an earlier login remains while the
        // new one loads.
        NudgeDbManager.getInstance().removeUserProfile();
        LoginRedirectCallback callback = new LoginRedirectCallback(this, prefs);
        // Navigation waits for this asynchronous fetch. LoginRedirectCallback opens the next
        // screen and starts the session refresh timer when the details arrive, and on error only
        // dismisses the loading indicator.
        CognitoAuthHelper.fetchUserProfile(this.context, userId, callback);
    }
}

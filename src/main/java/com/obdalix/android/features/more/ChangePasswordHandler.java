/*
 * Receives the result of the password change. On success it dismisses the loading indicator, logs,
 * and shows a confirmation alert. The new password is saved only when the user taps that alert,
 * through ChangePasswordSuccessListener, which reads this handler's package-visible fields. On
 * failure it dismisses loading, logs the exception and shows the activity's generic error dialog,
 * whatever the exception type.
 */
package com.obdalix.android.features.more;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DebugLogger;

class ChangePasswordHandler implements GenericHandler {

    final ChangePassword activity;
    final PreferenceManager preferenceManager;
    final String newPassword;

    ChangePasswordHandler(ChangePassword changeP, PreferenceManager manager, String n) {
        activity = changeP;
        preferenceManager = manager;
        newPassword = n;
    }

    public void onSuccess() {
        AppUtils.dismissLoading();
        DebugLogger.info(activity.TAG, "changePasswordInBackground success");
        CognitoAuthHelper.showAlert(activity, "Password Change Complete", "Password Change was completed successfully.",new ChangePasswordSuccessListener(this));
    }

    public void onFailure(Exception exception) {
        String errorstr = activity.TAG;
        AppUtils.dismissLoading();
        DebugLogger.info(activity.TAG, "changePasswordInBackground failed : " + exception);
        if (exception instanceof AmazonServiceException) {
            activity.showErrorDialog();
        } else {
            activity.showErrorDialog();
        }
        errorstr = activity.TAG;
    }
}

/*
 * Result handler for a rejected friend request. It closes the dialog and the loading indicator in
 * both outcomes.
 */
package com.obdalix.android.shared.base;

import android.content.DialogInterface;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CloudApiClient;

class FriendRejectCallback implements CloudApiClient.ResponseCallback {
    final FriendRejectClickListener clickListener;
    final DialogInterface dialog;

    FriendRejectCallback(FriendRejectClickListener clickListener, DialogInterface dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Removal happens on any response, whatever its status code. On error the id stays listed,
        // and the polling callback skips it.
        this.clickListener.callback.task.activity.friendList.remove(this.clickListener.friend.getId());
        this.dialog.dismiss();
        AppUtils.dismissLoading();
    }

    @Override
    public void onError(Exception ex) {
        this.dialog.dismiss();
        AppUtils.dismissLoading();
    }
}

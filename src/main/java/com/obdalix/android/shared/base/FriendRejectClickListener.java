/*
 * Reject button handler for a friend-request dialog. It shows the loading indicator, then posts a
 * confirm payload with the sender id and the status at Status index 0 for this request id.
 * FriendRejectCallback closes the dialog and the indicator.
 */
package com.obdalix.android.shared.base;

import android.content.DialogInterface;
import android.util.Log;

import com.obdalix.android.dataTypes.friends.FriendsRequest;
import com.obdalix.android.dataTypes.model.DNAFriendConfirmSchema;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;

class FriendRejectClickListener implements DialogInterface.OnClickListener {
    final FriendRequestCallback callback;
    final FriendsRequest.FriendDTO friend;

    FriendRejectClickListener(FriendRequestCallback callback, FriendsRequest.FriendDTO friend) {
        this.callback = callback;
        this.friend = friend;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The accept path shows a message dialog instead, while this one uses the loading
        // indicator that FriendRejectCallback dismisses.
        AppUtils.showLoading(this.callback.task.context);
        DNAFriendConfirmSchema dnaFriendConfirmSchema = new DNAFriendConfirmSchema();
        dnaFriendConfirmSchema.setSenderId(this.friend.getSender().getUserId());
        dnaFriendConfirmSchema.setStatus(DNAFriendConfirmSchema.Status.values()[0].toString());
        Log.i(BaseActivity.TAG, "dnaFriendConfirmSchema : " + new Gson().toJson(dnaFriendConfirmSchema));
        CognitoAuthHelper.postSampleData(this.callback.task.context, this.callback.task.userId, this.friend.getId(), new Gson().toJson(dnaFriendConfirmSchema), new FriendRejectCallback(this, dialog));
    }
}

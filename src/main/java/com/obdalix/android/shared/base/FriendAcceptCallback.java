/*
 * Handles the server reply after a friend request is accepted. It records a friend lifestyle
 * message, drops the request id from the activity's pending list and closes the dialog. It then
 * builds a User from the sender's details, stores it, starts a profile fetch by sample id and
 * starts a photo load whose result is ignored.
 */
package com.obdalix.android.shared.base;

import android.content.DialogInterface;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleShareModel;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

class FriendAcceptCallback implements CloudApiClient.ResponseCallback {
    final FriendAcceptClickListener clickListener;
    final DialogInterface dialog;

    FriendAcceptCallback(FriendAcceptClickListener clickListener, DialogInterface dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ApiResponse response) {
        LifeStyleShareModel lifeStyleShareModel = new LifeStyleShareModel();
        // The id is the current epoch milliseconds as a string, while the timestamp below is in
        // seconds.
        lifeStyleShareModel.setId(("" + System.currentTimeMillis()).trim());
        lifeStyleShareModel.setLifeStyleMessageType(LifeStyleMessageType.Friend);
        lifeStyleShareModel.setUserPhoto(this.clickListener.friend.getSender().getPictureId());
        lifeStyleShareModel.setTimestamp(System.currentTimeMillis() / 1000);
        lifeStyleShareModel.setUserID(this.clickListener.friend.getSender().getUserId());
        lifeStyleShareModel.setUserName(this.clickListener.friend.getSender().getName());
        LifestyleMessagesDbManager.getInstance().saveLifestyleToAppSync(lifeStyleShareModel);
        // The id is removed only after this reply arrives. Until then FriendRequestCallback treats
        // the request as already prompted.
        this.clickListener.callback.task.activity.friendList.remove(this.clickListener.friend.getId());
        this.dialog.dismiss();
        User user = new User();
        user.setSub(lifeStyleShareModel.getUserID());
        user.setPictureId(lifeStyleShareModel.getUserPhoto());
        user.setScreenName(lifeStyleShareModel.getUserName());
        user.setSampleId(this.clickListener.friend.getSender().getSampleId());
        user.setSelected(true);
        // The name may hold ";;"-separated parts. The first part becomes the screen name, and its
        // initials come from the first letters of its first two words, or from its first two
        // characters. A second part, if present, replaces the initials. Example: "Ann Lee;;AL"
        // gives screen name "Ann Lee" and computed "AL", then "AL" from the second part.
        String[] infoValue = lifeStyleShareModel.getUserName().split(";;");
        if (infoValue != null && infoValue.length > 0) {
            user.setScreenName(infoValue[0]);
            String[] nameFields = infoValue[0].trim().split("\\s+");
            if (nameFields.length >= 2) {
                user.initials = String.format("%s%s", new Object[]{nameFields[0].substring(0, 1), nameFields[1].substring(0, 1)});
            } else {
                // A one-word or empty name yields up to two leading characters, for example ""
                // gives "" and "Bo" gives "Bo".
                user.initials = String.format("%s", new Object[]{infoValue[0].substring(0, Math.min(2, infoValue[0].length()))});
            }
        }
        if (infoValue.length > 1) {
            user.initials = infoValue[1];
        }
        CognitoAuthHelper.addOrUpdateUser(user);
        this.clickListener.callback.task.activity.fetchUserProfile(this.clickListener.friend.getSender().getSampleId());
        DNAServerManager.loadUserPhoto(ObdaLixApp.getStoredContext(), user.getPictureId(), new EmptyBitmapCallback(this));
    }

    @Override
    public void onError(Exception ex) {
        // On failure the request id stays in friendList, so this request is not shown again by the
        // polling callback.
        this.dialog.dismiss();
        AppUtils.dismissLoading();
    }
}

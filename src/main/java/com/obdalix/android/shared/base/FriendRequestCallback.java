/*
 * Parses a friend-request list from the server and opens one Accept/Reject dialog per new pending
 * request. The activity's friendList is the shared state: an id goes in when its dialog is shown
 * and comes out when the accept or reject post succeeds, which keeps repeated polls from prompting
 * twice.
 */
package com.obdalix.android.shared.base;

import android.util.Log;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.friends.FriendsRequest;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class FriendRequestCallback implements CloudApiClient.ResponseCallback {
    final BaseActivity.AutoCheckFriendRequestTask task;

    FriendRequestCallback(BaseActivity.AutoCheckFriendRequestTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Only codes 101 to 399 are parsed, so 200 is handled while 100 or 404 only reach the log.
        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
            InputStream responseStream = null;
            try {
                responseStream = response.getRawContent();
                JsonReader reader = new JsonReader(new InputStreamReader(responseStream, "UTF-8"));
                Gson gson = new GsonBuilder().create();
                FriendsRequest friendsRequest = gson.fromJson(reader, FriendsRequest.class);
                for (FriendsRequest.FriendDTO friend : friendsRequest.getResults()) {
                    // The id is added before the dialog opens, so if this reply is processed again
                    // before an answer, the contains check skips it.
                    if (friend.getStatus().equals("pending") && !this.task.activity.friendList.contains(friend.getId())) {
                        this.task.activity.friendList.add(friend.getId());
                        BaseActivity baseActivity = this.task.activity;
                        String title = "";
                        Object[] messageArgs = new Object[2];
                        messageArgs[0] = friend.getSender().getName();
                        messageArgs[1] = ObdaLixApp.getStoredContext().getString(R.string.add_friend_warning);
                        // The message has the form "<sender name> wants to NudgeShare with you.
                        // <warning string>", and the title is empty.
                        baseActivity.showAlertDialog(title, String.format("%s wants to NudgeShare with you. %s", messageArgs), "Accept", "Reject", new FriendAcceptClickListener(this, friend), new FriendRejectClickListener(this, friend));
                    }
                }
                Log.i(BaseActivity.TAG, "getFriendRequest : " + gson.toJson(friendsRequest));
            } catch (Exception ex) {
                Log.i(BaseActivity.TAG, "getFriendRequest ex: " + ex.getMessage());
            } finally {
                // The stream is closed on every path once it was obtained.
                if (responseStream != null) {
                    try {
                        responseStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i(BaseActivity.TAG, "getFriendRequest response.getStatusCode() : " + response.getStatusCode());
        }
    }

    @Override
    public void onError(Exception ex) {
        Log.i(BaseActivity.TAG, "getFriendRequest ex: " + ex.getMessage());
    }
}

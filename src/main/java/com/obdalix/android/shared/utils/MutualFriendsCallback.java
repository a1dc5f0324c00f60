/*
 * Handles the reply to the user-recommendations request made while a profile loads. Each returned
 * result becomes a selected User, appended after the owner in the list passed in. The list is then
 * published to CognitoAuthHelper.users and DNAServerManager before user data is synced. A status
 * outside 101 to 399 skips parsing and publishes only the users already in the list. Parse
 * failures and request errors skip the sync and report the details directly to the profile
 * handler's callback.
 */
package com.obdalix.android.shared.utils;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.friends.MutualFriends;
import com.obdalix.android.dataTypes.profile.User;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

class MutualFriendsCallback implements CloudApiClient.ResponseCallback {
    private final ProfileDetailsHandler profileHandler;
    private final List<User> friends;
    private final CognitoUserDetails details;

    MutualFriendsCallback(ProfileDetailsHandler profileHandler, List<User> friends, CognitoUserDetails details) {
        this.profileHandler = profileHandler;
        this.friends = friends;
        this.details = details;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response.getStatusCode() >= 400 || response.getStatusCode() <= 100) {
            // The shared list is cleared and refilled rather than replaced, so any holder of that
            // list object sees the new contents.
            CognitoAuthHelper.users.clear();
            CognitoAuthHelper.users.addAll(friends);
            DNAServerManager.syncUserList(friends);
            CognitoAuthHelper.syncUserData(this.profileHandler.context, this.details, this.profileHandler.callback);
            return;
        }
        InputStream inputStream = null;

        try {
            inputStream = response.getRawContent();
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            // Kept in the static CognitoAuthHelper.mutualFriends, replacing any earlier result.
            CognitoAuthHelper.mutualFriends = (new GsonBuilder().create()).fromJson(reader, MutualFriends.class);
            NudgeDbManager.getInstance().resetShareUserProfile();

            for (MutualFriends.FriendResult result : CognitoAuthHelper.mutualFriends.getResults()) {
                User user = new User();
                user.setSelected(true);
                // The name field holds a display name, optionally followed by ";;" and explicit
                // initials. For example, "Ann Lee" yields screen name "Ann Lee" and derived
                // initials "AL".
                String[] name = result.name.split(";;");
                user.setPictureId(result.pictureId);
                user.setUserId(result.userId);
                user.setSampleId(result.sampleId);
                user.setRequestId(result.requestId);
                if (name != null && name.length > 0) {
                    user.screenName = name[0];
                    String[] names = name[0].trim().split("\\s+");
                    if (names != null && names.length >= 2) {
                        // With two or more words, the initials are the first letters of the first
                        // two words; for example, "Ann Marie Lee" gives "AM".
                        user.initials = String.format("%s%s", names[0].substring(0, 1), names[1].substring(0, 1));
                    } else if (name[0].length() > 1) {
                        // A single word of two or more characters uses its first two characters;
                        // for example, "Bo" gives "Bo". A one-character or empty name is used
                        // whole.
                        user.initials = String.format("%s", name[0].substring(0, 2));
                    } else {
                        user.initials = name[0];
                    }
                }

                // Explicit initials after ";;" override the derived ones; for example, "Ann
                // Lee;;Z" ends with initials "Z".
                if (name.length > 1) {
                    user.initials = name[1];
                }

                // Appended to the list that already holds the owner from ProfileDetailsHandler, so
                // the owner stays first.
                this.friends.add(user);
            }

            CognitoAuthHelper.users.clear();
            CognitoAuthHelper.users.addAll(this.friends);
            DNAServerManager.syncUserList(this.friends);
            CognitoAuthHelper.syncUserData(this.profileHandler.context, this.details, this.profileHandler.callback);
        } catch (Exception e) {
            // Any failure while parsing or building users skips publishing and sync, and the
            // callback receives onDetails rather than onError.
            this.profileHandler.callback.onDetails(this.details);
            DebugLogger.info(CognitoAuthHelper.logTag, "mutualFriends ex: " + e.getMessage());
        } finally {
            // The stream is closed whether parsing succeeded or failed; the early-return status
            // path never opened it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        DebugLogger.info(CognitoAuthHelper.logTag, "mutualFriends ex: " + e.getMessage());
        // A failed request also reports onDetails, so the profile flow goes on without friends and
        // without a sync.
        this.profileHandler.callback.onDetails(this.details);
    }
}

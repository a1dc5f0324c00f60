/*
 * Talks to the social backend through the app's AppSync GraphQL client. Each public method builds
 * a query or mutation, enqueues it, and reports the outcome later through a ResultCallback, a raw
 * Apollo callback, or not at all. The one shared instance from getInstance holds the application
 * Context, the message listener and the pagination tokens for friends, friend search, pending
 * friends, green matches and per-conversation messages. The cached user profile and the
 * nudge-match counts are static fields, and friend and blocked-user lists live in AppUtils. Nearly
 * every response first passes its errors to notifyFromResponse, so server errors become a popup
 * unless the user has left the nudge network. Paginated loaders send their stored token and then
 * store the server's next token for the following call.
 */
package com.obdalix.android.features.social;

import android.content.Context;

import androidx.annotation.NonNull;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Error;
import com.apollographql.apollo.api.Response;

import com.amazonaws.amplify.generated.graphql.CreateConversationMutation;
import com.amazonaws.amplify.generated.graphql.CreateUserProfileMutation;
import com.amazonaws.amplify.generated.graphql.DeleteUserProfileMutation;
import com.amazonaws.amplify.generated.graphql.EnableGreenDnaBarSharingMutation;
import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetGreenMatchQuery;
import com.amazonaws.amplify.generated.graphql.GetMessagesQuery;
import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.amazonaws.amplify.generated.graphql.OnSendMessageSubscription;
import com.amazonaws.amplify.generated.graphql.PutDeviceTokenMutation;
import com.amazonaws.amplify.generated.graphql.SendMessageMutation;
import com.amazonaws.amplify.generated.graphql.UpdateFriendMutation;
import com.amazonaws.amplify.generated.graphql.UpdateGreenDnaBarMutation;
import com.amazonaws.amplify.generated.graphql.UpdateUserMutation;
import com.amazonaws.amplify.generated.graphql.UpdateUserProfileMutation;
import com.amazonaws.amplify.generated.graphql.type.CreateConversationInput;
import com.amazonaws.amplify.generated.graphql.type.CreateUserProfileInput;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.GreenDnaBarSharingInput;
import com.amazonaws.amplify.generated.graphql.type.PutDeviceTokenInput;
import com.amazonaws.amplify.generated.graphql.type.SendMessageInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateGreenDnaBarInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateUserInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateUserProfileInput;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.lifestyle.SyncCallback;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * singleton class to handle the social feature and friend list data
 */
public class SocialRepository {
    /**
     * Two-method result sink used by most methods. In several of them a server-reported error
     * arrives as onSuccess2(false) rather than onFailure2, and onFailure2 is sometimes called with
     * null instead of an exception, so implementations should not dereference the argument without
     * a check.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess2(@Nonnull final T result);
        public abstract void onFailure2(@Nonnull final Exception exception);
    }

    /**
     * Receives messages handed to dispatchMessage; only the single listener held in
     * messageListener is notified.
     */
    public static abstract class MessageListener {
        public abstract void onMessage(OnSendMessageSubscription.OnSendMessage newMessage);
    }

    /**
     * Cached profile of the signed-in user, shared by every caller because it is static.
     * fetchUserProfile and refreshUserProfile write it and set it to null when no profile comes
     * back; updateBio and updateDisplayName read it to skip unchanged values.
     */
    private static GetUserProfileQuery.GetUserProfile userProfile;
    /**
     * Set through setLifestyleFeature; updateGreenDnaBarFromLifestyle uses it only when it is a
     * LifestyleFragment.
     */
    private SyncCallback lifestyleFeature;

    /**
     * Holds the application Context once getInstance has been called with a non-null Context; used
     * to get the AppSync client and shared preferences.
     */
    private Context context;
    /**
     * Pagination tokens start as the empty string, which the loaders send to get the first page.
     * Loaders replace them with the server's next token, or reset them to empty when the server
     * returns none.
     */
    private String friendsNextToken = "";
    private String friendSearchNextToken = "";
    private String pendingFriendsNextToken = "";
    private String greenMatchNextToken = "";

    private String conversationsNextToken = "";
    /**
     * Per-conversation message tokens. A missing key means start from the first page, a key mapped
     * to null means every page has been read, and any other value is the token for the next page.
     */
    public final HashMap<String, String> messageNextTokens = new HashMap<>();
    
    /**
     * Nudge match count from the latest loadFriends response; reset to 0 when that response
     * carries no friend list.
     */
    public static int friendNudgeMatches;
    /**
     * Nudge match count from the latest searchFriends response; reset to 0 as each search response
     * arrives, before errors are checked.
     */
    public static int friendPageNudgeMatches;

    /**
     * Receiver for dispatchMessage; while it is null, incoming messages are dropped.
     */
    public MessageListener messageListener;

    private static SocialRepository instance;

    /**
     * Registers an empty device token for the owner user's sampleId. It is static and uses the
     * app-wide Context, so it needs no instance, and it passes null as the callback, so its result
     * is not observed.
     */
    public static void resetDeviceToken() {
        PutDeviceTokenInput input = PutDeviceTokenInput.builder()
                .device_token("")
                .device_type("android")
                .participant_id(CognitoAuthHelper.getOwnerUser().sampleId)
                .build();

        PutDeviceTokenMutation mutation = PutDeviceTokenMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(ObdaLixApp.getAppContext()).mutate(mutation).enqueue(null);
    }

    /**
     * gets the singleton instance
     * @param context current Context
     * @return the singleton instance
     */
    public static SocialRepository getInstance(Context context) {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {
            instance = new SocialRepository(context);
        }

        // Each non-null Context replaces the stored one with its application Context, so an
        // Activity passed here is not kept. A null Context keeps whatever was stored, which is
        // null if the first call also passed null.
        if (context != null) {
            instance.context = context.getApplicationContext();
        }

        return instance;
    }

    /**
     * instance constructor
     * @param context current Context
     */
    private SocialRepository(Context context) {
        // Stores the Context as given; getInstance overwrites it with the application Context
        // right after construction when it is non-null.
        this.context = context;
    }

    /**
     * Sends a chat message to another user
     * @param message message payload
     * @param callback callback
     */
    public void sendMessage(final SendMessageInput message, GraphQLCall.Callback<SendMessageMutation.Data> callback) {
        // Unlike most methods here, the caller's Apollo callback is passed straight through, so
        // server errors are not routed through notifyFromResponse.
        SendMessageMutation sendMessageMutation = SendMessageMutation.builder().input(message).build();
        ObdaLixApp.getAppSyncClient(context).mutate(sendMessageMutation).enqueue(callback);
    }

    public void setFriendsNextToken(String friendsNextToken) {
        this.friendsNextToken = friendsNextToken;
    }

    public void setFriendSearchNextToken(String friendSearchNextToken) {
        this.friendSearchNextToken = friendSearchNextToken;
    }

    public void setGreenMatchNextToken(String greenMatchNextToken) {
        this.greenMatchNextToken = greenMatchNextToken;
    }

    public void setLifestyleFeature(SyncCallback lifestyleFeature) {
        this.lifestyleFeature = lifestyleFeature;
    }

    public void setPendingFriendsNextToken(String pendingFriendsNextToken) {
        this.pendingFriendsNextToken = pendingFriendsNextToken;
    }

    /**
     * unblocks a user
     * @param targetParticipantId friend's participant_id
     * @param resultCallback callback
     */
    public void unblockUser(final String targetParticipantId, final ResultCallback<Boolean> resultCallback) {
        // The server receives the target participant_id together with the operation string
        // "Unblock".
        UpdateUserInput input = UpdateUserInput.builder()
                .participant_id(targetParticipantId)
                .operation("Unblock")
                .build();

        UpdateUserMutation mutation  = UpdateUserMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<UpdateUserMutation.Data>() {
            @Override
            public void onResponse(@Nonnull Response<UpdateUserMutation.Data> response) {
                // Errors are shown first; the local blocked list changes only when the server
                // reported none.
                notifyFromResponse(response.errors(), context, true);
                if (response.errors().size() == 0) {
                    // blockedUserSet is the same list object as AppUtils.blockedUsers; entries are
                    // matched on participant_id, ignoring case.
                    List<GetUserProfileQuery.Blocked_user> blockedUserSet = AppUtils.blockedUsers;
                    for (GetUserProfileQuery.Blocked_user blockedUser : blockedUserSet) {
                        if (targetParticipantId.equalsIgnoreCase(blockedUser.participant_id())) {
                            // Removing from the list being iterated works only because the loop
                            // breaks right away; continuing would make the for-each iterator throw
                            // ConcurrentModificationException. Only the first matching entry is
                            // removed.
                            AppUtils.blockedUsers.remove(blockedUser);
                            break;
                        }
                    }
                    resultCallback.onSuccess2(true);
                }

                else {
                    // Server-side errors are reported as success with false; onFailure2 is
                    // reserved for transport failures raised by Apollo.
                    resultCallback.onSuccess2(false);
                }
            }

            @Override
            public void onFailure(@Nonnull ApolloException e) {
                resultCallback.onFailure2(e);
            }
        });
    }

    /**
     * Updates the user bio on server
     * @param bio new user bio
     */
    public void updateBio(final String bio) {
        // Skips the request when bio is null or equals the cached profile's bio; with no cached
        // profile every non-null bio is sent. Example: cached bio "hi" with new bio "hi" sends
        // nothing, while new bio "hello" sends one mutation.
        if (bio != null && (userProfile == null || !bio.equals(userProfile.bio()))) {
            // Only bio is set on the input, so no other profile field is part of this update.
            UpdateUserProfileInput.Builder builder = UpdateUserProfileInput.builder();
            builder.bio(bio);
            UpdateUserProfileMutation mutation = UpdateUserProfileMutation.builder().input(builder.build()).build();
            ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<UpdateUserProfileMutation.Data>() {
                @Override
                public void onFailure(@Nonnull ApolloException e) {
                    DebugLogger.debug("Bio Update Error", e.getMessage());
                }

                @Override
                public void onResponse(@Nonnull Response<UpdateUserProfileMutation.Data> response) {
                    notifyFromResponse(response.errors(), context, true);
                    // Refetches the profile after any response, errors included, so the cache
                    // reflects what the server holds; this also loads friends inside
                    // fetchUserProfile.
                    SocialRepository.getInstance(instance.context).fetchUserProfile(null);
                }
            });
        }
    }

    /**
     * Updates the user's displayName on server
     * @param displayName new user displayName
     */
    public void updateDisplayName(final String displayName) {
        // Same change check as updateBio, comparing displayName with the cached profile.
        if (displayName != null && (userProfile == null || !displayName.equals(userProfile.displayName()))) {
            UpdateUserProfileInput.Builder builder = UpdateUserProfileInput.builder();
            builder.displayName(displayName);
            UpdateUserProfileMutation mutation = UpdateUserProfileMutation.builder().input(builder.build()).build();
            ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<UpdateUserProfileMutation.Data>() {
                @Override
                public void onFailure(@NotNull ApolloException e) {
                    DebugLogger.debug("Display Name Update Error", e.getMessage());
                }

                @Override
                public void onResponse(@NotNull Response<UpdateUserProfileMutation.Data> response) {
                    notifyFromResponse(response.errors(), context, true);
                    // Refetch keeps the cached displayName in step with the server, as in
                    // updateBio.
                    SocialRepository.getInstance(instance.context).fetchUserProfile(null);
                }
            });
        }
    }

    /**
     * enables or disables sharing the green DNA bar with a user
     * @param inviting whether sharing is enabled
     * @param targetParticipantId friend's participant id
     * @param resultCallback callback
     */
    public void setGreenDnaBarSharing(final boolean inviting, final String targetParticipantId, final ResultCallback<Boolean> resultCallback) {
        // inviting maps to isSharingGreenDnaBar, so false turns sharing off for
        // targetParticipantId.
        GreenDnaBarSharingInput input = GreenDnaBarSharingInput.builder()
                .isSharingGreenDnaBar(inviting).targetParticipantId(targetParticipantId).build();

        EnableGreenDnaBarSharingMutation mutation = EnableGreenDnaBarSharingMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<EnableGreenDnaBarSharingMutation.Data>() {
            @Override
            public void onFailure(@NonNull ApolloException e) {
                resultCallback.onFailure2(e);
            }

            @Override
            public void onResponse(@NonNull Response<EnableGreenDnaBarSharingMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                // Server errors become onSuccess2(false); only an Apollo failure calls onFailure2.
                if (response.errors().size() == 0) {
                    resultCallback.onSuccess2(true);
                } else {
                    resultCallback.onSuccess2(false);
                }
            }
        });
    }

    /**
     * Updates the friendship status
     * @param participantId friend's participant_id
     * @param status friendship operation to apply
     * @param resultCallback callback
     */
    public void updateFriend(final String participantId, final String status, final ResultCallback<Boolean> resultCallback) {
        // status is passed through unchanged as the operation string; no check is made on its
        // value here.
        UpdateFriendInput.Builder builder = UpdateFriendInput.builder();
        builder.participant_id(participantId);
        builder.operation(status);
        UpdateFriendMutation updateFriendMutation = UpdateFriendMutation.builder().input(builder.build()).build();
        ObdaLixApp.getAppSyncClient(context).mutate(updateFriendMutation).enqueue(new GraphQLCall.Callback<UpdateFriendMutation.Data>() {
            @Override
            public void onFailure(@Nonnull ApolloException e) {
                // resultCallback may be null; the outcome is then visible only through
                // notifyFromResponse.
                if (resultCallback != null) {
                    resultCallback.onFailure2(e);
                }
            }

            @Override
            public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                if (resultCallback != null) {
                    // Delivers true only when the response carried no errors.
                    resultCallback.onSuccess2(response.errors().size() == 0);
                }
            }
        });
    }

    public void updateGreenDnaBarFromLifestyle() {
        // Sends the registered lifestyle fragment's message count as the bar percentage; nothing
        // is sent when no LifestyleFragment is registered.
        SyncCallback feature = getLifestyleFeature();
        if (feature != null & feature instanceof LifestyleFragment) {
            updateGreenDnaBar(((LifestyleFragment)feature).getMessageCount());
        }
    }

    /**
     * Updates the GreenDNABar with new value
     * @param percentageInput new green bar percentage
     */
    public void updateGreenDnaBar(int percentageInput) {
        int percentage;
        // When the nudge sit status preference is 0, the input is ignored and -15 is sent instead.
        // Example: status 0 with input 40 sends -15; any other status with input 40 sends 40.
        if (PreferenceManager.getInstance().getNudgeSitStatus() == 0) {
            percentage = -15;
        } else {
            percentage = percentageInput;
        }

        UpdateGreenDnaBarInput input = UpdateGreenDnaBarInput.builder().percentage(percentage).build();
        UpdateGreenDnaBarMutation mutation = UpdateGreenDnaBarMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<UpdateGreenDnaBarMutation.Data>() {
            // Transport failures are ignored; only server errors reach the user, through
            // notifyFromResponse.
            @Override
            public void onFailure(@Nonnull ApolloException e) {
            }

            @Override
            public void onResponse(@Nonnull Response<UpdateGreenDnaBarMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
            }
        });
    }

    /**
     * Toggles public/private visibility
     * @param isPrivate whether profile should be private
     */
    public void updateProfileVisibility(final Boolean isPrivate) {
        // isPrivate is a boxed Boolean, so null can reach the builder. Unlike updateBio there is
        // no comparison with the cached value, so every call sends a request.
        UpdateUserProfileInput.Builder builder = UpdateUserProfileInput.builder();
        builder.isPrivate(isPrivate);
        UpdateUserProfileMutation mutation = UpdateUserProfileMutation.builder().input(builder.build()).build();
        ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<UpdateUserProfileMutation.Data>() {
            @Override
            public void onFailure(@Nonnull ApolloException e) {
                DebugLogger.debug("Profile Visibility Update Error", e.getMessage());
            }

            @Override
            public void onResponse(@Nonnull Response<UpdateUserProfileMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                // Refetch keeps the cached profile's visibility in step with the server.
                SocialRepository.getInstance(instance.context).fetchUserProfile(null);
            }
        });
    }

    /**
     * a universal method for handling API errors. shows an in-app message to the user
     * @param errors errors returned from server
     * @param context current Context
     * @param isNetworkActivity whether to stay silent when the user has left the nudge network
     */
    public void notifyFromResponse(List<Error> errors, Context context, boolean isNetworkActivity) {
        // The whole body is wrapped so that any exception, such as one from a null errors list or
        // a null Context, is swallowed and the caller carries on.
        try {
            if (errors.size() > 0) {
                PreferenceManager prefManager = PreferenceManager.getInstance();
                // When isNetworkActivity is true and the user has been deactivated from or removed
                // from the nudge network, errors are dropped silently; every call in this class
                // passes true.
                if (isNetworkActivity && (prefManager.deactivatedFromNudgeNetwork() || prefManager.removedFromNudgeNetwork())) {
                    return;
                }

                // Only the first error's message is shown, and a null or empty message shows
                // nothing. Example: errors with messages "A" and "B" show "A" only.
                String message = errors.get(0).message();
                if (message != null && message.length() > 0) {
                    AppUtils.showErrorPopup(context.getApplicationContext(), message);
                }
            }
        }

        catch (Exception e) {
        }
    }

    /**
     * Creates a conversation with targetUserId and reports the new conversation id, or null when
     * the response holds no conversation.
     */
    public void createConversation2(final String targetUserId, final ResultCallback<String> callback) {
        final CreateConversationInput input = CreateConversationInput.builder().participant_id(targetUserId).build();
        CreateConversationMutation mutation = CreateConversationMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<CreateConversationMutation.Data>() {
            @Override
            public void onFailure(@Nonnull ApolloException e) {
                DebugLogger.verbose("Push error", e.getMessage());
                if (callback != null) {
                    callback.onFailure2(e);
                }
            }

            @Override
            public void onResponse(@Nonnull Response<CreateConversationMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                // A response with errors and no data falls to the else branch and gives
                // onSuccess2(null), so callers must read null as no conversation created.
                if (callback != null & response.data() != null && response.data().createConversation() != null) {
                    callback.onSuccess2(response.data().createConversation().id());
                }

                else if (callback != null) {
                    callback.onSuccess2(null);
                }
            }
        });
    }

    /**
     * Makes the same cache updates as fetchUserProfile but reads CACHE_FIRST, reports to no caller
     * and does not reload friends.
     */
    public void refreshUserProfile() {
        ObdaLixApp.getAppSyncClient(context).query(GetUserProfileQuery.builder().build())
                .responseFetcher(AppSyncResponseFetchers.CACHE_FIRST)
                .enqueue(new GraphQLCall.Callback<GetUserProfileQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        // A failed fetch clears the cache, so the next getUserProfile2 call starts
                        // a new fetch.
                        userProfile = null;
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetUserProfileQuery.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                        if (response.data() != null && response.data().getUserProfile() != null) {
                            userProfile = response.data().getUserProfile();
                            if (response.data().getUserProfile().blocked_users() != null) {
                                // A fresh copy replaces AppUtils.blockedUsers; when the profile
                                // has no blocked_users, the previous list is kept.
                                AppUtils.blockedUsers = new ArrayList<>(response.data().getUserProfile().blocked_users());
                            }
                        } else {
                            userProfile = null;
                        }

                        // The removed-from-network flag is derived from the result: no profile
                        // means removed. notifyFromResponse ran before this, so errors in this
                        // same response were judged against the previous flag.
                        PreferenceManager.getInstance().setRemovedFromNudgeNetwork(userProfile == null);
                    }
                });
    }

    /**
     * Returns the cached profile at once. When it is null and an instance exists, it also starts a
     * network fetch, so this call still returns null and a later call may see the profile.
     */
    public GetUserProfileQuery.GetUserProfile getUserProfile2() {
        if (userProfile == null && instance != null) {
            SocialRepository.getInstance(instance.context).fetchUserProfile(null);
        }
        return userProfile;
    }

    public String getFriendsNextToken() {
        return friendsNextToken;
    }

    public String getFriendSearchNextToken() {
        return friendSearchNextToken;
    }

    public String getGreenMatchNextToken() {
        return greenMatchNextToken;
    }

    public SyncCallback getLifestyleFeature() {
        return lifestyleFeature;
    }

    public String getPendingFriendsNextToken() {
        return pendingFriendsNextToken;
    }

    /**
     * gets the chat messages. looks up the pagination token stored for the conversation and fetches the next batch.
     * call repeatedly to paginate
     * @param conversationId conversation identifier
     * @param friendId when non-null, an exhausted conversation reports an empty list
     * @param callback callback
     */
    public void loadMessages(final String conversationId, final String friendId, final ResultCallback<List<GetMessagesQuery.Message>> callback) {
        // Starts from the empty string, so a conversation with no stored entry is fetched from its
        // first page.
        String nextToken = "";
        // Scanning the entries rather than calling get tells a missing key, which keeps "", apart
        // from a key mapped to null, which yields null and means exhausted.
        for(Map.Entry<String, String> entry: messageNextTokens.entrySet()) {
            if (entry.getKey().equals(conversationId)) {
                nextToken = entry.getValue();
            }
        }

        // With a friendId and no pages left, the empty list is delivered here and no request is
        // made. Without a friendId the same case is handled by the final else branch, so the
        // callback fires once either way.
        if (friendId != null && nextToken == null && callback != null) {
            // exhausted pagination
            callback.onSuccess2(new ArrayList<GetMessagesQuery.Message>());
        }

        if (nextToken != null) {
            // Requests 20 messages per page, network first, starting after the stored token.
            ObdaLixApp.getAppSyncClient(context).query(GetMessagesQuery.builder()
                    .conversationId(conversationId)
                    .nextToken(nextToken)
                    .limit(20)
                    .build())
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                    .enqueue(new GraphQLCall.Callback<GetMessagesQuery.Data>() {
                        @Override
                        public void onFailure(@Nonnull ApolloException e) {
                            if (callback != null) {
                                callback.onFailure2(e);
                            }
                        }

                        @Override
                        public void onResponse(@Nonnull Response<GetMessagesQuery.Data> response) {
                            notifyFromResponse(response.errors(), context, true);
                            // Server errors become onFailure2(null) and leave the stored token
                            // unchanged, so the next call asks for the same page again.
                            if (response.errors().size() > 0) {
                                if (callback != null) {
                                    callback.onFailure2(null);
                                }
                                return;
                            }

                            // If data or messages are missing, an empty list is delivered and the
                            // token is not touched.
                            List<GetMessagesQuery.Message> messages = new ArrayList<>();
                            if (response.data() != null && response.data().getMessages() != null
                                    && response.data().getMessages().messages() != null) {
                                messages.addAll(response.data().getMessages().messages());

                                // set the next token for pagination
                                String nextToken = response.data().getMessages().nextToken();
                                // A non-empty token moves pagination forward; a null or empty one
                                // marks the conversation exhausted by storing null. Example: token
                                // "t2" is stored as "t2", while "" stores null, so the next call
                                // returns an empty list with no request.
                                if (nextToken != null && nextToken.length() > 0) {
                                    messageNextTokens.put(conversationId, nextToken);
                                }

                                // no more pages
                                else {
                                    messageNextTokens.put(conversationId, null);
                                }
                            }

                            if (callback != null) {
                                callback.onSuccess2(messages);
                            }
                        }
                    });
        }

        else if (callback != null && friendId == null) {
            // exhausted pagination
            callback.onSuccess2(new ArrayList<GetMessagesQuery.Message>());
        }
    }

    /**
     * creates a user profile on the server
     * @param callback callback
     */
    public void createUserProfile(final ResultCallback<GetUserProfileQuery.GetUserProfile> callback) {
        // New profiles are created public, with isPrivate false.
        final CreateUserProfileInput input = CreateUserProfileInput.builder().isPrivate(false).build();
        ObdaLixApp.getAppSyncClient(context).mutate(new CreateUserProfileMutation(input)).enqueue(new GraphQLCall.Callback<CreateUserProfileMutation.Data>() {
            @Override
            public void onFailure(@Nonnull ApolloException e) {
                if (callback != null) {
                    callback.onFailure2(e);
                }
            }

            @Override
            public void onResponse(@Nonnull Response<CreateUserProfileMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                // Checks the static cache, not the mutation's response. With no cached profile,
                // the session is renewed by logging out and back in with stored credentials before
                // the profile is fetched; otherwise the profile is fetched directly.
                if (userProfile == null) {
                    final PreferenceManager prefManager = PreferenceManager.getInstance();
                    // The steps are chained: login runs only after logout succeeds, and
                    // fetchUserProfile only once login returns user details.
                    CognitoAuthHelper.logoutUser(prefManager.getUserId(), new GenericHandler() {
                        @Override
                        public void onSuccess() {
                            // Credentials are read from PreferenceManager at this point; the
                            // fetched profile, or its failure, is forwarded to the caller.
                            CognitoAuthHelper.loginUser(context, true, true, prefManager.getUserId(),
                                    prefManager.getPassword(), new CognitoAuthHelper.UserDetailsCallback() {
                                        @Override
                                        public void onDetails(CognitoUserDetails user) {
                                            fetchUserProfile(new ResultCallback<GetUserProfileQuery.GetUserProfile>() {
                                                @Override
                                                public void onSuccess2(@Nonnull GetUserProfileQuery.GetUserProfile result) {
                                                    if (callback != null) {
                                                        callback.onSuccess2(result);
                                                    }
                                                }

                                                @Override
                                                public void onFailure2(@Nonnull Exception exception) {
                                                    if (callback != null) {
                                                        callback.onFailure2(exception);
                                                    }
                                                }
                                            });
                                        }

                        // A login error is reported with a null exception.
                        @Override
                        public void onError(Exception exception) {
                            if (callback != null) {
                                callback.onFailure2(null);
                            }
                        }
                    });
                }

                        // A logout failure is also reported with a null exception, and no login is
                        // attempted.
                        @Override
                        public void onFailure(Exception exception) {
                            if (callback != null) {
                                callback.onFailure2(null);
                            }
                        }
                    });
                }

                else {
                    // With a cached profile, the profile is simply refetched and forwarded.
                    fetchUserProfile(new ResultCallback<GetUserProfileQuery.GetUserProfile>() {
                        @Override
                        public void onFailure2(@Nonnull Exception exception) {
                            if (callback != null) {
                                callback.onFailure2(exception);
                            }
                        }

                        @Override
                        public void onSuccess2(@Nonnull GetUserProfileQuery.GetUserProfile result) {
                            if (callback != null) {
                                callback.onSuccess2(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * callback is required here, unlike most methods. Transport failures and server errors both
     * become onFailure2(null), and only an error-free response gives onSuccess2(true); the cached
     * profile is left as it is.
     */
    public void deleteUserProfile(@Nonnull final ResultCallback<Boolean> callback) {
        ObdaLixApp.getAppSyncClient(context).mutate(new DeleteUserProfileMutation()).enqueue(new GraphQLCall.Callback<DeleteUserProfileMutation.Data>() {
            @Override
            public void onFailure(@NotNull ApolloException e) {
                callback.onFailure2(null);
            }

            @Override
            public void onResponse(@NotNull Response<DeleteUserProfileMutation.Data> response) {
                notifyFromResponse(response.errors(), context, true);
                if (response.errors().size() > 0) {
                    callback.onFailure2(null);
                } else {
                    callback.onSuccess2(true);
                }
            }
        });
    }

    /**
     * Dispatches a message received from the server to the registered listener
     * @param message message received from the Realtime AppSync API
     */
    public void dispatchMessage(OnSendMessageSubscription.OnSendMessage message) {
        // Only one listener is held; with none registered, the message is discarded.
        if (messageListener != null) {
            messageListener.onMessage(message);
        }
    }

    /**
     * fetches the conversation history from the server
     * @param callback callback
     * @param userId when non-null, continues from the stored next token
     * @param limit fetch result limit
     */
    public void loadConversations(final ResultCallback<ArrayList<GetConversationsOfUserQuery.Conversation>> callback, @Nullable final String userId, @Nullable final String limit) {
        // limit is a String; null falls back to "20".
        GetConversationsOfUserQuery.Builder rBuilder = GetConversationsOfUserQuery.builder();
        rBuilder.limit(limit == null ? "20" : limit);
        // The stored conversations token is sent only when userId is non-null; otherwise the query
        // starts from the first page.
        if (userId != null && conversationsNextToken != null) {
            rBuilder.next_token(conversationsNextToken);
        }

        ObdaLixApp.getAppSyncClient(context).query(rBuilder.build())
            .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
            .enqueue(new GraphQLCall.Callback<GetConversationsOfUserQuery.Data>() {
                @Override
                public void onFailure(@Nonnull ApolloException e) {
                    if (callback != null) {
                        callback.onFailure2(e);
                    }
                }

                @Override
                public void onResponse(@Nonnull Response<GetConversationsOfUserQuery.Data> response) {
                    notifyFromResponse(response.errors(), context, true);
                    // Missing data yields an empty list rather than a failure, so a response with
                    // errors still ends in onSuccess2 after the popup.
                    ArrayList<GetConversationsOfUserQuery.Conversation> conversationList = new ArrayList<>();
                    if (response.data() != null && response.data().getConversationsOfUser() != null
                            && response.data().getConversationsOfUser().conversations() != null) {
                        conversationList.addAll(response.data().getConversationsOfUser().conversations());
                    }
                    if (callback != null) {
                        callback.onSuccess2(conversationList);
                    }
                }
            });
    }

    /**
     * fetches the user profile from the server
     * @param callback callback
     */
    public void fetchUserProfile(final ResultCallback<GetUserProfileQuery.GetUserProfile> callback) {
        // Network first, so this reads from the server when it is reachable, unlike the
        // cache-first refreshUserProfile.
        ObdaLixApp.getAppSyncClient(context).query(GetUserProfileQuery.builder().build())
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(new GraphQLCall.Callback<GetUserProfileQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.onFailure2(e);
                        }
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetUserProfileQuery.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                        if (response.data() != null && response.data().getUserProfile() != null) {
                            // Updates the static cache shared with refreshUserProfile and
                            // getUserProfile2.
                            userProfile = response.data().getUserProfile();
                            if (response.data().getUserProfile().blocked_users() != null) {
                                AppUtils.blockedUsers = new ArrayList<>(response.data().getUserProfile().blocked_users());
                            }

                        } else {
                            userProfile = null;
                        }

                        // No profile marks the user as removed from the nudge network, which later
                        // silences error popups in notifyFromResponse.
                        PreferenceManager.getInstance().setRemovedFromNudgeNetwork(userProfile == null);

                        // Each profile fetch also loads the next page of friends into
                        // AppUtils.friendsList with a no-op callback; the caller is notified
                        // without waiting for it.
                        loadFriends(new ResultCallback<ArrayList<GetFriendsQuery.Friend>>() {
                            @Override
                            public void onSuccess2(@Nonnull ArrayList<GetFriendsQuery.Friend> result) {

                            }

                            @Override
                            public void onFailure2(@Nonnull Exception exception) {
                            }
                        });

                        if (callback != null) {
                            // Reports success even after server errors; the result is null when no
                            // profile was returned.
                            callback.onSuccess2(userProfile);
                        }
                    }
                });
    }

    /**
     * gets the friend list
     * @param callback callback
     */
    public void loadFriends(final ResultCallback<ArrayList<GetFriendsQuery.Friend>> callback) {
        // Requests accepted friends, 20 per page, continuing from friendsNextToken; an empty token
        // fetches the first page.
        GetFriendsQuery userQuery = GetFriendsQuery.builder()
                .status(FriendshipStatus.Accepted.toString().toLowerCase())
                .limit(20)
                .nextToken(getFriendsNextToken()).build();

        ObdaLixApp.getAppSyncClient(context).query(userQuery)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(new GraphQLCall.Callback<GetFriendsQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.onFailure2(e);
                        }
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetFriendsQuery.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                        // With errors and a callback, onFailure2(null) is called. With errors and
                        // no callback, processing falls to the else branch and still uses any data
                        // returned.
                        if (response.errors().size() > 0 && callback != null) {
                            callback.onFailure2(null);
                        }

                        else {
                            if (response.data() != null && response.data().getFriends() != null && response.data().getFriends().friends() != null) {
                                friendNudgeMatches = response.data().getFriends().nudgeMatches();
                                // Merge rule: each incoming friend replaces the first existing
                                // entry with the same participant_id and is appended at the end.
                                // Example: existing [A, B] and incoming [B2 with B's id, C]. B is
                                // removed and B2 appended, giving [A, B2]; then C is appended,
                                // giving [A, B2, C].
                                if (AppUtils.friendsList != null && AppUtils.friendsList.size() > 0) {
                                    // merge into existing list. replaces duplicates with new ones as needed
                                    for (GetFriendsQuery.Friend friend : response.data().getFriends().friends()) {
                                        for (int i = 0; i < AppUtils.friendsList.size(); i++) {
                                            GetFriendsQuery.Friend oldFriend = AppUtils.friendsList.get(i);
                                            if (friend.participant_id().equals(oldFriend.participant_id())) {
                                                // The removal inside the index loop is followed at
                                                // once by break, so the shifted indices are never
                                                // read.
                                                AppUtils.friendsList.remove(oldFriend);
                                                break;
                                            }
                                        }

                                        AppUtils.friendsList.add(friend);
                                    }
                                } else {
                                    AppUtils.friendsList = new ArrayList<>(response.data().getFriends().friends());
                                }

                                // A null next token resets to empty, so the next loadFriends
                                // starts again from the first page and the merge replaces the
                                // duplicates.
                                if (response.data().getFriends().nextToken() != null) {
                                    setFriendsNextToken(response.data().getFriends().nextToken());
                                } else {
                                    setFriendsNextToken("");
                                }
                            } else {
                                // Missing friend data clears both the shared list and the match
                                // count.
                                AppUtils.friendsList = new ArrayList<>();
                                friendNudgeMatches = 0;
                            }

                            if (callback != null) {
                                // The callback receives the shared AppUtils.friendsList object
                                // itself, so changes the caller makes show up in the global list.
                                callback.onSuccess2(AppUtils.friendsList);
                            }
                        }
                    }
                });
    }

    /**
     * searches for friends
     * @param username search string
     * @param profiles results loaded so far; new results are appended to it
     * @param callback callback
     */
    public void searchFriends(final String username, final ArrayList<GetFriendsQuery.Friend> profiles, final ResultCallback<ArrayList<GetFriendsQuery.Friend>> callback) {
        // An empty profiles list marks a new search, so the token is reset to fetch the first
        // page; a non-empty list continues from the stored token.
        if (profiles.size() == 0) {
            setFriendSearchNextToken("");
        }

        // The search text is sent as participant_id, 20 results per page.
        ObdaLixApp.getAppSyncClient(context).query(GetFriendsQuery.builder()
                .participant_id(username)
                .limit(20)
                .nextToken(getFriendSearchNextToken()).build())
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(new GraphQLCall.Callback<GetFriendsQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.onFailure2(e);
                        }
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetFriendsQuery.Data> response) {
                        // Reset before errors are handled, so a failed search leaves the count at
                        // 0.
                        friendPageNudgeMatches = 0;
                        notifyFromResponse(response.errors(), context, true);
                        if (response.errors().size() > 0 && callback != null) {
                            callback.onFailure2(null);
                        }

                        else {
                            // When the data holds no friends, no callback is made and the token
                            // stays as it was.
                            if (response.data() != null && response.data().getFriends() != null && response.data().getFriends().friends() != null) {
                                friendPageNudgeMatches = response.data().getFriends().nudgeMatches();
                                // Appends only results whose username is not already in profiles,
                                // changing the caller's list in place. Example: profiles [user1]
                                // and results [user1, user2] give [user1, user2].
                                for (GetFriendsQuery.Friend friend : response.data().getFriends().friends()) {
                                    boolean present = false;
                                    for (GetFriendsQuery.Friend prof : profiles) {
                                        if (prof.username().equals(friend.username())) {
                                            present = true;
                                            break;
                                        }
                                    }

                                    if (!present) {
                                        profiles.add(friend);
                                    }
                                }

                                // The callback runs before the next token is stored, so a search
                                // it starts synchronously would still send the previous token.
                                callback.onSuccess2(profiles);
                                if (response.data().getFriends().nextToken() != null) {
                                    setFriendSearchNextToken(response.data().getFriends().nextToken());
                                }

                                else {
                                    setFriendSearchNextToken("");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * fetches the user's green matches
     * @param testType test type filter
     * @param callback callback
     */
    public void loadGreenMatch(String testType, final ResultCallback<GetGreenMatchQuery.Data> callback) {
        // Requests 20 green matches per page from greenMatchNextToken, filtered by testType.
        ObdaLixApp.getAppSyncClient(context).query(
            GetGreenMatchQuery.builder().limit(20).next_token(getGreenMatchNextToken()).test_type(testType).build())
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(new GraphQLCall.Callback<GetGreenMatchQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.onFailure2(e);
                        }
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetGreenMatchQuery.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                        // Server errors end in onFailure2(null) and keep the stored token.
                        if (response.errors().size() > 0) {
                            callback.onFailure2(null);
                        } else if (response.data() != null && callback != null) {
                            // The token is stored only when data exists and a callback was given;
                            // a null next token resets it to empty, so the next call starts over.
                            callback.onSuccess2(response.data());
                            if (response.data().getGreenMatch() != null && response.data().getGreenMatch().nextToken() != null) {
                                setGreenMatchNextToken(response.data().getGreenMatch().nextToken());

                            }

                            else {
                                setGreenMatchNextToken("");
                            }
                        }
                    }
                });
    }

    /**
     * fetch pending friendships
     * @param isPagination whether the call is for pagination
     * @param callback callback
     */
    public void loadPendingFriends(boolean isPagination, final ResultCallback<GetFriendsQuery.GetFriends> callback) {
        // A call that is not paginating always starts from the first page with an empty token.
        String token = "";
        if (isPagination) {
            token = getPendingFriendsNextToken();
            // When paginating with no stored token, the callback gets null at once and no request
            // is sent, so callers must read a null GetFriends as no more pages.
            if (token == null || token.length() == 0) {
                callback.onSuccess2(null);
                return;
            }
        }

        GetFriendsQuery friendsQuery = GetFriendsQuery.builder()
                .status(FriendshipStatus.Pending.toString().toLowerCase())
                .nextToken(token)
                .limit(20).build();

                ObdaLixApp.getAppSyncClient(context).query(friendsQuery)
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(new GraphQLCall.Callback<GetFriendsQuery.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        if (callback != null) {
                            callback.onFailure2(e);
                        }
                    }

                    @Override
                    public void onResponse(@Nonnull Response<GetFriendsQuery.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                        if (response.errors().size() > 0) {
                            callback.onFailure2(null);
                        } else if (response.data() != null && response.data().getFriends() != null && callback != null) {
                            if (response.data().getFriends().nextToken() != null) {
                                // The token is stored before the callback, so a page request made
                                // from inside the callback sends the new token.
                                setPendingFriendsNextToken(response.data().getFriends().nextToken());
                            } else {
                                setPendingFriendsNextToken("");
                            }

                            callback.onSuccess2(response.data().getFriends());
                        }
                    }
                });
    }

    /**
     * pushes the stored device token to the server
     */
    public void registerPushToken() {
        // Does nothing when there is no Context or no stored token.
        if (context != null) {
            // Reads the token saved under "Push Token" in the private "PushNotification"
            // preferences.
            String token = context.getSharedPreferences("PushNotification", Context.MODE_PRIVATE).getString("Push Token", null);
            if (token != null) {
                // The participant id is the owner user's sampleId, the same one resetDeviceToken
                // sends.
                PutDeviceTokenInput registerInput = PutDeviceTokenInput.builder().
                        device_token(token).
                        device_type("android").
                        participant_id(CognitoAuthHelper.getOwnerUser().sampleId).build();

                PutDeviceTokenMutation mutation = PutDeviceTokenMutation.builder().input(registerInput).build();
                ObdaLixApp.getAppSyncClient(context).mutate(mutation).enqueue(new GraphQLCall.Callback<PutDeviceTokenMutation.Data>() {
                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        DebugLogger.verbose("Push error", e.getMessage());
                    }

                    @Override
                    public void onResponse(@Nonnull Response<PutDeviceTokenMutation.Data> response) {
                        notifyFromResponse(response.errors(), context, true);
                    }
                });
            }
        }
    }
}

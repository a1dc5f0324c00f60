package com.obdalix.android.features.social.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apollographql.apollo.GraphQLCall.Callback;
import com.apollographql.apollo.api.Response;

import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendUserProfileQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.InitNudgeMatchMutation;
import com.amazonaws.amplify.generated.graphql.UpdateFriendMutation;
import com.amazonaws.amplify.generated.graphql.UpdateUserMutation;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.InitNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.amazonaws.amplify.generated.graphql.type.UpdateUserInput;
import com.amazonaws.amplify.generated.graphql.type.UserType;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.social.AcceptMatchSyncBandActivity;
import com.obdalix.android.features.social.AddFriendActivity;
import com.obdalix.android.features.social.MessagingActivity;
import com.obdalix.android.features.social.ProfilePictureActivity;
import com.obdalix.android.features.social.SocialDatabaseHelper;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.features.social.customviews.MessageDialog;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

public class FriendDetailActivity extends BaseActivity {

    //region Constants

    enum ReportReason {
        dontWantToSeeThem("R001"),
        accountViolatesAppGuidelines("R002"),
        spam("R003");

        public String getValue() {
            return _value;
        }

        private String _value;

        ReportReason(String value) {
            _value = value;
        }
    }

    //endregion

    //region Class Members/Views

    // report dialog
    int reportChoice = 0;

    // logging
    private String tag = FriendDetailActivity.class.getSimpleName();

    // state
    private ArrayList<GetFriendsQuery.Friend> friends = new ArrayList<>();
    private boolean loadingMore = false;
    private boolean actionPending = false;
    private int pendingOperation = 0;
    private String reportReason = "0";
    private int greenBarPercentage = 0;
    private String greenBarUpdatedAt = "";

    // GreenBar settings
    int greenBarSetting = -1;

    // views
    private ImageView backButton;
    private RelativeLayout searchView;
    private View searchViewDivider;
    private ProgressBar nudgeProgress;
    private TextView userNameText;
    private CircleImageView profileImage;
    private TextView initialsText;
    private RecyclerView friendsRecyclerView;
    private TextView recyclerViewTitle;
    private ImageView friendActionImage;
    private TextView syncTimeText;
    private View greenDnaBarView;
    private NestedScrollView nestedScrollView;
    private Button profileActionButton;
    private LinearLayout nudgeMatchLayout;
    private LinearLayout acceptDeclineLayout;
    private Button profileAcceptButton;
    private Button profileDeclineButton;
    private LinearLayout noNudgeMatchesLayout;

    // callbacks
    private Callback<GetFriendUserProfileQuery.Data> friendProfileCallback = new Callback<GetFriendUserProfileQuery.Data>() {
        @Override
        public void onResponse(@Nonnull Response<GetFriendUserProfileQuery.Data> response) {
            if (response.data() != null) {
                friendUserProfile = response.data().getFriendUserProfile();
                loadFriends();
            } else {
                friendUserProfile = null;
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            runOnUiThread(() -> {
                Toast.makeText(FriendDetailActivity.this, "Whoops…you might want to try that again", Toast.LENGTH_LONG).show();
                finish();
            });
        }
    };

    private Callback<InitNudgeMatchMutation.Data> initNudgeMatchCallback = new Callback<InitNudgeMatchMutation.Data>() {
        @Override
        public void onResponse(@Nonnull Response<InitNudgeMatchMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::refreshAfterNudge);
            } else {
                actionPending = false;
                AppUtils.dismissLoading();
            }
        }

        private void refreshAfterNudge() {
            if (actionPending) {
                reloadFriends();
            } else {
                updateFriendButtons(FriendshipStatus.Pending ,"pendingForFriendToAccept");
            }
            AppUtils.dismissLoading();
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            AppUtils.dismissLoading();
        }
    };

    private final Callback<UpdateFriendMutation.Data> updateFriendCallback = new Callback<UpdateFriendMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::refreshAfterUpdate);
            } else {
                actionPending = false;
                AppUtils.dismissLoading();
                showError();
            }
        }

        private void refreshAfterUpdate() {
            if (actionPending) {
                reloadFriends();
            } else {
                updateFriendButtons(null,"");
            }
            AppUtils.dismissLoading();
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            actionPending = false;
            AppUtils.dismissLoading();
            showError();
        }
    };

    private final Callback<UpdateFriendMutation.Data> refreshStatusCallback = new Callback<UpdateFriendMutation.Data>() {
        @Override
        public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::refreshStatusAfterUpdate);
            } else {
                AppUtils.dismissLoading();
                showError();
            }
        }

        private void refreshStatusAfterUpdate() {
            updateFriendButtons(friend.status(),"waitingSenderToConfirm");
            AppUtils.dismissLoading();
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            AppUtils.dismissLoading();
            showError();
        }
    };

    private final Callback<UpdateFriendMutation.Data> friendAcceptCallback = new Callback<UpdateFriendMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(() -> {
                    AppUtils.dismissLoading();
                    reloadFriends();
                });
            } else {
                actionPending = false;
                AppUtils.dismissLoading();
                showError();
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            actionPending = false;
            AppUtils.dismissLoading();
            showError();
        }

    };

    private final Callback<UpdateFriendMutation.Data> friendRejectCallback = new Callback<UpdateFriendMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::clearFriendStatus);
            } else {
                AppUtils.dismissLoading();
                showError();
            }
        }

        private void clearFriendStatus() {
            updateFriendButtons(null,"");
            AppUtils.dismissLoading();
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            AppUtils.dismissLoading();
            showError();
        }
    };

    private final Callback<UpdateFriendMutation.Data> friendUpdateCallback = new Callback<UpdateFriendMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::reloadAfterFriendUpdate);
            } else {
                actionPending = false;
                AppUtils.dismissLoading();
                showError();
            }
        }

        private void reloadAfterFriendUpdate() {
            reloadFriends();
            AppUtils.dismissLoading();
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            actionPending = false;
            AppUtils.dismissLoading();
            showError();
        }
    };

    private final Callback<UpdateUserMutation.Data> updateUserCallback = new Callback<UpdateUserMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<UpdateUserMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::handleUserUpdated);
            } else {
                AppUtils.dismissLoading();
                finishWithResult();
            }
        }

        private void handleUserUpdated() {
            AppUtils.dismissLoading();

            if (pendingOperation != 1) {
                if (AppUtils.friendsList.contains(friend)) {
                    AppUtils.friendsList.remove(friend);
                }
            }

            switch (pendingOperation) {

                case 0:
                    showUnfriendConfirmation(new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog));
                    break;
                case 1:
                    if (reportReason.equals(ReportReason.spam.getValue())) {
                        showReportSentDialog(new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog));
                    }
                    break;
                case 2:
                    showBlockedConfirmation(new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog));
                    break;
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            e.getMessage();
            AppUtils.dismissLoading();
            finish();
        }
    };

    private GetFriendsQuery.Friend friend;
    private GetFriendUserProfileQuery.GetFriendUserProfile friendUserProfile;
    private String friendParticipantId;


    //endregion

    //region Life Cycle / Overrides

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {

            boolean friendAccepted = data.getBooleanExtra("FriendAccepted", false);
            if (friendAccepted) {
                runOnUiThread(FriendDetailActivity.this::onFriendAccepted);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        friendParticipantId = getIntent().getStringExtra("friendParticipantId");
        setContentView(R.layout.activity_social_friend_profile);

        // Get selected Friend object from intent
        String friendJson = getIntent().getStringExtra("friend");
        friend = new Gson().fromJson(friendJson, GetFriendsQuery.Friend.class);

        bindViews();
        populateProfile();
        setupListeners();
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //endregion

    //region Population/Upkeep Methods

    private void bindViews() {
        backButton = findViewById(R.id.back_button);
        searchView = findViewById(R.id.search_view);
        searchViewDivider = findViewById(R.id.search_view_divider);
        nudgeProgress = findViewById(R.id.nudgesit_progress);
        userNameText = findViewById(R.id.social_user_name_textview);
        profileImage = findViewById(R.id.profileImg);
        initialsText = findViewById(R.id.initials);
        friendsRecyclerView = findViewById(R.id.friends_friend_adapter_view);
        recyclerViewTitle = findViewById(R.id.recycler_view_title);
        friendActionImage = findViewById(R.id.friend_action_imageview);
        syncTimeText = findViewById(R.id.syncTimeTextView);
        greenDnaBarView = findViewById(R.id.greenDnaBarView);
        nestedScrollView = findViewById(R.id.nested);
        profileActionButton = findViewById(R.id.profileBtnClick);
        nudgeMatchLayout = findViewById(R.id.nudge_match);
        acceptDeclineLayout = findViewById(R.id.profileAcceptDeclineLayout);
        profileAcceptButton = findViewById(R.id.profileAccept);
        profileDeclineButton = findViewById(R.id.profileDecline);
        noNudgeMatchesLayout = findViewById(R.id.no_nudge_matches_view);

        // set defaults
        searchView.setVisibility(View.VISIBLE);
        searchViewDivider.setVisibility(View.VISIBLE);
        friendsRecyclerView.setVisibility(View.VISIBLE);

        // apply appropriate action buttons;
        updateFriendButtons(friend.status(), friend.match_status().name());
    }

    private void populateProfile() {
        String photoId, userName, bio;

        if (friend != null) {
            if (friend.user_type() == UserType.Celebrity) {
                // celebrity badge next to the name
                Drawable image = ContextCompat.getDrawable(getApplicationContext(), 2131231874);
                userNameText.setCompoundDrawablePadding(AppUtils.dpToPx(5, getApplicationContext()));
                userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, image, null);
            } else {
                userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

            photoId = friend.photoId();
            userName = friend.displayName();
            bio = friend.bio();

            nudgeProgress.setProgressDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.custom_progress_green_dna_bar));

            syncTimeText.setVisibility(View.VISIBLE);

            if (friend.greenDnaBarStatus() != null) {
                if (friend.greenDnaBarStatus().percentage() != null &&
                        friend.greenDnaBarStatus().percentage() >= 0) {


                    String timeStampToDisplay = AppUtils.formatSyncedTime(friend.greenDnaBarStatus().updatedAt());
                    syncTimeText.setText(timeStampToDisplay);

                    greenDnaBarView.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        nudgeProgress.setProgress(friend.greenDnaBarStatus().percentage(), true);
                    } else {
                        nudgeProgress.setProgress(friend.greenDnaBarStatus().percentage());
                    }

                } else if (friend.greenDnaBarStatus().percentage() != null &&
                        friend.greenDnaBarStatus().percentage() == -15) {

                    // Grey out the greenDNA bar and indicate that it's turned off
                    setGreenBarOff();

                } else {
                    greenDnaBarView.setVisibility(View.INVISIBLE);
                }
            } else {
                greenDnaBarView.setVisibility(View.INVISIBLE);
            }
        } else {
            userName = friendUserProfile.displayName();
            photoId = friendUserProfile.photoId();
            bio = friendUserProfile.bio();

            if (friendUserProfile.greenDnaBarStatus() != null
                    && friendUserProfile.greenDnaBarStatus().percentage() != null) {
                int percentage = friendUserProfile.greenDnaBarStatus().percentage();
                if (percentage < 0) {
                    if (percentage == -15) {
                        setGreenBarOff();
                    } else {
                        greenDnaBarView.setVisibility(View.INVISIBLE);
                    }

                } else {
                    String timeStampToDisplay = AppUtils.formatSyncedTime(friendUserProfile.greenDnaBarStatus().updatedAt());
                    syncTimeText.setText(timeStampToDisplay);
                    greenDnaBarView.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        nudgeProgress.setProgress(percentage, true);
                    } else {
                        nudgeProgress.setProgress(percentage);
                    }

                }
            } else {
                greenDnaBarView.setVisibility(View.INVISIBLE);
            }
        }

        final String mUserName = userName;
        TextView userDescriptionText = findViewById(R.id.social_user_description_textview);
        DNAServerManager.loadUserPhoto(this, photoId, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String photoId) {
                profileImage.post(() -> showPhoto(bitmap));
            }

            @Override
            public void onPhotoFailed() {
                profileImage.post(() -> showInitials(mUserName));
            }
        });
        userNameText.setText(userName);
        if (bio == null || bio.equals("no_bio_yet")) {
            userDescriptionText.setText("");
        } else {
            userDescriptionText.setText(bio);
        }

        greenDnaBarView.setOnClickListener(this::onGreenBarClicked);
    }

    private void setupListeners() {
        profileImage.setOnClickListener(this::onProfilePhotoClicked);
        backButton.setOnClickListener(this::onBackClicked);
        friendActionImage.setOnClickListener(this::onMoreClicked);

        if (friend == null || friend.match_values().size() == 0) {
            nudgeMatchLayout.setVisibility(View.INVISIBLE);
        } else {
            nudgeMatchLayout.setOnClickListener(this::onNudgeMatchClicked);
        }
    }

    private void setupFriendsList() {

        final FriendOfFriendAdapter.FriendOfFriendListener friendsListener = new FriendOfFriendAdapter.FriendOfFriendListener() {
            private void onSendMatchRequest(SwitchCompat greenDnaBarSwitch, GetFriendsQuery.Friend friend, BottomSheetDialog sendRequestDialog, View view) {
                InitNudgeMatchInput inputRequest = InitNudgeMatchInput.builder()
                        .participant_id(friend.participant_id())
                        .match_type("Virtual")
                        .isSharingGreenDnaBar(greenDnaBarSwitch.isChecked())
                        .build();
                actionPending = true;
                sendInitNudgeMatch(inputRequest);
                sendRequestDialog.dismiss();
            }

            @Override
            public void onAddFriend(GetFriendsQuery.Friend friend) {

                // Inflate dialog to start a NudgeMatch with read-only view
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }

                final BottomSheetDialog sendRequestDialog = new BottomSheetDialog(FriendDetailActivity.this);
                View sendRequestDialogView = getLayoutInflater().inflate(R.layout.popup_social_add_match_request, null);
                sendRequestDialog.setContentView(sendRequestDialogView);
                sendRequestDialog.show();
                TextView socialUserNameTextView = sendRequestDialogView.findViewById(R.id.social_user_name_textview);
                TextView socialUserDescriptionTextView = sendRequestDialogView.findViewById(R.id.social_user_description_textview);
                TextView sendMatchRequestTextView = sendRequestDialogView.findViewById(R.id.send_match_view);
                TextView cancelMatchRequestTextView = sendRequestDialogView.findViewById(R.id.cancel_match_view);
                TextView greenDnaBarAllowText = sendRequestDialogView.findViewById(R.id.greenDnaBarAllowText);
                SwitchCompat greenDnaBarSwitch = sendRequestDialogView.findViewById(R.id.switch1);

                socialUserNameTextView.setText(friend.displayName());
                socialUserDescriptionTextView.setText(socialUserDescriptionTextView.getText().toString().replace("{1}",friend.displayName()));

                greenDnaBarAllowText.setText(String.format(getResources().getString(R.string.allow_s_to_see_green_dna_bar_status), friend.displayName()));

                sendMatchRequestTextView.setOnClickListener(view -> onSendMatchRequest(greenDnaBarSwitch, friend, sendRequestDialog, view));
                cancelMatchRequestTextView.setOnClickListener(view -> sendRequestDialog.dismiss());


            }

            @Override
            public void onCancel(GetFriendsQuery.Friend friend) {
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }
                UpdateFriendInput updateInput = UpdateFriendInput.builder()
                        .participant_id(friend.participant_id())
                        .operation("Cancel")
                        .build();
                actionPending = true;
                sendUpdateFriend(updateInput);
            }

            @Override
            public void onDecline(GetFriendsQuery.Friend friend) {
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }
                UpdateFriendInput updateInput = UpdateFriendInput.builder()
                        .participant_id(friend.participant_id())
                        .operation("Reject")
                        .build();
                sendFriendUpdate(1, updateInput);
            }

            @Override
            public void onAccept(GetFriendsQuery.Friend friend) {
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }
                UpdateFriendInput updateInput = UpdateFriendInput.builder()
                        .participant_id(friend.participant_id())
                        .operation("Accept")
                        .build();
                sendFriendAction(1, updateInput);
            }

            @Override
            public void onUnblock(GetFriendsQuery.Friend friend) {
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }
                actionPending = true;
                blockFriend(friend);
            }

            @Override
            public void onSyncBand(GetFriendsQuery.Friend friend) {
                if (!AppUtils.isNetworkAvailable(FriendDetailActivity.this)) {
                    AppUtils.showNoInternetDialog(FriendDetailActivity.this);
                    return;
                }
            }
        };

        FriendOfFriendAdapter friendAdapter = new FriendOfFriendAdapter(this, friends, friendsListener);

        // Set up RecyclerView to show "FriendsOfFriends" (All friends by default)
        noNudgeMatchesLayout.setVisibility(View.GONE);
        friendsRecyclerView.setVisibility(View.VISIBLE);

        if (SocialRepository.friendPageNudgeMatches == 0) {

            noNudgeMatchesLayout.setVisibility(View.VISIBLE);
            friendsRecyclerView.setVisibility(View.GONE);
            recyclerViewTitle.setText(R.string.zero_matches);

        } else if (SocialRepository.friendPageNudgeMatches == 1) {
            recyclerViewTitle.setText(R.string.one_match);
        } else {
            recyclerViewTitle.setText(String.format("%d NudgeMatches", SocialRepository.friendPageNudgeMatches));
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        friendsRecyclerView.setLayoutManager(layoutManager);
        friendsRecyclerView.setAdapter(friendAdapter);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
    }

    private void setGreenBarOff() {
        greenDnaBarView.setVisibility(View.VISIBLE);
        syncTimeText.setVisibility(View.INVISIBLE);
        nudgeProgress.setProgressDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.custom_progress_gray_dna_bar_off));
    }

    private void loadProfilePhoto() {
        DNAServerManager.loadUserPhoto(this, friendUserProfile.photoId(), new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String photoId) {
                runOnUiThread(() -> showPhoto(bitmap));
            }

            @Override
            public void onPhotoFailed() {
                runOnUiThread(FriendDetailActivity.this::showInitials);
            }
        });
    }

    private void showInitials() {
        profileImage.setVisibility(View.GONE);
        initialsText.setVisibility(View.VISIBLE);
        initialsText.setText(AppUtils.getFirstTwoChars(friendUserProfile.displayName()));
    }

    private void showInitials(String userName) {
        profileImage.setVisibility(View.GONE);
        initialsText.setVisibility(View.VISIBLE);
        initialsText.setText(AppUtils.getFirstTwoChars(userName));
    }

    private void showPhoto(Bitmap bitmap) {
        profileImage.setImageBitmap(bitmap);
        profileImage.setVisibility(View.VISIBLE);
        initialsText.setVisibility(View.GONE);
    }

    private void updateFriendButtons(FriendshipStatus friendshipStatus, String matchStatus) {
        profileActionButton.setVisibility(View.VISIBLE);
        acceptDeclineLayout.setVisibility(View.GONE);

        if (friendshipStatus != null) {
            if (friendshipStatus == FriendshipStatus.Blocked) {
                profileActionButton.setText(R.string.unblock_user);
                profileActionButton.setOnClickListener(this::onUnblockClicked);
            } else {

                if (friendshipStatus == FriendshipStatus.Accepted) {
                    friendActionImage.setVisibility(View.VISIBLE);
                }

                if (matchStatus.equals("friend") || friendshipStatus == FriendshipStatus.Accepted) {
                    profileActionButton.setText(R.string.send_a_message);
                    profileActionButton.setOnClickListener(this::onMessageClicked);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    nudgeMatchLayout.setVisibility(View.VISIBLE);

                    if (SocialRepository.getInstance(this).getUserProfile2().user_type() == UserType.Normal && friend.user_type() == UserType.Celebrity) {
                        profileActionButton.setVisibility(View.GONE);
                    }
                } else if (matchStatus.equals("friendHasAccepted")) {
                    friendActionImage.setVisibility(View.VISIBLE);
                    profileActionButton.setText(R.string.sync_dnaBand);
                    profileActionButton.setOnClickListener(this::onSyncBandClicked);
                    nudgeMatchLayout.setVisibility(View.INVISIBLE);
                } else if ((matchStatus.equals("none") && (friendshipStatus == FriendshipStatus.Pending)) ||
                        matchStatus.equals("waitingToConfirm")) {
                    nudgeMatchLayout.setVisibility(View.INVISIBLE);
                    profileActionButton.setVisibility(View.GONE);
                    acceptDeclineLayout.setVisibility(View.VISIBLE);
                    profileAcceptButton.setOnClickListener(this::onAcceptClicked);
                    profileDeclineButton.setOnClickListener(this::onRejectClicked);
                } else if (matchStatus.equals("waitingSenderToConfirm")) {
                    nudgeMatchLayout.setVisibility(View.INVISIBLE);
                    profileActionButton.setTextColor(getResources().getColor(R.color.blueColorAccent));
                    profileActionButton.setBackgroundResource(R.drawable.rounded_corner_white_button_with_stroke);
                    profileActionButton.setTextAppearance(getApplicationContext(), R.style.social_button_white_with_stroke);
                    profileActionButton.setText(R.string.waiting_for_match_sync);

                    profileActionButton.setOnClickListener(null);
                } else {
                    nudgeMatchLayout.setVisibility(View.INVISIBLE);
                    profileActionButton.setTextColor(getResources().getColor(R.color.blueColorAccent));
                    profileActionButton.setBackgroundResource(R.drawable.rounded_corner_white_button_with_stroke);
                    profileActionButton.setTextAppearance(getApplicationContext(), R.style.social_button_white_with_stroke);
                    profileActionButton.setText(R.string.cancel_request);
                    profileActionButton.setOnClickListener(this::onCancelRequestClicked);
                }

            }
        } else {
            profileActionButton.setText(R.string.send_nudgematch_request);
            profileActionButton.setOnClickListener(this::onSendMatchRequestClicked);
            nudgeMatchLayout.setVisibility(View.INVISIBLE);
        }
    }

    //endregion

    //region Server Calls

    private void loadProfile() {
        ObdaLixApp.getAppSyncClient(this)
                .query(GetFriendUserProfileQuery.builder()
                        .participant_id(friendParticipantId)
                        .build())
                .responseFetcher(AppSyncResponseFetchers.NETWORK_FIRST)
                .enqueue(friendProfileCallback);
    }

    private void loadFriends() {
        if (friendUserProfile != null) {
            SocialRepository.getInstance(getApplicationContext()).searchFriends(friendParticipantId, friends, new SocialRepository.ResultCallback<ArrayList<GetFriendsQuery.Friend>>() {
                @Override
                public void onSuccess2(@NotNull ArrayList<GetFriendsQuery.Friend> friends) {
                    loadingMore = false;
                    FriendDetailActivity.this.friends = friends;
                    runOnUiThread(this::refreshViews);
                }

                @Override
                public void onFailure2(@NotNull Exception e) {
                    loadingMore = false;
                }

                private void refreshViews() {
                    setupFriendsList();
                    populateProfile();
                    loadProfilePhoto();
                }
            });
        }
    }

    private void reloadFriends() {
        actionPending = false;
        friends.clear();
        loadFriends();
    }

    private void sendUpdateFriend(UpdateFriendInput friendInput) {
        AppUtils.showLoading(this);
        ObdaLixApp.getAppSyncClient(this)
                .mutate(UpdateFriendMutation.builder()
                        .input(friendInput)
                        .build())
                .enqueue(updateFriendCallback);
    }

    private void sendUpdateUser(UpdateUserInput userUpdateInput) {
        AppUtils.showLoading(this);
        ObdaLixApp.getAppSyncClient(this)
                .mutate(UpdateUserMutation.builder()
                        .input(userUpdateInput)
                        .build())
                .enqueue(updateUserCallback);
    }

    private void sendInitNudgeMatch(InitNudgeMatchInput inputRequest) {
        AppUtils.showLoading(this);
        ObdaLixApp.getAppSyncClient(this)
                .mutate(InitNudgeMatchMutation.builder()
                        .input(inputRequest)
                        .build())
                .enqueue(initNudgeMatchCallback);
    }

    private void sendFriendAction(int type, UpdateFriendInput input) {
        AppUtils.showLoading(this);

        if (type == 0) {
            ObdaLixApp.getAppSyncClient(this)
                    .mutate(UpdateFriendMutation.builder()
                            .input(input)
                            .build())
                    .enqueue(refreshStatusCallback);
        } else if (type == 1) {
            ObdaLixApp.getAppSyncClient(this)
                    .mutate(UpdateFriendMutation.builder()
                            .input(input)
                            .build())
                    .enqueue(friendAcceptCallback);
        }
    }

    private void sendFriendUpdate(int type, UpdateFriendInput input) {
        AppUtils.showLoading(this);

        if (type == 0) {
            ObdaLixApp.getAppSyncClient(this)
                    .mutate(UpdateFriendMutation.builder()
                            .input(input)
                            .build())
                    .enqueue(friendRejectCallback);
        } else if (type == 1) {
            ObdaLixApp.getAppSyncClient(this)
                    .mutate(UpdateFriendMutation.builder()
                            .input(input)
                            .build())
                    .enqueue(friendUpdateCallback);
        }
    }

    //endregion

    //region Action Methods (On-Clicks, etc.)

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onMoreClicked(View view) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        final BottomSheetDialog socialFriendActionDialog = new BottomSheetDialog(this, R.style.customdialog);
        showMoreMenu(socialFriendActionDialog);
    }

    private void onScrollChanged(NestedScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView.getChildAt(scrollView.getChildCount() - 1) != null) {
            if (y >= (scrollView.getChildAt(scrollView.getChildCount() - 1).getMeasuredHeight() - scrollView.getMeasuredHeight()) && y > oldy) {

                //code to fetch more data for endless scrolling
                if (!loadingMore) {
                    loadingMore = true;
                    loadFriends();
                }
            }
        }
    }

    private void onNudgeMatchClicked(View view) {
        Intent intent = new Intent(this, NudgeMatchActivity.class);
        intent.putExtra("friend_id", friendParticipantId);
        startActivity(intent);
    }

    private void onGreenBarClicked(View view) {
        new MessageDialog(this)
                .setMessageResId(R.string.social_green_dnabar_message)
                .show();
    }

    private void onProfilePhotoClicked(View view) {
        Intent intent = new Intent(FriendDetailActivity.this, ProfilePictureActivity.class);
        intent.putExtra("PhotoID", friend.photoId());
        startActivity(intent);
    }

    private void onMessageClicked(View view) {
        openMessaging();
    }

    private void onUnblockClicked(View view) {
        blockFriend(friend);
    }

    private void onSyncBandClicked(View view) {
        openSyncBandScreen(friend);
    }

    private void onAcceptClicked(View view) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        UpdateFriendInput updateInput = UpdateFriendInput.builder()
                .participant_id(friend.participant_id())
                .operation("Accept")
                .build();
        sendFriendAction(0, updateInput);
    }

    private void onCancelRequestClicked(View view) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        UpdateFriendInput updateInput = UpdateFriendInput.builder()
                .participant_id(friend.participant_id())
                .operation("Cancel")
                .build();
        sendUpdateFriend(updateInput);
    }

    private void onSendMatchRequestClicked(View view) {
        showAddMatchDialog(friend);
    }

    private void onRejectClicked(View view) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        UpdateFriendInput updateInput = UpdateFriendInput.builder()
                .participant_id(friend.participant_id())
                .operation("Reject")
                .build();
        sendFriendUpdate(0, updateInput);
    }

    private void onRemoveConfirm(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();
        removeFriend();
    }

    private void onUnfriendDone(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();
        finishWithResult();
    }

    private void onBlockClicked(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();

        // Show block confirmation dialog
        final BottomSheetDialog blockUserDialog = new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog);
        showBlockDialog(blockUserDialog);
    }

    private void onConfirmBlock(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();
        blockUser();
    }

    private void onBlockedConfirmed(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();
        finishWithResult();
    }

    private void onReportClicked(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();

        // Show report dialog
        final BottomSheetDialog reportUserDialog = new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog);
        showReportDialog(reportUserDialog);
    }

    private void onReportSubmit(BottomSheetDialog alertDialog, EditText otherReason, View dialogView) {
        // Check for Other report message
        if (reportChoice == 0) {
            CognitoAuthHelper.showMessage(this, "Error", "You've gotta choose one");
        } else if (reportChoice == 1) {
            alertDialog.dismiss();
            reportSpam();
        } else if (reportChoice == 2) {
            alertDialog.dismiss();
            reportAsSpam();
        } else if (reportChoice == 3) {
            if (otherReason.getText().toString().equals("")) {
                CognitoAuthHelper.showMessage(this, "Error", "But what was the reason?");
            } else {
                alertDialog.dismiss();
                reportUser(otherReason.getText().toString());
            }
        }
    }

    private void onRemoveAfterReport(BottomSheetDialog alertDialog, View dialogView) {
        // Show unfriend confirmation dialog
        showRemoveDialog(new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog));
        alertDialog.dismiss();
    }

    private void onBlockAfterReport(BottomSheetDialog alertDialog, View dialogView) {
        // Show block confirmation dialog
        showBlockDialog(new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog));
        alertDialog.dismiss();
    }

    private void onSpamSelected(Button inappropriateButton, Button spamButton, Button anotherReasonButton, View view) {
        reportChoice = 2;
        inappropriateButton.setTextColor(getResources().getColor(R.color.text_gray));
        spamButton.setTextColor(getResources().getColor(R.color.white));
        anotherReasonButton.setTextColor(getResources().getColor(R.color.text_gray));

        inappropriateButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
        spamButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_red_button));
        anotherReasonButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
    }

    private void onOtherSelected(Button inappropriateButton, Button spamButton, Button anotherReasonButton, View view) {
        reportChoice = 3;
        inappropriateButton.setTextColor(getResources().getColor(R.color.text_gray));
        spamButton.setTextColor(getResources().getColor(R.color.text_gray));
        anotherReasonButton.setTextColor(getResources().getColor(R.color.white));

        inappropriateButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
        spamButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
        anotherReasonButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_red_button));
    }

    private void onInappropriateSelected(Button inappropriateButton, Button spamButton, Button anotherReasonButton, View view) {
        reportChoice = 1;
        inappropriateButton.setTextColor(getResources().getColor(R.color.white));
        spamButton.setTextColor(getResources().getColor(R.color.text_gray));
        anotherReasonButton.setTextColor(getResources().getColor(R.color.text_gray));

        inappropriateButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_red_button));
        spamButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
        anotherReasonButton.setBackground(getResources().getDrawable(R.drawable.social_rounded_corner_white_button_with_stroke));
    }

    private void onRemoveConfirmed(BottomSheetDialog alertDialog, View dialogView) {
        alertDialog.dismiss();
        final BottomSheetDialog unfriendUserDialog = new BottomSheetDialog(FriendDetailActivity.this, R.style.customdialog);
        showRemoveDialog(unfriendUserDialog);
    }

    private void onConfirmMatchRequest(SwitchCompat greenDnaBarSwitch, GetFriendsQuery.Friend friend, BottomSheetDialog sendRequestDialog, View view) {

        InitNudgeMatchInput inputRequest = InitNudgeMatchInput.builder()
                .isSharingGreenDnaBar(greenDnaBarSwitch.isChecked())
                .match_type("Virtual")
                .participant_id(friend.participant_id())
                .build();
        sendInitNudgeMatch(inputRequest);
        sendRequestDialog.dismiss();
        profileActionButton.setText(R.string.no_action_needed);
        profileActionButton.setOnClickListener(null);
    }

    private void onGreenBarToggled(CompoundButton buttonView, boolean isChecked) {
        HashMap<String, Boolean> map = PreferenceManager.getInstance().getTempGreenbarStatus();

        if (isChecked) {
            greenBarSetting = 1;
            // remember the choice in the temp greenbar status map
            map.put(friendParticipantId, true);

        } else {
            greenBarSetting = 0;
            map.put(friendParticipantId, false);
        }

        SocialRepository.getInstance(this).setGreenDnaBarSharing(isChecked, friend.participant_id(), new SocialRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess2(@NonNull Boolean aBoolean) {

            }

            @Override
            public void onFailure2(@NonNull Exception e) {
                runOnUiThread(() -> {
                    // server kept the previous value, so restore it locally
                    map.put(friendParticipantId, !isChecked);
                    greenBarSetting = isChecked ? 0 : 1;
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(FriendDetailActivity.this::onGreenBarToggled);
                    showError();
                });
            }
        });
    }

    //endregion

    //region Dialogs

    private void showMoreMenu(BottomSheetDialog socialFriendActionDialog) {
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.social_more_action_menu, null);



        TextView seeGreenDnaBarMessage = dialogView.findViewById(R.id.seeGreenDnaBarMessage);
        SwitchCompat viewGreenDnaBarSwitch = dialogView.findViewById(R.id.switchSeeGreenDnaBar);
        Button removeFriend = dialogView.findViewById(R.id.remove_profile);
        Button reportProfile = dialogView.findViewById(R.id.report_profile);
        Button blockProfile = dialogView.findViewById(R.id.block_profile);
        Button done = dialogView.findViewById(R.id.btn_done);

        seeGreenDnaBarMessage.setText(String.format(getString(R.string.see_green_dna_bar_status), friend.displayName()));

        // Update GreenBar Switch and variable
        if (friend.greenDnaBarStatus() != null) {
            if (greenBarSetting != -1) {
                if (greenBarSetting == 0) {
                    viewGreenDnaBarSwitch.setChecked(false);
                } else {
                    viewGreenDnaBarSwitch.setChecked(true);
                }
            } else {
                // Get setting from temp storage
                HashMap<String, Boolean> map = PreferenceManager.getInstance().getTempGreenbarStatus();

                // check for friend in temp map
                if (map.containsKey(friendParticipantId)) {
                    // use temp value
                    Set set = map.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        String participantId = (String) mapEntry.getKey();

                        if (participantId.equals(friendParticipantId)) {
                            boolean value = (boolean) mapEntry.getValue();
                            viewGreenDnaBarSwitch.setChecked(value);
                            break;
                        }
                    }
                } else {
                    // use actual status
                    viewGreenDnaBarSwitch.setChecked(!friend.greenDnaBarStatus().blocked());
                }

                if (viewGreenDnaBarSwitch.isChecked()) {
                    greenBarSetting = 1;
                } else {
                    greenBarSetting = 0;
                }
            }
        }
        viewGreenDnaBarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onGreenBarToggled(buttonView, isChecked));


        removeFriend.setOnClickListener(view -> onRemoveConfirmed(socialFriendActionDialog, view));
        reportProfile.setOnClickListener(view -> onReportClicked(socialFriendActionDialog, view));
        blockProfile.setOnClickListener(view -> onBlockClicked(socialFriendActionDialog, view));
        done.setOnClickListener(view -> socialFriendActionDialog.dismiss());

        socialFriendActionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        socialFriendActionDialog.setContentView(dialogView);
        socialFriendActionDialog.show();
    }

    private void showRemoveDialog(BottomSheetDialog alertDialog) {
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.remove_social_user, null);

        TextView removeText = dialogView.findViewById(R.id.remove_btn);
        TextView cancelText = dialogView.findViewById(R.id.cancel_btn);

        removeText.setOnClickListener(view -> onRemoveConfirm(alertDialog, view));
        cancelText.setOnClickListener(view -> alertDialog.dismiss());

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showUnfriendConfirmation(BottomSheetDialog alertDialog) {
        View dialogView = getLayoutInflater().inflate(R.layout.unfriend_confirmed, null);

        TextView unfriendMessageTextView = dialogView.findViewById(R.id.txtUserUnfriendText);
        TextView doneUpdateUnfriendTextView = dialogView.findViewById(R.id.done_btn);

        unfriendMessageTextView.setText(String.format(getString(R.string.user_has_been_unfriended), friend.displayName()));

        doneUpdateUnfriendTextView.setOnClickListener(view -> onUnfriendDone(alertDialog, view));

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showBlockDialog(BottomSheetDialog alertDialog) {
        View dialogView = getLayoutInflater().inflate(R.layout.block_social_user, null);

        TextView blockText = dialogView.findViewById(R.id.block_btn);
        TextView cancelText = dialogView.findViewById(R.id.cancel_btn);

        blockText.setOnClickListener(view -> onConfirmBlock(alertDialog, view));
        cancelText.setOnClickListener(view -> alertDialog.dismiss());

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showBlockedConfirmation(BottomSheetDialog alertDialog) {
        View dialogView = getLayoutInflater().inflate(R.layout.block_confirmed, null);

        TextView blockedMessageTextView = dialogView.findViewById(R.id.txtUserBlockedText);
        TextView doneUpdateBlockedTextView = dialogView.findViewById(R.id.done_btn);

        blockedMessageTextView.setText(String.format(getString(R.string.user_has_been_blocked), friend.displayName()));
        doneUpdateBlockedTextView.setOnClickListener(view -> onBlockedConfirmed(alertDialog, view));

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showReportDialog(BottomSheetDialog alertDialog) {
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.report_social_user, null);

        Button inappropriateText = dialogView.findViewById(R.id.inappropriate_btn);
        Button spamText = dialogView.findViewById(R.id.spam_btn);
        Button anotherReasonText = dialogView.findViewById(R.id.something_else_btn);
        EditText otherReasonEditText = dialogView.findViewById(R.id.something_else_et);

        TextView reportText = dialogView.findViewById(R.id.send_btn);
        ImageView closeImage = dialogView.findViewById(R.id.close_btn);

        closeImage.setOnClickListener(view -> alertDialog.dismiss());
        inappropriateText.setOnClickListener(view -> onInappropriateSelected(inappropriateText, spamText, anotherReasonText, view));
        spamText.setOnClickListener(view -> onSpamSelected(inappropriateText, spamText, anotherReasonText, view));
        anotherReasonText.setOnClickListener(view -> onOtherSelected(inappropriateText, spamText, anotherReasonText, view));
        reportText.setOnClickListener(view -> onReportSubmit(alertDialog, otherReasonEditText, view));

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showReportSentDialog(BottomSheetDialog alertDialog) {
        LayoutInflater inflater = getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.report_sent, null);

        Button removeText = dialogView.findViewById(R.id.remove_profile);
        Button blockText = dialogView.findViewById(R.id.block_profile);

        TextView reportSentText = dialogView.findViewById(R.id.done_btn);

        removeText.setOnClickListener(view -> onRemoveAfterReport(alertDialog, view));
        blockText.setOnClickListener(view -> onBlockAfterReport(alertDialog, view));
        reportSentText.setOnClickListener(view -> alertDialog.dismiss());

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setContentView(dialogView);
        alertDialog.show();
    }

    private void showAddMatchDialog(GetFriendsQuery.Friend friend) {
        // Inflate dialog to start a NudgeMatch with read-only view
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }

        final BottomSheetDialog sendRequestDialog = new BottomSheetDialog(this);
        View sendRequestDialogView = getLayoutInflater().inflate(R.layout.popup_social_add_match_request, null);
        sendRequestDialog.setContentView(sendRequestDialogView);
        sendRequestDialog.show();
        CircleImageView profileImage = sendRequestDialogView.findViewById(R.id.profileImg);
        TextView initialsTextView = sendRequestDialogView.findViewById(R.id.initials);
        TextView socialUserNameTextView = sendRequestDialogView.findViewById(R.id.social_user_name_textview);
        TextView socialUserDescriptionTextView = sendRequestDialogView.findViewById(R.id.social_user_description_textview);
        TextView sendMatchRequestTextView = sendRequestDialogView.findViewById(R.id.send_match_view);
        TextView cancelMatchRequestTextView = sendRequestDialogView.findViewById(R.id.cancel_match_view);
        TextView greenDnaBarAllowText = sendRequestDialogView.findViewById(R.id.greenDnaBarAllowText);
        SwitchCompat greenDnaBarSwitch = sendRequestDialogView.findViewById(R.id.switch1);

        socialUserNameTextView.setText(friend.displayName());
        socialUserDescriptionTextView.setText(socialUserDescriptionTextView.getText().toString().replace("{1}", friend.displayName()));

        greenDnaBarAllowText.setText(String.format(getResources().getString(R.string.allow_s_to_see_green_dna_bar_status), friend.displayName()));
        sendMatchRequestTextView.setOnClickListener(view -> onConfirmMatchRequest(greenDnaBarSwitch, friend, sendRequestDialog, view));
        cancelMatchRequestTextView.setOnClickListener(view -> sendRequestDialog.dismiss());

        // View profile photo from server
        DNAServerManager.loadUserPhoto(this, friend.photoId(), new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String photoID) {
                // Show the user photo;
                profileImage.post(() -> {
                    profileImage.setImageBitmap(bitmap);
                    profileImage.setVisibility(View.VISIBLE);
                    initialsTextView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onPhotoFailed() {

                // Show initials;
                profileImage.post(() -> {
                    profileImage.setVisibility(View.GONE);
                    initialsTextView.setVisibility(View.VISIBLE);
                    initialsTextView.setText(AppUtils.getFirstTwoChars(friend.displayName()));
                });
            }
        });
    }

    //endregion

    //region Extras

    private void openSyncBandScreen(GetFriendsQuery.Friend friend) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }

        if (friend.band_match_values() != null) {

            Intent intent = new Intent(this, AcceptMatchSyncBandActivity.class);
            intent.putExtra("participantId", friend.participant_id());

            for (GetFriendsQuery.Band_match_value value : friend.band_match_values()) {
                if (value != null) {
                    if (value.test_type() == TestType.Nutrition) {
                        try {
                            intent.putExtra("nutritionReport", Long.valueOf(value.match_value()));
                        } catch (Exception e) {

                        }

                    } else if (value.test_type() == TestType.Skincare) {
                        try {
                            intent.putExtra("skincareReport", Long.valueOf(value.match_value()));
                        } catch (Exception e) {
                        }
                    }
                }
            }

            intent.putExtra("shouldIndicateMatch", true);
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, "DNA Report not found", Toast.LENGTH_LONG).show();
        }
    }

    private void reportUser(String reason) {
        pendingOperation = 1;
        reportReason = ReportReason.spam.getValue();
        UpdateUserInput updateInput = UpdateUserInput.builder()
                .operation("Report")
                .participant_id(friendParticipantId)
                .username(friendUserProfile.username())
                .report_reason(reason)
                .build();
        sendUpdateUser(updateInput);
    }

    private void reportAsSpam() {
        pendingOperation = 1;
        reportReason = ReportReason.spam.getValue();
        UpdateUserInput updateInput = UpdateUserInput.builder()
                .operation("Report")
                .participant_id(friendParticipantId)
                .username(friendUserProfile.username())
                .report_reason(ReportReason.spam.getValue())
                .build();
        sendUpdateUser(updateInput);
    }

    private void reportSpam() {
        pendingOperation = 1;
        reportReason = ReportReason.spam.getValue();
        UpdateUserInput updateInput = UpdateUserInput.builder()
                .operation("Report")
                .participant_id(friendParticipantId)
                .username(friendUserProfile.username())
                .report_reason(ReportReason.dontWantToSeeThem.getValue())
                .build();
        sendUpdateUser(updateInput);
    }

    private void removeFriend() {
        pendingOperation = 0;
        UpdateUserInput updateInput = UpdateUserInput.builder()
                .operation("Remove")
                .participant_id(friendParticipantId)
                .username(friendUserProfile.username())
                .report_reason("")
                .build();
        sendUpdateUser(updateInput);

        if(SocialDatabaseHelper.findConversationByParticipant(friendParticipantId) != null){
            SocialDatabaseHelper.removeConversationsForParticipant(friendParticipantId);
        }

        SocialRepository.getInstance(this).setPendingFriendsNextToken(null);
        AddFriendActivity.clearFriendsCache();

    }

    private void blockUser() {
        pendingOperation = 2;
        UpdateUserInput updateInput = UpdateUserInput.builder()
                .operation("Block")
                .participant_id(friendParticipantId)
                .username(friendUserProfile.username())
                .report_reason("")
                .build();
        sendUpdateUser(updateInput);
    }

    private void onFriendAccepted() {
        updateFriendButtons(FriendshipStatus.Accepted,"");
    }

    private void blockFriend(GetFriendsQuery.Friend friend) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        SocialRepository.getInstance(this).unblockUser(friend.participant_id(), new SocialRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess2(@NonNull Boolean aBoolean) {
                if (actionPending) {
                    reloadFriends();
                } else {
                    runOnUiThread(() -> updateFriendButtons(null, ""));
                }
            }

            @Override
            public void onFailure2(@NonNull Exception e) {
                actionPending = false;
            }

        });
    }

    private void openMessaging() {
        GetConversationsOfUserQuery.Conversation conversation = SocialDatabaseHelper
                .findConversationByParticipant(friendParticipantId);

        if (friendUserProfile.greenDnaBarStatus() != null) {
            if (friendUserProfile.greenDnaBarStatus().percentage() != null) {
                greenBarPercentage = friendUserProfile.greenDnaBarStatus().percentage();
                // Get update string
                if (friendUserProfile.greenDnaBarStatus().updatedAt() != null) {
                    greenBarUpdatedAt = friendUserProfile.greenDnaBarStatus().updatedAt();
                }
            }
        }

        if (conversation != null) {
            // Open with existing conversation ID
            Intent intent = new Intent(this, MessagingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("sampleId", friendUserProfile.participant_id());
            intent.putExtra("cognitoId", friendUserProfile.cognito_id());
            intent.putExtra("friendName", friendUserProfile.displayName());
            intent.putExtra("greenBarPercentage", greenBarPercentage);
            intent.putExtra("greenBarUpdatedAt", greenBarUpdatedAt);
            intent.putExtra("conversationId", conversation.id());

            if (friendUserProfile.user_type() == UserType.Celebrity) {
                intent.putExtra("isCelebrity", true);
            }
            startActivity(intent);
        } else {
            // Need new conversation ID, request it.
            SocialRepository.getInstance(this).createConversation2(friendParticipantId, new SocialRepository.ResultCallback<String>() {
                @Override
                public void onSuccess2(@Nonnull String selectedConversationId) {
                    if (selectedConversationId == null) {
                        return;
                    }

                    runOnUiThread(() -> startMessaging(selectedConversationId));
                }

                private void startMessaging(String selectedConversationId) {
                    Intent intent = new Intent(FriendDetailActivity.this, MessagingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("sampleId", friendUserProfile.participant_id());
                    intent.putExtra("cognitoId", friendUserProfile.cognito_id());
                    intent.putExtra("friendName", friendUserProfile.displayName());
                    intent.putExtra("greenBarPercentage", greenBarPercentage);
                    intent.putExtra("greenBarUpdatedAt", greenBarUpdatedAt);
                    intent.putExtra("conversationId", selectedConversationId);

                    if (friendUserProfile.user_type() == UserType.Celebrity) {
                        intent.putExtra("isCelebrity", true);
                    }
                    startActivity(intent);
                }

                @Override
                public void onFailure2(@Nonnull Exception e) {
                    runOnUiThread(FriendDetailActivity.this::showError);
                }
            });
        }
    }

    private void showError() {
        AppUtils.showSimpleDialog(this, "Error", "Whoops…you might want to try that again", "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void finishWithResult() {
        if (getIntent().getParcelableExtra("finisher") != null) {
            ResultReceiver receiver = getIntent().getParcelableExtra("finisher");
            Bundle bundle = new Bundle();
            receiver.send(1, bundle);
        }

        finish();
    }

    //endregion
}

/*
 * Drives a social screen. It first picks a layout from stored preferences and the repository's
 * cached profile: deactivated, band not connected, age restriction, join the network, subscription
 * prompt, or the main message list. It then loads the user's profile, pending friend requests and
 * a paged conversation list through the SocialRepository singleton. Repository and GraphQL
 * callbacks hop to the UI thread before touching views. A message subscription, started after a
 * conversation load and cancelled in onStop, reloads the list when a message arrives. View fields
 * are bound in onViewCreated and must exist before updateNetworkUi runs from onResume; band sync
 * and profile-photo upload are coordinated alongside.
 */
package com.obdalix.android.features.social;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.facebook.rebound.SimpleSpringListener;

import com.amazonaws.amplify.generated.graphql.DeleteConversationMutation;
import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.amazonaws.amplify.generated.graphql.OnSendMessageSubscription;
import com.amazonaws.amplify.generated.graphql.type.DeleteConversationInput;
import com.amazonaws.amplify.generated.graphql.type.UserType;
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.lifestyle.SyncCallback;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.more.DisplayPersonalDetails;
import com.obdalix.android.features.social.customviews.BaseDialog;
import com.obdalix.android.features.social.customviews.DnaAnimationImageView;
import com.obdalix.android.features.social.customviews.MessageDialog;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.FileUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the pull-to-refresh listener so a swipe calls onRefresh. Also implements
 * SocialCallback, so onSyncClick can hand this instance to the lifestyle screen, which then
 * reports the sync outcome through onSuccess3 or onFailure3.
 */
public class SocialProfileFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, SocialCallback {
    /**
     * Static, so one adapter is shared by every instance. setupConversationList reuses it only
     * while this fragment's list already shows it, and onDestroy clears and nulls it only under
     * that same condition, so one instance being destroyed does not empty another's list. Several
     * paths check it for null to skip list updates once it has been released.
     */
    public static ConversationListAdapter conversationAdapter;

    // Storage Permissions variables
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // request codes handled in onActivityResult
    private static final int REQUEST_CHOOSE_PHOTO = 1;
    /**
     * Used as a key when the crop flow starts; the photo it crops is read from photoFile.
     */
    private static final int REQUEST_TAKE_PHOTO = 2;
    /**
     * Matched in onActivityResult, which decodes the cropped image, uploads it and updates the
     * avatar.
     */
    private static final int CROP_IMAGE_REQUEST = 203;
    /**
     * On an OK result this opens a system image chooser, whose pick comes back under
     * REQUEST_CHOOSE_PHOTO, so the two codes form one chain.
     */
    private static final int REQUEST_GET_SINGLE_FILE = 1001;
    /**
     * Only produces a log line when it comes back OK; nothing else depends on it.
     */
    private static final int REQUEST_READ_EXTERNAL_STORAGE_CODE = 1002;
    /**
     * Started by openPersonalDetails; an OK result reloads the profile picture, since details
     * edited there may include the photo.
     */
    private static final int PERSONAL_DETAILS_REQUEST = 1010;

    private Resources resources;
    private View rootView;
    // widget components
    private ConstraintLayout subscriptionLayout;
    private ConstraintLayout deactivatedLayout;
    private TextView supportEmailText;
    private PreferenceManager preferences;
    private GetUserProfileQuery.GetUserProfile userProfile;
    private View syncBandView;
    private TextView syncTimeText;
    private View greenDnaBarView;
    private View connectBandView;
    private ProgressBar progressBar;
    private TextView networkTitle;
    private TextView subscriptionTitle;
    private TextView subscriptionSubtitle;
    private ScrollView connectBandPlaceholder;
    private Button signUpButton;
    private TextView placeholderMessage;
    private LinearLayout socialMainLayout;
    private LinearLayout socialFeatureLayout;
    private RecyclerView friendsRecyclerView;
    private LinearLayout searchView;
    private View searchViewDivider;
    private TextView recyclerTitle;
    private ImageView addFriendImage;
    private ImageView hundredPercentImage;
    private SwipeRefreshLayout swipeContainer;
    private RelativeLayout comingSoonPlaceholder;
    private ImageView profileCameraButton;
    private TextView descriptionText;
    private CircleImageView profileImage;
    private TextView initialsText;
    private TextView syncButton;
    private TextView syncCancelText;
    private DnaAnimationImageView syncBandLoader;
    private DnaAnimationImageView footerAnimation;
    /**
     * True from onSyncClick until onSuccess3 or onFailure3 resets it. While it is true, onPause
     * cancels the running sync.
     */
    private boolean syncing;
    private ImageView removeNudgeButton;
    private TextView addMeToNetworkText;
    private TextView noMessagesText;

    /**
     * Re-entry guard for onJoinNetworkClick, so repeated taps create only one createUserProfile
     * request. Both callbacks clear it on the repository's callback thread, not the UI thread.
     */
    private boolean loadingProfile;
    private View renewSubscriptionView;
    /**
     * Holds SystemClock.elapsedRealtime() in milliseconds from the last accepted band-setup tap;
     * onSyncBandClick compares against it with a 1000 ms window.
     */
    private long lastClickTime = 0;

    // formatting string for price
    private String priceFormat = "£#.##";
    private String tag = SocialProfileFragment.class.getSimpleName();

    /**
     * Non-null only while a message subscription is live. subscribeToMessages creates one only
     * when this is null, and onStop cancels it and nulls it, so the next conversation load
     * subscribes again.
     */
    private AppSyncSubscriptionCall<OnSendMessageSubscription.Data> subscriptionCall = null;
    private LinearLayout profileImageLayout;
    private Uri photoUri = null;
    private File photoFile = null;
    private ConstraintLayout newReportLayout;
    /**
     * True while a conversation request is in flight. The scroll listener will not request another
     * page while it is set, and both load callbacks clear it.
     */
    private boolean loadingConversations;

    /**
     * A dialog waiting for the screen to settle. Whichever updateNetworkUi branch or conversation
     * load reaches it first shows it once and nulls it, so it cannot appear twice.
     */
    private BaseDialog pendingOverlay;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * per-instance values go through the arguments bundle in newInstance.
     */
    public SocialProfileFragment() {
        loadingConversations = false;
    }

    /**
     * Stores the caller's value under "base_fragment" in the arguments bundle. Unlike a
     * constructor field, the bundle is restored when the framework recreates the fragment.
     */
    public static SocialProfileFragment newInstance(int baseFragment) {
        Bundle args = new Bundle();
        args.putInt("base_fragment", baseFragment);
        SocialProfileFragment fragment = new SocialProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives each message pushed to the owner's conversations. Responses without data and all
     * failures are ignored. A message with data ends in refreshConversations, which reloads the
     * first page rather than inserting the single message.
     */
    private final AppSyncSubscriptionCall.Callback<OnSendMessageSubscription.Data> subscriptionCallback = new AppSyncSubscriptionCall.Callback<OnSendMessageSubscription.Data>() {
        @Override
        public void onResponse(@Nonnull final Response<OnSendMessageSubscription.Data> response) {
            if (response.data() != null) {
                // The null check here is what lets handleResponse dereference data() without a
                // further check.
                ThreadUtils.runOnUiThread(() -> handleResponse(response));
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
        }

        @Override
        public void onCompleted() {
        }

        private void handleResponse(final Response<OnSendMessageSubscription.Data> response) {
            onMessageReceived(response.data().onSendMessage());
        }
    };

    /**
     * The list behind the conversation adapter. bindViews creates it empty, each successful load
     * replaces the reference with the result list, and removeConversation edits it in place.
     */
    ArrayList<GetConversationsOfUserQuery.Conversation> conversations;

    /**
     * Relies on the loading spinner the trash dialog has already shown. The offline path dismisses
     * that spinner itself; the online path leaves dismissal to deleteCallback, which gets the
     * mutation result keyed by the conversation id.
     */
    private void deleteConversation3(GetConversationsOfUserQuery.Conversation conversation) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.dismissLoading();
            AppUtils.showNoInternetDialog(getActivity());
            return;
        }

        DeleteConversationInput input = DeleteConversationInput.builder()
                .conversation_id(conversation.id())
                .build();
        ObdaLixApp.getAppSyncClient(getActivity()).mutate(DeleteConversationMutation.builder().input(input).build()).enqueue(deleteCallback);
    }

    /**
     * A network failure, a response without data, or data without a deleteConversation entry all
     * dismiss the spinner and show a toast. Only a confirmed deletion removes a row, and it uses
     * the id the server returns, not the one sent.
     */
    private final GraphQLCall.Callback<DeleteConversationMutation.Data> deleteCallback = new GraphQLCall.Callback<DeleteConversationMutation.Data>() {
        @Override
        public void onFailure(@Nonnull ApolloException e) {
            ThreadUtils.runOnUiThread(() -> onDeleteFailed());
        }

        @Override
        public void onResponse(@Nonnull Response<DeleteConversationMutation.Data> response) {
            if (response.data() != null) {
                ThreadUtils.runOnUiThread(() -> handleResponse(response));
            } else {
                ThreadUtils.runOnUiThread(() -> onDeleteFailed());
            }
        }

        private void handleResponse(Response<DeleteConversationMutation.Data> response) {
            if (response.data().deleteConversation() != null) {
                removeConversation(response.data().deleteConversation().conversation_id());
            } else {
                onDeleteFailed();
            }
        }

        private void onDeleteFailed() {
            AppUtils.dismissLoading();
            showSomethingWentWrong();
        }
    };

    /**
     * Inflates only once and then hands back the same root view, so views bound by bindViews stay
     * valid across later calls. The inflater parameter keeps the name icicle.
     */
    @Override
    public View onCreateView(LayoutInflater icicle, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = icicle.inflate(R.layout.activity_social_profile, container, false);
        }
        return rootView;
    }


    /**
     * The identity check ensures only the instance whose list shows the shared adapter releases
     * it. Any exception thrown while clearing, such as conversations still being null because
     * bindViews never ran, is ignored so the adapter is still nulled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (conversationAdapter != null && friendsRecyclerView != null && friendsRecyclerView.getAdapter() == conversationAdapter) {
            try {
                conversationAdapter.getConversations().clear();
                conversations.clear();
            } catch (Exception ignored) {
            }
            conversationAdapter = null;
        }
    }

    /**
     * Guards against callbacks that arrive after the fragment has detached, when getActivity()
     * returns null and a toast cannot be shown.
     */
    private void showSomethingWentWrong() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A sync started from this screen is cancelled on the lifestyle screen when this screen
     * pauses. onSuccess3 then resets the sync controls and the syncing flag. Nothing is cancelled
     * unless the registered feature is a LifestyleFragment.
     */
    @Override
    public void onPause() {
        if (syncing) {
            SyncCallback syncFeature = SocialRepository.getInstance(getActivity()).getLifestyleFeature();
            if (syncFeature != null) {
                if (syncFeature instanceof LifestyleFragment) {
                    ((LifestyleFragment) syncFeature).onSyncClickCancel(null);
                    onSuccess3();
                }
            }
        }
        super.onPause();
    }

    /**
     * Each resume refreshes pending friends with no callback and rebuilds the layout through
     * updateNetworkUi. On the subscribed path that also refetches the profile and sets up the list
     * again. A deactivated account hides the main layout and selects tab 3 on the home screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (PreferenceManager.getInstance().isNudgeSocialAvailable()) {
            SocialRepository.getInstance(getActivity()).loadFriends(null);

            updateNetworkUi();
            FirebaseMessageService.resetNotificationGroup();

            if (preferences.deactivatedFromNudgeNetwork()) {
                socialMainLayout.setVisibility(View.GONE);
                deactivatedLayout.setVisibility(View.VISIBLE);
                HomeActivity.selectTab(3);
            } else {
                deactivatedLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancelling here stops message pushes while the screen is not visible. Nulling the field lets
     * subscribeToMessages create a fresh subscription after the next load.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (subscriptionCall != null) {
            subscriptionCall.cancel();
            subscriptionCall = null;
        }
    }

    /**
     * Order matters here. preferences and resources must be set before bindViews, which reads
     * resources for the refresh colours, and bindViews must run before bindClickListeners and
     * loadProfilePicture, which dereference the bound fields.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        preferences = PreferenceManager.getInstance();
        resources = getActivity().getResources();

        // The flag is written true just before it is read, so the block below runs on every view
        // creation.
        preferences.setIsNudgeSocialAvailable(true);

        if (preferences.isNudgeSocialAvailable()) {
            bindViews();
            comingSoonPlaceholder.setVisibility(View.GONE);
            socialFeatureLayout.setVisibility(View.VISIBLE);

            bindClickListeners();
            loadProfilePicture();

            SocialRepository.getInstance(getActivity()).registerPushToken();
            // check for notifications
            SharedPreferences prefs = getActivity().getSharedPreferences("PushNotification", Context.MODE_PRIVATE);
            // The push flag is cleared before the click is simulated, so a match-request
            // notification opens the add-friend screen only once rather than on every later view
            // creation.
            if (prefs.getBoolean("isMatchRequestPush", false)) {
                prefs.edit().putBoolean("isMatchRequestPush", false).apply();
                addFriendImage.performClick();
            }
        }
    }

    /**
     * getView() and rootView are the same view here, because onCreateView returns rootView. Both
     * are used interchangeably for lookups. conversations is reset to a new empty list on each
     * call, so the next load counts as an initial load.
     */
    private void bindViews() {
        // Connect your band
        connectBandView = getView().findViewById(R.id.app_bar_connectaband);
        connectBandPlaceholder = (ScrollView) getView().findViewById(R.id.social_connect_band_placeholder);
        // main layout
        socialMainLayout = (LinearLayout) getView().findViewById(R.id.socialMainLayout);
        // social feature layout
        socialFeatureLayout = (LinearLayout) getView().findViewById(R.id.social_feature_layout);
        newReportLayout = getView().findViewById(R.id.app_bar_new_report);
        syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);

        searchView = rootView.findViewById(R.id.search_view);
        placeholderMessage = (TextView) rootView.findViewById(R.id.placeHolderMessage);
        addMeToNetworkText = (TextView) rootView.findViewById(R.id.add_me_to_nudge_network);
        searchViewDivider = rootView.findViewById(R.id.search_view_divider);
        removeNudgeButton = rootView.findViewById(R.id.actionRemoveNudgeNetwork);
        profileImageLayout = rootView.findViewById(R.id.profile_image_layout);
        profileImage = rootView.findViewById(R.id.profileImg);
        noMessagesText = rootView.findViewById(R.id.txtNoMessages);
        initialsText = rootView.findViewById(R.id.initials);
        friendsRecyclerView = (RecyclerView) rootView.findViewById(R.id.friends_friend_adapter_view);
        recyclerTitle = (TextView) rootView.findViewById(R.id.recycler_view_title);
        addFriendImage = (ImageView) rootView.findViewById(R.id.add_friend_imageview);
        profileCameraButton = rootView.findViewById(R.id.profileCamera);
        descriptionText = rootView.findViewById(R.id.social_user_description_textview);
        syncCancelText = rootView.findViewById(R.id.syncCancel);

        searchView.setVisibility(View.VISIBLE);
        searchViewDivider.setVisibility(View.VISIBLE);
        recyclerTitle.setText(getString(R.string.messages));

        friendsRecyclerView.setVisibility(View.VISIBLE);
        conversations = new ArrayList<>();

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // Registers this fragment so a pull-down gesture calls onRefresh; the two colour calls
        // style the spinner's arrow and background.
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeColors(resources.getColor(R.color.white));
        swipeContainer.setProgressBackgroundColorSchemeColor(resources.getColor(R.color.blueColorAccent));

        progressBar = (ProgressBar) rootView.findViewById(R.id.nudgesit_progress);
        greenDnaBarView = rootView.findViewById(R.id.greenDnaBarView);
        syncTimeText = rootView.findViewById(R.id.syncTimeTextView);
        syncBandView = rootView.findViewById(R.id.syncBandView);
        syncBandLoader = rootView.findViewById(R.id.syncBandLoader);
        footerAnimation = rootView.findViewById(R.id.footerAnimationView);

        // Footer loader stays hidden until more conversations load
        footerAnimation.setVisibility(View.GONE);

        networkTitle = (TextView) rootView.findViewById(R.id.txtNetworkTitle);
        subscriptionLayout = (ConstraintLayout) rootView.findViewById(R.id.layoutSubscription);
        deactivatedLayout = (ConstraintLayout) rootView.findViewById(R.id.layoutAccountDeactivated);
        supportEmailText = (TextView) rootView.findViewById(R.id.txtAccountDeactivateSupportEmail);
        subscriptionSubtitle = (TextView) rootView.findViewById(R.id.txtSubscriptionSubtitle);
        subscriptionTitle = (TextView) rootView.findViewById(R.id.txtSubscriptionTitle);
        signUpButton = (Button) rootView.findViewById(R.id.btnSubscriptionSignUp);
        renewSubscriptionView = rootView.findViewById(R.id.app_bar_renew_subscription);
        comingSoonPlaceholder = (RelativeLayout) rootView.findViewById(R.id.social_coming_soon_placeholder);

        // Both targets live on banners rather than the main layout, so they are wired here instead
        // of in bindClickListeners, which only runs on the social path.
        supportEmailText.setOnClickListener(this::onSupportEmailClick);
        ((TextView)newReportLayout.findViewById(R.id.updateDnaBand)).setOnClickListener(this::onUpdateBandClick);
    }

    /**
     * One shared listener instance opens personal details. bindClickListeners attaches it to the
     * camera button, bio text and initials, and bindProfile attaches it to the name text.
     */
    View.OnClickListener onProfileClickListener = this::onProfileClick;
    View.OnClickListener onPerfectMatchClickListener = this::onPerfectMatchClick;

    /**
     * Must run after bindViews. Every listener here dereferences a field that bindViews sets, so
     * calling it earlier throws a NullPointerException.
     */
    private void bindClickListeners() {
        profileImage.setOnClickListener(this::onPhotoClick);
        syncBandView.setOnClickListener(this::onSyncClick);
        syncCancelText.setOnClickListener(this::onSyncCancelClick);
        addMeToNetworkText.setOnClickListener(this::onJoinNetworkClick);
        addFriendImage.setOnClickListener(this::onAddFriendClick);
        rootView.findViewById(R.id.search_button).setOnClickListener(this::onSearchClick);
        syncButton.setOnClickListener(this::onSyncBandClick);
        profileCameraButton.setOnClickListener(onProfileClickListener);
        descriptionText.setOnClickListener(onProfileClickListener);
        initialsText.setOnClickListener(onProfileClickListener);
        removeNudgeButton.setOnClickListener(this::onRemoveNudgeClick);
        greenDnaBarView.setOnClickListener(this::onGreenBarClick);
    }

    /**
     * Replaced on every setupConversationList call. The scroll listener reads it at event time, so
     * it always measures the current list.
     */
    RecyclerView.LayoutManager layoutManager;
    private RecyclerView.OnScrollListener conversationScrollListener;

    /**
     * Runs from updateNetworkUi on each resume of a subscribed user. The adapter is reused when it
     * is already attached to this list. The old scroll listener is removed before a new one is
     * added, so paging fires once per fling instead of once per earlier call.
     */
    private void setupConversationList() {
        if (conversationAdapter == null || friendsRecyclerView.getAdapter() != conversationAdapter) {
            conversationAdapter = new ConversationListAdapter(getActivity(), conversations, new ConversationListAdapter.ConversationActionListener() {
                @Override
                public void onConversationSelected(GetConversationsOfUserQuery.Conversation conversation, GetFriendsQuery.Friend friend) {
                    try {
                        Intent intent = new Intent(getActivity(), MessagingActivity.class);

                        // -1 tells the messaging screen there is no percentage, and is sent when
                        // either the green-bar status or its percentage is missing.
                        int greenBarPercentage = -1;
                        if (conversation.greenDnaBarStatus() != null) {
                            if (conversation.greenDnaBarStatus().percentage() != null) {
                                greenBarPercentage = conversation.greenDnaBarStatus().percentage();
                            }
                        }

                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("sampleId", conversation.participant_id());

                        // A conversation can be opened without a matching friend record; an empty
                        // cognitoId is sent in that case rather than leaving the extra out.
                        if (friend == null) {
                            intent.putExtra("cognitoId", "");
                        } else {
                            intent.putExtra("cognitoId", friend.cognito_id());
                        }

                        intent.putExtra("friendName", conversation.displayName());
                        intent.putExtra("conversationId", conversation.id());
                        if (conversation.user_type() == UserType.Celebrity) {
                            intent.putExtra("isCelebrity", true);
                        }
                        // The update time falls back to an empty string when the status or its
                        // time is missing, so the extra is always present.
                        intent.putExtra("greenBarUpdatedAt", conversation.greenDnaBarStatus() != null && conversation.greenDnaBarStatus().updatedAt() != null ? conversation.greenDnaBarStatus().updatedAt() : "");
                        intent.putExtra("greenBarPercentage", greenBarPercentage);
                        intent.putExtra("userStatus", conversation.user_status().name());
                        getActivity().startActivity(intent);

                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onTrashClicked(final GetConversationsOfUserQuery.Conversation conversation) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle("");
                    builder.setMessage("Are you sure? It'll be gone forever?");
                    builder.setPositiveButton(R.string.delete, (dialog, which) -> {
                        AppUtils.showLoading(getActivity());
                        deleteConversation3(conversation);
                    });
                    builder.setNegativeButton(R.string.cancel_lowercase, null);
                    final AlertDialog ad = builder.create();

                    ad.show();


                }
            });
        }

        layoutManager = new LinearLayoutManager(getActivity());
        friendsRecyclerView.setLayoutManager(layoutManager);
        friendsRecyclerView.setAdapter(conversationAdapter);
        if (conversationScrollListener != null) {
            friendsRecyclerView.removeOnScrollListener(conversationScrollListener);
        }
        conversationScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging is checked only when a fling starts settling, not on idle or drag events.
                // Example: 10 items, the first visible at position 4 and 6 on screen gives 6 + 4 =
                // 10, which is at least 10, so the next page loads. The check on pastVisibleItems
                // rejects the -1 the layout manager returns when nothing is laid out.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (!loadingConversations) {
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int pastVisibleItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                        if (visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0) {
                            loadMoreConversations();
                        }
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        };
        friendsRecyclerView.addOnScrollListener(conversationScrollListener);


    }

    /**
     * Requires userProfile to be non-null. It runs only from fetchUserProfile's success path after
     * a non-null profile has been stored. The match line reads count then total, for example "3 of
     * 5", and the sync bar is refreshed at the end.
     */
    private void bindProfile() {
        // Display user's profile details
        // user's name
        TextView userNameText = (TextView) rootView.findViewById(R.id.social_user_name_textview);
        userNameText.setOnClickListener(onProfileClickListener);

        TextView hundredPercentText = (TextView) rootView.findViewById(R.id.hundred_percentage_text);
        hundredPercentImage = (ImageView) rootView.findViewById(R.id.hundred_percentage_image);
        hundredPercentImage.setOnClickListener(onPerfectMatchClickListener);
        hundredPercentText.setOnClickListener(onPerfectMatchClickListener);


        // hundred percentage text
        hundredPercentText.setText(userProfile.p100MatchCount() + " of " + userProfile.p100MatchTotal());

        // hundred percentage status
        updateMatchIcon();

        // A celebrity badge goes after the name with 5 dp padding. The else branch clears compound
        // drawables, so rebinding a profile whose type changed removes the badge.
        if (userProfile.user_type() == UserType.Celebrity) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_celebrity_icon_cs);
            userNameText.setCompoundDrawablePadding(AppUtils.dpToPx(5.0F, getContext()));
            userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
        userNameText.setText(userProfile.displayName());

        // Set to the placeholder blue first. Only a non-empty real bio switches the text to black
        // below, so every placeholder case keeps the blue.
        descriptionText.setTextColor(resources.getColor(R.color.social_blue_text));

        // A null bio, the marker "no_bio_yet", and a bio that is blank after trimming all show the
        // same placeholder prompt.
        if (userProfile.bio() == null || userProfile.bio().equals("no_bio_yet")) {
            descriptionText.setText(resources.getString(R.string.enter_short_bio_here));
        } else {
            String bioText = userProfile.bio().trim();
            if (bioText.length() > 0) {
                descriptionText.setTextColor(Color.BLACK);
                descriptionText.setText(bioText);
            } else {
                descriptionText.setText(resources.getString(R.string.enter_short_bio_here));
            }
        }

        updateSyncProgress();
    }

    // Picks the icon for whether all perfect matches are done and whether there are any
    private void updateMatchIcon() {
        // Picks one of four images from two tests: whether any matches remain (total minus count)
        // and whether any were made. Total 5, count 5 gives the first; total 0, count 0 gives the
        // second; total 5, count 2 gives the third; total 5, count 0 gives the fourth.
        if (userProfile.p100MatchTotal() - userProfile.p100MatchCount() == 0) {
            if (userProfile.p100MatchCount() > 0) {
                hundredPercentImage.setImageResource(2131231710);
            } else {
                hundredPercentImage.setImageResource(2131231708);
            }
        } else if (userProfile.p100MatchCount() > 0) {
            hundredPercentImage.setImageResource(2131231711);
        } else {
            hundredPercentImage.setImageResource(2131231709);
        }
    }

    /**
     * Each call creates a new Rebound spring system and spring. Overshoot clamping keeps the
     * spring value from passing the end value 1.0.
     */
    private void animateProfileImage() {
        com.facebook.rebound.Spring springAnimation = com.facebook.rebound.SpringSystem.create().createSpring();
        springAnimation.setOvershootClampingEnabled(true);

        // Start stretched horizontally
        profileImageLayout.setScaleX(2.5F);

        // Add listener to animate the scale property
        springAnimation.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(com.facebook.rebound.Spring spring) {
                // Scale is 1 minus one tenth of the spring value. At value 0.5 that gives 0.95,
                // and at the end value 1.0 it gives 0.9, so the layout settles slightly smaller
                // than its natural size. The first update also replaces the 2.5 horizontal stretch
                // set above.
                float mScale = 1.0F - (float) spring.getCurrentValue() * 0.1F;
                profileImageLayout.setScaleX(mScale);
                profileImageLayout.setScaleY(mScale);
            }
        });

        springAnimation.setVelocity(0.1F);

        springAnimation.setEndValue(1.0);
    }

    /**
     * Uses startActivityForResult on the fragment, so an OK result comes back to onActivityResult
     * under PERSONAL_DETAILS_REQUEST.
     */
    private void openPersonalDetails() {
        Intent intent = new Intent(getContext(), DisplayPersonalDetails.class);
        startActivityForResult(intent, PERSONAL_DETAILS_REQUEST);
    }

    /**
     * The spinner is turned off by the conversation load callbacks after a successful profile
     * fetch, or by the profile failure path.
     */
    @Override
    public void onRefresh() {
        swipeContainer.setRefreshing(true);

        fetchUserProfile();
    }

    /**
     * Resets the sync controls to idle and clears syncing. onPause and onSyncCancelClick reuse it
     * after a cancel, not only after a successful sync.
     */
    @Override
    public void onSuccess3() {
        syncCancelText.setVisibility(View.GONE);
        syncBandLoader.setVisibility(View.GONE);
        syncBandLoader.hideSpinner();
        syncBandView.setVisibility(View.VISIBLE);
        syncing = false;
    }

    /**
     * Besides resetting the sync controls like onSuccess3, this refetches the profile and asks the
     * repository to update the green DNA bar from the lifestyle screen.
     */
    @Override
    public void onFailure3() {
        syncCancelText.setVisibility(View.GONE);
        syncBandLoader.setVisibility(View.GONE);
        syncBandLoader.hideSpinner();
        syncBandView.setVisibility(View.VISIBLE);

        fetchUserProfile();

        syncing = false;

        SocialRepository.getInstance(getActivity()).updateGreenDnaBarFromLifestyle();
    }


    /**
     * Skipped once the shared adapter has been released. With loadMore false and a non-empty list,
     * loadConversations takes its reload branch with no filter.
     */
    private void refreshConversations() {
        if (conversationAdapter != null) {
            loadConversations(null, false);
        }
    }

    /**
     * The friends callback may arrive on a background thread, and the badge update touches views,
     * so it is posted to the UI thread.
     */
    private void onFriendsLoaded(GetFriendsQuery.GetFriends response) {
        ThreadUtils.runOnUiThread(() -> updateFriendsBadge(response));
    }

    /**
     * Shows the no-messages text instead of the list whenever conversations is empty.
     */
    private void updateEmptyState() {
        if (conversations.size() > 0) {
            noMessagesText.setVisibility(View.GONE);
            friendsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noMessagesText.setVisibility(View.VISIBLE);
            friendsRecyclerView.setVisibility(View.GONE);
        }
    }

    private void onProfileClick(View view) {
        openPersonalDetails();
    }

    private void onPerfectMatchClick(View view) {
        new MessageDialog(getActivity())
                .setMessageResId(R.string.perfect_match_message)
                .show();
    }

    /**
     * The adapter is rebuilt only when removal changed the count; an unknown id leaves the rows as
     * they are. The loading spinner from the delete dialog is dismissed on both paths.
     */
    private void onConversationRemoved(int before, int after) {
        if (before != after) {
            if (conversationAdapter != null) {
                    conversationAdapter.getConversations().clear();
                conversationAdapter.prependConversations(conversations);
                conversationAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }
        AppUtils.dismissLoading();
    }

    /**
     * The removed flag is written before the UI hop, so updateNetworkUi reads it as true and shows
     * the join placeholder. On failure only the sheet closes and no flag changes.
     */
    private void removeFromNetwork(final BottomSheetDialog dialog, View view) {
        SocialRepository.getInstance(getContext()).deleteUserProfile(new SocialRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess2(@NotNull Boolean response) {
                PreferenceManager.getInstance().setRemovedFromNudgeNetwork(true);
                ThreadUtils.runOnUiThread(() -> dismissSheet(dialog));
            }

            private void dismissSheet(BottomSheetDialog dialog) {
                addMeToNetworkText.setVisibility(View.VISIBLE);
                updateNetworkUi();
                dialog.dismiss();
            }

            @Override
            public void onFailure2(@NotNull Exception exception) {
                ThreadUtils.runOnUiThread(dialog::dismiss);
            }
        });
    }

    /**
     * Second step of removal. The confirmation sheet is shown before the first sheet is dismissed,
     * and Continue there is what calls removeFromNetwork.
     */
    private void showRemoveConfirmation(BottomSheetDialog parentDialog, View view) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext());

        View v = getLayoutInflater().inflate(R.layout.popup_social_remove_from_nudge_network_part2, null);
        bottomSheet.setContentView(v);
        bottomSheet.show();

        parentDialog.dismiss();

        TextView continueButton = (TextView) v.findViewById(R.id.confirm_nudgenetwork_removal);
        TextView cancelButton = (TextView) v.findViewById(R.id.cancel__nudgenetwork_removal);

        continueButton.setOnClickListener(v1 -> removeFromNetwork(bottomSheet, v1));
        cancelButton.setOnClickListener(v12 -> bottomSheet.dismiss());
    }

    private void onGreenBarClick(View view) {
        new MessageDialog(getActivity())
                .setMessageResId(R.string.social_green_dnabar_message)
                .show();
    }

    /**
     * Passes the owner's picture id so the next screen can show the same photo.
     */
    private void onPhotoClick(View view) {
        Intent intent = new Intent(getActivity(), ProfilePictureActivity.class);
        intent.putExtra("PhotoID", CognitoAuthHelper.getOwnerUser().pictureId);
        startActivity(intent);
    }

    /**
     * Does nothing unless a lifestyle feature is registered with the repository. This fragment is
     * registered as the result listener before the sync starts, so the outcome reaches onSuccess3
     * or onFailure3. syncing is then set so onPause can cancel the sync.
     */
    private void onSyncClick(View view) {
        SocialRepository repository = SocialRepository.getInstance(getActivity());

        SyncCallback callback = repository.getLifestyleFeature();

        if (callback != null) {
            syncBandView.setVisibility(View.GONE);
            syncCancelText.setVisibility(View.VISIBLE);
            syncBandLoader.showSpinner();

            callback.onSyncResult(this);
            callback.onSyncClick(null);

            syncing = true;
        }
    }

    /**
     * Cancels on the lifestyle screen, then reuses onSuccess3 to restore the idle controls and
     * clear syncing.
     */
    private void onSyncCancelClick(View view) {
        SocialRepository repository = SocialRepository.getInstance(getActivity());
        SyncCallback callback = repository.getLifestyleFeature();

        if (callback != null) {
            callback.onSyncClickCancel(null);
            onSuccess3();
        }
    }

    /**
     * Offline taps show a dialog and send nothing; taps while a profile creation is running are
     * ignored. On success the removed flag is cleared, personal details open, and the layout is
     * rebuilt. On failure only the spinner is hidden.
     */
    private void onJoinNetworkClick(View view) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoInternetDialog(getActivity());
            return;

        }
        if (loadingProfile) {
            return;
        }

        loadingProfile = true;

        final DnaAnimationImageView loadingView = (DnaAnimationImageView) getView().findViewById(R.id.loadingImageView);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showSpinner();
        }

        SocialRepository repository = SocialRepository.getInstance(getActivity());

        repository.createUserProfile(new SocialRepository.ResultCallback<GetUserProfileQuery.GetUserProfile>() {
            @Override
            public void onSuccess2(@Nonnull GetUserProfileQuery.GetUserProfile response) {
                ThreadUtils.runOnUiThread(() -> finishProfileLoad(loadingView));
                loadingProfile = false;
            }

            @Override
            public void onFailure2(@Nonnull Exception exception) {
                ThreadUtils.runOnUiThread(() -> {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                });
                loadingProfile = false;
            }

            private void finishProfileLoad(DnaAnimationImageView loadingView) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                PreferenceManager.getInstance().setRemovedFromNudgeNetwork(false);
                openPersonalDetails();
                updateNetworkUi();
            }
        });
    }

    /**
     * Also run through performClick from onViewCreated when a match-request push was recorded.
     */
    private void onAddFriendClick(View view) {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * The two extras open the friends screen in search mode and mark the home screen as the
     * caller.
     */
    private void onSearchClick(View view) {
        Intent intent = new Intent(getActivity(), FriendsActivity.class);
        intent.putExtra("IsSearch", true);
        intent.putExtra("fromHomeScreen", true);

        startActivity(intent);
    }

    /**
     * Taps less than 1000 ms after the last accepted one are dropped. A tap at 5000 ms followed by
     * one at 5600 ms is ignored because 600 < 1000; a tap at 6100 ms opens setup because 1100 >=
     * 1000.
     */
    private void onSyncBandClick(View view) {

        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        Intent intent = new Intent(getContext(), BandSetUpActivity.class);
        startActivity(intent);
    }

    private void onRemoveNudgeClick(View view) {
        showRemoveNetworkDialog();
    }

    private void onSupportEmailClick(View view) {
        sendSupportEmail();
    }

    /**
     * Passes 4 as lastActivity to the band update details screen.
     */
    private void onUpdateBandClick(View view) {
        Intent intent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
        intent.putExtra("lastActivity", 4);
        startActivity(intent);
    }

    /**
     * A null response or null friend list stores 0 and hides the badge. Otherwise the count is
     * stored for the home badge and shown. It gets a plus sign only when there are at least 20 and
     * the repository holds a non-empty next-page token. So 20 with a token shows "20+", 19 shows
     * "19", and 25 without a token shows "25".
     */
    private void updateFriendsBadge(GetFriendsQuery.GetFriends response) {
        TextView badge = (TextView) rootView.findViewById(R.id.add_friend_badge);

        if (response == null || response.friends() == null) {
            savePendingMatchCount(0);
            badge.setVisibility(View.GONE);
            return;
        }

        if (response.friends().size() > 0) {
            int total = response.friends().size();
            savePendingMatchCount(total);
            int remaining = 0;
            // Any exception while reading the token, such as a null token, leaves remaining at 0,
            // so the badge shows the exact count.
            try {
                remaining = SocialRepository.getInstance(getContext()).getPendingFriendsNextToken().length();

            } catch (Exception ignored) {
            }

            if (total >= 20 && remaining > 0) {
                badge.setText(String.format("%d+", total));
            } else {
                badge.setText(String.valueOf(total));
            }

            badge.setVisibility(View.VISIBLE);
        } else {
            savePendingMatchCount(0);
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The footer spinner is stopped by either load callback.
     */
    private void loadMoreConversations() {
        footerAnimation.showSpinner();
        loadConversations(null, true);
    }

    /**
     * Chooses the request from the current list. A null or empty list triggers an initial load
     * with "10" as the third argument. loadMore continues after the id of the last loaded
     * conversation with the given filter. Otherwise the first page is reloaded with the filter.
     * All three share one callback.
     */
    private void loadConversations(@Nullable String filter, boolean loadMore) {
        loadingConversations = true;

        SocialRepository.ResultCallback<ArrayList<GetConversationsOfUserQuery.Conversation>> callback = new SocialRepository.ResultCallback<ArrayList<GetConversationsOfUserQuery.Conversation>>() {
            @Override
            public void onSuccess2(@Nonnull ArrayList<GetConversationsOfUserQuery.Conversation> conversationQueries) {
                ThreadUtils.runOnUiThread(() -> onConversationsLoaded(conversationQueries));
            }

            // A non-empty result empties both the adapter's rows and the old list before the
            // reference is replaced. An empty result skips the clearing, so the adapter keeps its
            // rows while conversations becomes empty and the no-messages text appears. After each
            // load the subscription is started if absent, and the loading state is reset.
            private void onConversationsLoaded(ArrayList<GetConversationsOfUserQuery.Conversation> result) {
                if (conversationAdapter != null) {
                    if (result.size() > 0) {
                        conversationAdapter.getConversations().clear();
                        conversations.clear();
                    }

                    conversations = result;

                    conversationAdapter.prependConversations(conversations);

                    conversationAdapter.notifyDataSetChanged();

                    updateEmptyState();

                    if (pendingOverlay != null) {
                        pendingOverlay.show();
                        pendingOverlay = null;
                    }
                }

                // Runs after every successful load even when the adapter has been released;
                // subscribeToMessages does nothing if a subscription already exists.
                subscribeToMessages();

                swipeContainer.setRefreshing(false);
                loadingConversations = false;
                footerAnimation.hideSpinner();
            }

            @Override
            public void onFailure2(@Nonnull Exception exception) {
                // On failure the list is left unchanged; only the refresh spinner, the paging
                // guard and the footer spinner are reset.
                ThreadUtils.runOnUiThread(() -> finishLoading());
            }

            private void finishLoading() {
                swipeContainer.setRefreshing(false);
                loadingConversations = false;
                footerAnimation.hideSpinner();
            }
        };

        if (conversations == null || conversations.size() < 1) {
            // This is an initial load
            footerAnimation.showSpinner();
            SocialRepository
                    .getInstance(getActivity())
                    .loadConversations(callback, null, "10");
        } else if (loadMore) {
            GetConversationsOfUserQuery.Conversation conversation = conversations.get(conversations.size() - 1);
            SocialRepository
                    .getInstance(getActivity())
                    .loadConversations(callback, conversation.id(), filter);
        } else {
            SocialRepository
                    .getInstance(getActivity())
                    .loadConversations(callback, null, filter);
        }
    }

    /**
     * Passes false to loadPendingFriends. Failures are ignored, so the badge keeps its last value.
     */
    private void loadFriends() {
        SocialRepository.ResultCallback<GetFriendsQuery.GetFriends> callback = new SocialRepository.ResultCallback<GetFriendsQuery.GetFriends>() {
            @Override
            public void onSuccess2(@Nonnull GetFriendsQuery.GetFriends response) {
                onFriendsLoaded(response);
            }

            @Override
            public void onFailure2(@Nonnull Exception exception) {

            }
        };

        SocialRepository.getInstance(getActivity()).loadPendingFriends(false, callback);
    }

    /**
     * Subscribes to messages addressed to the owner's sampleId as participant_id. The null check
     * prevents a second live subscription when several loads finish.
     */
    private void subscribeToMessages() {
        if (subscriptionCall == null) {
            OnSendMessageSubscription subscription = OnSendMessageSubscription.builder()
                    .participant_id(CognitoAuthHelper.getOwnerUser().sampleId).build();
            subscriptionCall = ObdaLixApp.getAppSyncClient(getActivity()).subscribe(subscription);
            subscriptionCall.execute(subscriptionCallback);
        }
    }


    /**
     * Initials are set at once so something shows while the photo loads. A loaded photo replaces
     * them with the spring animation; a failure keeps the initials visible.
     */
    private void loadProfilePicture() {
        initialsText.setText(CognitoAuthHelper.getOwnerUser().initials);

        DNAServerManager.loadUserPhoto(getContext(), CognitoAuthHelper.getOwnerUser().pictureId, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(final Bitmap userPhoto, String photoId) {
                getActivity().runOnUiThread(() -> showPhoto(userPhoto));
            }

            @Override
            public void onPhotoFailed() {
                getActivity().runOnUiThread(() -> showInitials());
            }

            private void showPhoto(Bitmap userPhoto) {
                profileImage.setImageBitmap(userPhoto);
                profileImage.setVisibility(View.VISIBLE);
                initialsText.setVisibility(View.GONE);
                animateProfileImage();
            }

            private void showInitials() {
                profileImage.setVisibility(View.GONE);
                initialsText.setVisibility(View.VISIBLE);
                initialsText.setText(CognitoAuthHelper.getOwnerUser().initials);
            }
        });
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps. When none is installed,
     * startActivity throws ActivityNotFoundException and a message dialog explains it.
     */
    private void sendSupportEmail() {
        String emailAddress = getString(R.string.support_email_Address);

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Helix App support");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ignored) {
            CognitoAuthHelper.showMessage(getContext(), " Error", "No email accounts installed on your phone");
        }
    }

    /**
     * On a non-null profile it stores it, copies its cognito id into AppUtils.pendingMessage, then
     * rebinds the profile and reloads friends and conversations on the UI thread. A null profile
     * means the user is no longer in the network: the removed flag is set and the join layout is
     * shown.
     */
    private void fetchUserProfile() {
        SocialRepository.getInstance(getActivity()).fetchUserProfile(new SocialRepository.ResultCallback<GetUserProfileQuery.GetUserProfile>() {
            @Override
            public void onSuccess2(@Nonnull GetUserProfileQuery.GetUserProfile profile) {
                // Checked despite the @Nonnull annotation, because the null case carries meaning
                // here.
                if (profile != null) {
                    userProfile = profile;
                    AppUtils.pendingMessage = userProfile.cognito_id();

                    ThreadUtils.runOnUiThread(() -> refreshUi());

                } else {
                    userProfile = null;
                    // User is no longer in network
                    PreferenceManager.getInstance().setRemovedFromNudgeNetwork(true);
                    // Posted as two separate UI tasks; the join text becomes visible before
                    // updateNetworkUi runs.
                    ThreadUtils.runOnUiThread(() -> addMeToNetworkText.setVisibility(View.VISIBLE));
                    ThreadUtils.runOnUiThread(SocialProfileFragment.this::updateNetworkUi);
                }
            }

            private void refreshUi() {
                bindProfile();
                loadFriends();
                loadConversations(null, false);
            }

            @Override
            public void onFailure2(@Nonnull Exception exception) {
                // Only a user-started pull-to-refresh ends with a toast; background fetches that
                // fail stay silent apart from clearing the stored profile.
                userProfile = null;
                ThreadUtils.runOnUiThread(() -> {
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                        showSomethingWentWrong();
                    }
                });
            }
        });
    }

    /**
     * synchronized so removals from concurrent callbacks do not interleave. Only the first
     * conversation with a matching id is removed, and the break ends the for-each loop, since
     * continuing after remove would throw a ConcurrentModificationException. The before and after
     * counts let onConversationRemoved tell whether anything changed.
     */
    private synchronized void removeConversation(String conversationId) {
        int count = conversations.size();

        for (GetConversationsOfUserQuery.Conversation conversation : conversations) {
            if (conversation.id().equals(conversationId)) {
                conversations.remove(conversation);
                break;
            }
        }

        final int afterCount = conversations.size();

        ThreadUtils.runOnUiThread(() -> onConversationRemoved(count, afterCount));
    }

    /**
     * The message contents are not read; any pushed message triggers a reload of the list on the
     * UI thread.
     */
    private void onMessageReceived(OnSendMessageSubscription.OnSendMessage message) {
        ThreadUtils.runOnUiThread(this::refreshConversations);
    }

    /**
     * First step of the two-sheet removal flow. The network check runs before any sheet opens, so
     * an offline user never reaches the confirmation.
     */
    private void showRemoveNetworkDialog() {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            AppUtils.showNoInternetDialog(getActivity());
            return;
        }

        final BottomSheetDialog bottomSheet = new BottomSheetDialog(getContext());

        View v = getLayoutInflater().inflate(R.layout.popup_social_remove_from_nudge_network_part1, null);
        bottomSheet.setContentView(v);
        bottomSheet.show();

        TextView continueButton = (TextView) v.findViewById(R.id.continue_nudgenetwork_removal);
        TextView cancelButton = (TextView) v.findViewById(R.id.cancel__nudgenetwork_removal);

        continueButton.setOnClickListener(v12 -> showRemoveConfirmation(bottomSheet, v12));
        cancelButton.setOnClickListener(v1 -> bottomSheet.dismiss());
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker, camera or crop changes nothing.
     * The photo chain runs single-file request, then chooser, then crop, then decode and upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PERSONAL_DETAILS_REQUEST:
                    loadProfilePicture();
                    break;
                case REQUEST_READ_EXTERNAL_STORAGE_CODE:
                    DebugLogger.info("MORE", "permission granted for r/w external storage");
                    break;
                case REQUEST_GET_SINGLE_FILE:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_CHOOSE_PHOTO);

                    AnalyticsManager.sendDetailEvent(getActivity(), AnalyticsManager.AnalyticsGroup.More, "S0100");
                    break;
                case REQUEST_TAKE_PHOTO:
                    // Crops the file held in photoFile to a fixed-aspect oval at 400 by 400. The
                    // crop activity is started from the host activity rather than this fragment.
                    CropImage.activity(Uri.fromFile(photoFile))
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setActivityTitle("Crop Image")
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setCropMenuCropButtonTitle("Done")
                            .setRequestedSize(400, 400)
                            .start(getActivity());
                    break;
                // data.getData() is the content URI of the picked image; it goes to the same crop
                // setup as the camera path.
                case REQUEST_CHOOSE_PHOTO:
                    CropImage.activity(data.getData())
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .setActivityTitle("Crop Image")
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setCropMenuCropButtonTitle("Done")
                            .setRequestedSize(400, 400)
                            .start(getActivity());
                    break;
                case CROP_IMAGE_REQUEST:
                    try {
                        // The spinner is shown before any work. Every path below dismisses it:
                        // upload success, upload failure, and both catch blocks.
                        AppUtils.showLoading(getActivity());
                        Uri resultUri = CropImage.getActivityResult(data).getUri();
                        final Bitmap bitmap;
                        // The stream is closed by try-with-resources. The decoded bitmap is final
                        // so both upload callbacks can display it.
                        try (InputStream in = getActivity().getContentResolver().openInputStream(resultUri)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        String imageFilePath = FileUtils.getPath(getActivity(), resultUri);
                        DNAServerManager.uploadUserPhoto(getActivity(), imageFilePath, new DNAServerManager.ResultCallback() {
                            @Override
                            public void onSuccess(String message) {
                                initialsText.setVisibility(View.GONE);
                                profileImage.setImageBitmap(bitmap);
                                profileImage.setVisibility(View.VISIBLE);
                                File cacheDir = getActivity().getCacheDir();
                                // The JPEG is written to the cache directory under the owner's
                                // picture id at quality 100. A write failure is ignored, so the
                                // in-memory cache and displayed avatar are still updated.
                                try (FileOutputStream out = new FileOutputStream(cacheDir + "/" + CognitoAuthHelper.getOwnerUser().getPictureId() + ".jpg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } catch (Exception ignored) {

                                }

                                CognitoAuthHelper.cachePicture(CognitoAuthHelper.getOwnerUser().getPictureId(), bitmap);
                                AppUtils.dismissLoading();
                            }

                            @Override
                            public void onFailure(Exception exception) {
                                // When the upload fails the cropped bitmap is still shown locally
                                // but is not written to the cache.
                                initialsText.setVisibility(View.GONE);
                                profileImage.setImageBitmap(bitmap);
                                profileImage.setVisibility(View.VISIBLE);
                                AppUtils.dismissLoading();
                            }
                        });
                    } catch (FileNotFoundException e) {
                        AppUtils.dismissLoading();
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        AppUtils.dismissLoading();
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Persists the count first, then asks the home screen to redraw its social badge, so the badge
     * reads the new value.
     */
    private void savePendingMatchCount(int count) {
        PreferenceManager.getInstance().setSocialPendingMatchCount(count);
        HomeActivity.updateSocialBadge(getActivity());
    }

    /**
     * Decision tree for the visible layout. Deactivated wins. A paired band then branches on age
     * permission, network membership and subscription. With no paired band, the connect-band
     * placeholder shows. Only the paired, member, subscribed branch fetches the profile and sets
     * up the list, and several branches flush pendingOverlay.
     */
    private void updateNetworkUi() {
        PreferenceManager preference = PreferenceManager.getInstance();
        if (preference.deactivatedFromNudgeNetwork()) {
            deactivatedLayout.setVisibility(View.VISIBLE);
        } else if (preference.isBandPaired()) {
            // Show/Hide update band banner and
            // adjust top margin of no-band layout based on presence of update band item
            if (preference.isUpdateBannerRequired()) {
                ((TextView)newReportLayout.findViewById(R.id.txtUpdate_newreport_description)).setText(R.string.update_dnaband_social_description);
                newReportLayout.setVisibility(View.VISIBLE);
            } else {
                newReportLayout.setVisibility(View.GONE);
            }

            // getIsAllowedForSocial() is compared to the string "0"; that value shows the
            // age-restriction layout and anchors the placeholder above it.
            if (CognitoAuthHelper.getOwnerUser().getIsAllowedForSocial().equals("0")) {
                if (pendingOverlay != null) {
                    pendingOverlay.show();
                    pendingOverlay = null;
                }

                // Set UI to age restriction screen
                getView().findViewById(R.id.layoutAgeRestriction).setVisibility(View.VISIBLE);
                // Adjust placeholder layout to account for age-restriction banner
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) connectBandPlaceholder.getLayoutParams();
                lp.addRule(RelativeLayout.ABOVE, R.id.layoutAgeRestriction);
                connectBandPlaceholder.setLayoutParams(lp);
            } else { // User is allowed to use social

                // A missing cached profile and the removed flag lead to the same join placeholder.
                if (SocialRepository.getInstance(getActivity()).getUserProfile2() == null || preference.removedFromNudgeNetwork()) {
                    if (pendingOverlay != null) {
                        pendingOverlay.show();
                        pendingOverlay = null;
                    }

                    addMeToNetworkText.setVisibility(View.VISIBLE);
                    connectBandPlaceholder.setVisibility(View.VISIBLE);
                    socialMainLayout.setVisibility(View.GONE);

                    if (preference.isUpdateBannerRequired()) {
                        ImageView networkLogoImageView = (ImageView) connectBandPlaceholder.findViewById(R.id.imgNetworkLogo);
                        // Converts 120 dp to pixels for the current screen; at a density of 2.0
                        // this is 240 px, and at 3.0 it is 360 px.
                        int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) networkLogoImageView.getLayoutParams();
                        lp.setMargins(0, marginSize, 0, 0);
                        networkLogoImageView.setLayoutParams(lp);
                    }
                } else {
                    networkTitle.setText(R.string.join_nudgenetwork);
                    placeholderMessage.setText(R.string.nudgenetwork_placeholder_message);
                    addMeToNetworkText.setVisibility(View.GONE);
                    connectBandView.setVisibility(View.GONE);

                    // A subscribed member sees the main layout, and each pass here refetches the
                    // profile and sets up the conversation list again.
                    if (preference.isUserSubscribed()) {
                        // User is subscribed
                        subscriptionLayout.setVisibility(View.GONE);
                        connectBandPlaceholder.setVisibility(View.GONE);
                        socialMainLayout.setVisibility(View.VISIBLE);
                        fetchUserProfile();
                        setupConversationList();

                    } else {
                        // User is not subscribed
                        subscriptionLayout.setVisibility(View.VISIBLE);
                        connectBandPlaceholder.setVisibility(View.VISIBLE);
                        socialMainLayout.setVisibility(View.GONE);
                    }

                    // When the update banner is showing, the feature layout gets the same 120 dp
                    // top margin as the logo in the join placeholder.
                    if (preference.isNudgeSocialAvailable() && preference.isUpdateBannerRequired()) {
                        int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) socialFeatureLayout.getLayoutParams();
                        lp.setMargins(0, marginSize, 0, 0);
                        socialFeatureLayout.setLayoutParams(lp);
                    }
                }
            }
        } else {
            // With no paired band the connect-band banner and placeholder are shown and the title
            // and message switch to their band-not-connected texts.
            connectBandView.setVisibility(View.VISIBLE);

            if (pendingOverlay != null) {
                pendingOverlay.show();
                pendingOverlay = null;
            }

            networkTitle.setText(getString(R.string.nudge_network));
            placeholderMessage.setText(getString(R.string.social_band_not_connected));
            subscriptionLayout.setVisibility(View.GONE);
            connectBandPlaceholder.setVisibility(View.VISIBLE);
            socialMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the green DNA bar progress and its sync time
     */
    private void updateSyncProgress() {
        // Reads the message count from the lifestyle screen as the bar's progress. Any value above
        // -1 shows the green bar, animated on API 24 and later. Other negative values hide the
        // bar, and it is hidden when no LifestyleFragment is registered.
        SocialRepository repository = SocialRepository.getInstance(getActivity());

        SyncCallback callback = repository.getLifestyleFeature();

        if (callback != null && callback instanceof LifestyleFragment) {
            LifestyleFragment fragment = (LifestyleFragment) callback;
            int progress = fragment.getMessageCount();

            if (progress > -1) {
                progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.custom_progress_green_dna_bar));
                greenDnaBarView.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }

                String todaySync = PreferenceManager.getInstance().getBandTodaySyncTime();
                long syncTime = PreferenceManager.getInstance().getBandSyncLastTime();

                // An empty or "0" sync time shows a placeholder time; otherwise the lifestyle
                // screen formats the stored last sync time with today's value.
                if (todaySync.length() > 0 && !todaySync.equals("0")) {
                    syncTimeText.setText(String.format("Synced %s", LifestyleFragment
                            .formatSyncTime(syncTime, todaySync)));
                } else {
                    syncTimeText.setText("Synced today --:--");
                }
            } else if (progress == -15) // DNA bar is off
            {
                progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.custom_progress_gray_dna_bar_off));
                greenDnaBarView.setVisibility(View.VISIBLE);
            } else {
                greenDnaBarView.setVisibility(View.GONE);
            }
        } else {
            greenDnaBarView.setVisibility(View.GONE);
        }
    }
}

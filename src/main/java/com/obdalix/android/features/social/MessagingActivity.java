/*
 * Shows one chat conversation with a friend. It reads the conversation and friend details from the
 * launching intent and builds the header: initials, name, progress bar and photo. The list is
 * filled from locally stored messages, and the repository is asked to load messages for the
 * conversation. Incoming messages arrive through a GraphQL subscription and are filtered by
 * conversation and sender. Outgoing text and image messages are sent as mutations and appended at
 * once as placeholder rows, while a delivery status (1 pending, 0 sent, 2 failed) is pushed to the
 * adapter. Scrolling to the top pages in older messages, with the `adapter.visible` flag acting as
 * a lock so only one page load runs at a time.
 */
package com.obdalix.android.features.social;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.apollographql.apollo.api.Response;

import com.amazonaws.amplify.generated.graphql.DeleteConversationMutation;
import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetMessagesQuery;
import com.amazonaws.amplify.generated.graphql.OnSendMessageSubscription;
import com.amazonaws.amplify.generated.graphql.SendMessageMutation;
import com.amazonaws.amplify.generated.graphql.type.DeleteConversationInput;
import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.MessageStatus;
import com.amazonaws.amplify.generated.graphql.type.SendMessageInput;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;
import com.amazonaws.amplify.generated.graphql.type.UserType;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.DnaAnimationImageView;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.features.social.friend.FriendDetailActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MessagingActivity extends BaseActivity {

    private final String logTag       = MessagingActivity.class.getSimpleName();
    /**
     * Friend's participant id: matched against the friends list to find the friend and photo, and
     * used to remove local conversations after a delete.
     */
    private String sampleId;
    private String cognitoId;


    private GetFriendsQuery.Friend friend;
    private String friendName;
    private String photoId;
    private String conversationId;
    private UserStatus userStatus;
    /**
     * Extra value -1 (also the default when absent) hides the bar, -15 shows a gray "off" bar, and
     * 0 or more shows a green bar at that progress.
     */
    private int greenBarPercentage;
    private String greenBarUpdatedAt;
    /**
     * Together with the current user's type, decides whether the message input is hidden.
     */
    private boolean isCelebrity = false;


    private NudgeMatchResultOrbitView orbitView;
    private CircleImageView profileImage;
    private TextView initialsView;
    private TextView usernameView;
    private ImageView addPhotoView;
    private ImageView sendButton;
    private ImageView backButton;


    private EditText messageInput;

    private TextView syncTimeView;
    private ProgressBar greenDnaBar;
    private LinearLayout greenDnaBarLayout;
    private DnaAnimationImageView pagingLoader;


    private StickyListHeadersListView messagesListView;
    private ChatMessageAdapter adapter;


    /**
     * Initial rows handed to the adapter; later additions go through `adapter.getMessages()`, not
     * this field.
     */
    private List<GetMessagesQuery.Message> messages = null;


    /**
     * Null means no live subscription: `onFailure` clears it, `onResume` subscribes again when it
     * is null, and `onDestroy` cancels and clears it.
     */
    private AppSyncSubscriptionCall<OnSendMessageSubscription.Data> subscriptionCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup UI
        setContentView(R.layout.activity_social_messaging_layout);

        // fetch passed parameters
        Intent receivedIntent = getIntent();
        this.sampleId = receivedIntent.getStringExtra("sampleId");
        this.cognitoId = receivedIntent.getStringExtra("cognitoId");
        this.friendName = receivedIntent.getStringExtra("friendName");
        this.greenBarUpdatedAt = receivedIntent.getStringExtra("greenBarUpdatedAt");
        // When the extra is missing, -1 makes `updateGreenBar` hide the bar.
        this.greenBarPercentage = receivedIntent.getIntExtra("greenBarPercentage", -1);
        this.conversationId = receivedIntent.getStringExtra("conversationId");
        this.userStatus = SocialDatabaseHelper.toUserStatus(receivedIntent.getStringExtra("userStatus"));
        this.isCelebrity = receivedIntent.getBooleanExtra("isCelebrity", false);

        // perform setup
        bindViews();
        // Runs after `bindViews`, because the listeners are attached to the views found there.
        setListeners();
        updateGreenBar();


        // Must run before `loadProfilePicture`, because it sets `photoId` from the friends list;
        // otherwise the photo load gets null.
        setupMessageList();
        loadProfilePicture();

        // Passes no cursor and no callback, so nothing in this class handles the result of this
        // first load.
        SocialRepository.getInstance(this).loadMessages(conversationId, null, null);

        // Because the call is stored here, the first `onResume` finds a live subscription and does
        // not subscribe twice.
        subscribeToMessages();
    }

    /**
     * Touches the adapter, so it must run on the UI thread; `setSendStatus` posts it there from
     * network callbacks.
     */
    private void applySendStatus(int sendStatus) {
        adapter.setDeliveryStatus(sendStatus);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the repository's stored next-page tokens when the screen goes away.
        SocialRepository.getInstance(getApplicationContext()).messageNextTokens.clear();

        // Any error from cancelling is ignored; the field is reset so no stale call is kept.
        if(subscriptionCall!=null){
            try {
                subscriptionCall.cancel();
                subscriptionCall = null;
            }
            catch (Exception e){
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resubscribes after `onFailure` has cleared the call.
        if(subscriptionCall==null){
            subscribeToMessages();
        }
    }

    private void bindViews() {
        // find views by ids
        messagesListView = findViewById(R.id.messages_adapter_view);
        backButton = findViewById(R.id.back_button);
        initialsView = findViewById(R.id.initials);
        usernameView = findViewById(R.id.username);
        greenDnaBarLayout = findViewById(R.id.greenDnaBarView);
        greenDnaBar = findViewById(R.id.greenDnaBar);
        syncTimeView = findViewById(R.id.syncTimeTextView);
        profileImage = findViewById(R.id.profileImg);
        addPhotoView = findViewById(R.id.add_photo_view);
        messageInput = findViewById(R.id.message_content);
        sendButton = findViewById(R.id.send_message_btn);
        orbitView = findViewById(R.id.profile_image_layout);
        pagingLoader = findViewById(R.id.pagingTopLoader);

        // setup views
        initialsView.setText(AppUtils.getFirstTwoChars(friendName));
        usernameView.setText(friendName);


        // For a friend who left or was deactivated, the input is hidden and a banner is shown
        // instead; tapping the banner offers to delete the conversation.
        if(userStatus==UserStatus.Leave || userStatus==UserStatus.Deactivated){


            //disable send message view
            View sendMessageView = findViewById(R.id.send_message_view);
            sendMessageView.setVisibility(View.INVISIBLE);


            //display delete conversation view
            LinearLayout view = findViewById(R.id.user_left_disabled_view);
            view.setVisibility(View.VISIBLE);


            TextView viewTv = findViewById(R.id.user_status_textview);
            // Only Deactivated replaces the banner text; for Leave, the layout's own text stays.
            if(userStatus==UserStatus.Deactivated){
                viewTv.setText(getText(R.string.user_can_no_longer_be_found));
            }

            view.setOnClickListener(v -> {
                showDeleteDialog(v);
            });

            // New layout params place the list between the top paging loader and the banner, so
            // the banner does not cover the last rows.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.addRule(RelativeLayout.BELOW, R.id.pagingTopLoader);
            rp.addRule(RelativeLayout.ABOVE, R.id.user_left_disabled_view);

            messagesListView.setLayoutParams(rp);
        }


        UserType sampleUserType = SocialRepository.getInstance(getApplicationContext()).getUserProfile2().user_type();
        // A celebrity conversation viewed by a Normal-type user is read-only; GONE also removes
        // the input's space from the layout.
        if(isCelebrity && sampleUserType==UserType.Normal){
            //hide send message view
            View sendMessageView = findViewById(R.id.send_message_view);
            sendMessageView.setVisibility(View.GONE);
        }

    }

    private void setListeners() {
        // set up listeners
        findViewById( R.id.profileSection ).setOnClickListener(this::openFriendDetail );
        backButton.setOnClickListener(this::onBackClicked);
        sendButton.setOnClickListener(this::onSendClicked);
        addPhotoView.setOnClickListener(this::pickImage);
    }

    private void updateGreenBar() {
        // Example: 40 shows the green drawable at 40 percent plus the formatted sync time; -15
        // falls to the gray branch without a time; -1 or any other negative hides the bar.
        if (greenBarPercentage > -1) {
            // update UI
            greenDnaBar.setProgressDrawable(AppCompatResources.getDrawable(MessagingActivity.this, R.drawable.custom_progress_green_dna_bar));
            greenDnaBarLayout.setVisibility(View.VISIBLE);
            syncTimeView.setVisibility(View.VISIBLE);

            // The animated `setProgress(int, boolean)` overload exists only from API 24 (N); older
            // devices set the value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                greenDnaBar.setProgress(greenBarPercentage,true);
            } else {
                greenDnaBar.setProgress(greenBarPercentage);
            }

            String formattedSyncTime = AppUtils.formatSyncedTime(greenBarUpdatedAt);
            syncTimeView.setText(formattedSyncTime);
        }
        else if(greenBarPercentage==-15){
            greenDnaBar.setProgressDrawable(AppCompatResources.getDrawable(getApplicationContext(), R.drawable.custom_progress_gray_dna_bar_off));
            greenDnaBarLayout.setVisibility(View.VISIBLE);
            syncTimeView.setVisibility(View.GONE);
        }
        else {
            greenDnaBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used by both text and image sends; a response with errors counts as failed (2), otherwise as
     * sent (0).
     */
    private com.apollographql.apollo.GraphQLCall.Callback<SendMessageMutation.Data> sendMessageCallback = new com.apollographql.apollo.GraphQLCall.Callback<SendMessageMutation.Data>() {

        @Override
        public void onResponse(@Nonnull Response<SendMessageMutation.Data> response) {
            AppUtils.dismissLoading();

            // sending successful unless the server reported errors
            setSendStatus(response.hasErrors() ? 2 : 0);
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            AppUtils.dismissLoading();
            // notify user that sending failed
            setSendStatus(2);
        }
    };

    private void setSendStatus(final int sendStatus) {
        runOnUiThread(() -> applySendStatus(sendStatus));
    }

    /**
     * The subscription covers every conversation of the current user, so each event is checked
     * against this screen's conversation and sender.
     */
    private AppSyncSubscriptionCall.Callback<OnSendMessageSubscription.Data> subscriptionCallback = new AppSyncSubscriptionCall.Callback<OnSendMessageSubscription.Data>() {

        @Override
        public void onResponse(@Nonnull Response<OnSendMessageSubscription.Data> response) {
            if(response.data()!=null){
                runOnUiThread(() -> {
                    // Events for other conversations are ignored by this screen.
                    if (response.data().onSendMessage().conversationId().equals(conversationId)) {
                        // check if the message is from you, if it is, do nothing

                        if(!response.data().onSendMessage().senderId().equals(SocialRepository.getInstance(MessagingActivity.this).getUserProfile2().participant_id())){
                            addIncomingMessage(response.data().onSendMessage());

                            // 1. add it to message list
                            // 2. dispatch the message from here then
                            SocialRepository.getInstance(MessagingActivity.this).dispatchMessage(
                                    response.data().onSendMessage()
                            );
                        }
                    }
                });
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            // Clearing the call lets the next `onResume` subscribe again.
            subscriptionCall = null;
        }

        @Override
        public void onCompleted() {
        }
    };

    private void addIncomingMessage(OnSendMessageSubscription.OnSendMessage message) {
        // Converts the subscription payload into the list's row type; the sender's user status is
        // always set to Active.
        GetMessagesQuery.Message incomingMessage = SocialDatabaseHelper.createMessage(message.__typename(), message.messageId(), message.conversationId(), message.senderId(), message.status(), message.content(), message.content_type(), message.width(), message.height(), message.createdAt(), message.updatedAt(), UserStatus.Active.toString());
        appendMessage(incomingMessage);
    }

    private void addLocalMessage(SendMessageInput input) {
        // Placeholder row for an outgoing message: ids are "cache", the sender is
        // "cache-owner-id", and both timestamps come from `Date.toString()` on this device.
        GetMessagesQuery.Message newMessage = SocialDatabaseHelper.createMessage("cache", "cache", conversationId, "cache-owner-id", MessageStatus.Active, input.content(), input.contentType(), input.width(), input.height(), new Date().toString(), new Date().toString(), UserStatus.Active.toString());
        appendMessage(newMessage);
    }

    /**
     * Appends to the adapter's own list and hands it back, then scrolls so the new row is visible;
     * if the adapter or list is not set up, that step is skipped.
     */
    private void appendMessage(GetMessagesQuery.Message newMessage) {
        if(adapter!=null) {
            List<GetMessagesQuery.Message> items = adapter.getMessages();
            items.add(newMessage);
            adapter.setMessages(items);
            adapter.notifyDataSetChanged();
        }
        if(messagesListView!=null) {
            scrollToBottom();
        }
    }

    private void clearMessageInput() {
        messageInput.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK )
        {
            // Request code 1 is the picker result from `pickImage`; the chosen image goes to the
            // cropper, whose result comes back with `CROP_IMAGE_ACTIVITY_REQUEST_CODE`.
            if (requestCode == 1) {


                // Free-aspect rectangular crop with no guidelines or padding; the crop button is
                // labelled "Send", since confirming the crop sends the image.
                CropImage.activity(data.getData())
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setActivityTitle("Preview")
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setFixAspectRatio(false)
                        .setInitialCropWindowPaddingRatio(0.0F)
                        .setCropMenuCropButtonTitle("Send")
                        .start(this);

            }
            else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
            {
                ByteArrayOutputStream baos = null;
                InputStream imageStream = null;
                try {


                    AppUtils.showProgressDialog(this,"Uploading...");

                    Uri resultUri = CropImage.getActivityResult(data).getUri();




                    imageStream = getContentResolver().openInputStream(resultUri);
                    // `decodeStream` returns null when the data is not a decodable image; the
                    // loading is then dismissed and the user is told it failed.
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    if (selectedImage == null) {
                        AppUtils.dismissLoading();
                        Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                        return;
                    }





                    // Dimensions are taken before compression and turned into strings, because the
                    // send input takes width and height as text.
                    String imageWidth = "" + selectedImage.getWidth();
                    String imageHeight = "" + selectedImage.getHeight();

                    baos = new ByteArrayOutputStream();
                    // JPEG at quality 40 keeps the Base64 payload small at some cost in image
                    // quality.
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                    byte[] imageBytes = baos.toByteArray();
                    // The bitmap is not used again after its bytes are written, so its pixel
                    // memory is released at once.
                    selectedImage.recycle();


                    // `Base64.DEFAULT` wraps lines with newlines, and those become part of the
                    // sent content.
                    String imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    sendImageMessage(imageString, imageWidth, imageHeight);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.dismissLoading();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                finally {
                    // Both streams are closed quietly whether or not sending got this far.
                    if (imageStream != null) {
                        try {
                            imageStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (Exception e) {
                        }
                    }
                }

            }


        }
    }

    private void loadProfilePicture() {
        // If no friend matched in `setupMessageList`, `photoId` is null here; the callbacks switch
        // to the main thread before touching the view.
        DNAServerManager.loadUserPhoto(this, photoId, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap profilePictureBitmap, String photoKey) {
                showProfileImage(profilePictureBitmap);
            }

            @Override
            public void onPhotoFailed() {
                hideProfileImage();
            }

            private void showProfileImage(final Bitmap bitmap){
                CloudApiClient.runOnMainThread(() -> {
                    profileImage.setImageBitmap(bitmap);
                    profileImage.setVisibility(View.VISIBLE);
                });
            }

            private void hideProfileImage(){
                CloudApiClient.runOnMainThread(() -> {
                    profileImage.setVisibility(View.GONE);
                });
            }
        });
    }

    private void setupMessageList() {
        // Rows stored locally for this conversation; a null result becomes an empty list so the
        // adapter always gets a list.
        this.messages = SocialDatabaseHelper.getMessagesForConversation(conversationId);

        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }

        // Linear search of the shared friends list; the first friend whose participant id equals
        // `sampleId` supplies the photo and match values.
        for (GetFriendsQuery.Friend f : AppUtils.friendsList) {
            if (f.participant_id().equals(sampleId)) {
                this.photoId = f.photoId();
                this.friend = f;
                break;
            }
        }

        if(friend!=null){
            orbitView.setMatchValues(this.friend.match_values());
            // Clears the skip-drawing flag so the view's own drawing runs, and `invalidate` then
            // asks for a redraw with the new values.
            orbitView.setWillNotDraw(false);
            orbitView.invalidate();
        }

        adapter = new ChatMessageAdapter(MessagingActivity.this, cognitoId, photoId, sampleId, messages);

        // Stacking from the bottom opens the list at the newest message.
        messagesListView.setStackFromBottom(true);
        messagesListView.setAdapter(adapter);
        messagesListView.setDivider(null);

        messagesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // `onScroll` fires repeatedly while the first row is visible, so paging runs only
                // while the adapter's `visible` flag is true.
                if(firstVisibleItem == 0) {
                    // scrolled to the top of the list view
                    if(adapter.visible) {
                        loadOlderMessages();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Not in use.
            }
        });

    }

    private void loadOlderMessages() {
        // The flag is cleared before anything else so further scroll events start no second load;
        // early returns, failures and successful pages set it back.
        adapter.visible = false;
        if(adapter.getCount()<1){
            adapter.visible = true;
            return;
        }

        // The oldest loaded row is the first one, and its id is the cursor for the next older
        // page.
        GetMessagesQuery.Message cursor = (GetMessagesQuery.Message) adapter.getItem(0);
        if(cursor==null){
            adapter.visible = true;
            return;
        }


        pagingLoader.showSpinner();

        SocialRepository.getInstance(MessagingActivity.this).loadMessages(conversationId, cursor.id(), new SocialRepository.ResultCallback<List<GetMessagesQuery.Message>>() {
            @Override
            public void onSuccess2(@NonNull List<GetMessagesQuery.Message> result) {
                runOnUiThread(() -> {
                    if(result.size()>0){
                        // `setSelection` uses the index returned after prepending, minus one.
                        // Example: if it returns 20, row 19 is selected, which keeps the view near
                        // where the user was instead of jumping to the top.
                        int visibleItemIndex = adapter.prependMessages(result);
                        messagesListView.setSelection(visibleItemIndex - 1);
                        // The 2.5 s delay stops the scroll listener from loading again right away
                        // while the list still sits at row 0; an empty page leaves the flag false,
                        // so paging stops.
                        messagesListView.postDelayed(() -> adapter.visible = true, 2500);
                    }
                    pagingLoader.hideSpinner();
                });
            }

            @Override
            public void onFailure2(@NonNull Exception exception) {
                MessagingActivity.this.adapter.visible = true;
                MessagingActivity.this.runOnUiThread(() -> pagingLoader.hideSpinner());
            }
        });
    }

    /**
     * Unlike `sendTextMessage`, this sends straight through the AppSync client; the content is the
     * Base64 JPEG and the size comes from the decoded bitmap.
     */
    private void sendImageMessage(String imageString, String imageWidth, String imageHeight) {
        SendMessageInput input = SendMessageInput.builder()
                .conversationId(conversationId)
                .content(imageString) // base64 format
                .contentType(MessageContentType.Image)
                .width(imageWidth)
                .height(imageHeight)
                .build();

        // send message and attach callback
        ObdaLixApp.getAppSyncClient(MessagingActivity.this).mutate(SendMessageMutation.builder().input(input).build()).enqueue(sendMessageCallback);
        // Marks the send as pending before the placeholder is appended; `appendMessage`'s
        // `notifyDataSetChanged` then shows both.
        runOnUiThread(() -> showPendingMessage());
        addLocalMessage(input);
    }

    /**
     * Text messages carry "0" as width and height.
     */
    private void sendTextMessage(String content) {
        // create send message input data
        SendMessageInput input = SendMessageInput.builder()
                .conversationId(conversationId)
                .content(content)
                .contentType(MessageContentType.Text)
                .width("0")
                .height("0")
                .build();
        // Order after sending: clear the input, mark pending (status 1), then append the
        // placeholder, whose refresh also shows the pending status.
        SocialRepository.getInstance(MessagingActivity.this).sendMessage(input, sendMessageCallback);
        clearMessageInput();
        showPendingMessage();
        addLocalMessage(input);
    }

    private void showPendingMessage() {
        // Sets status 1 (pending) without refreshing; the caller's following append refreshes the
        // list.
        adapter.setDeliveryStatus(1);
    }

    private void subscribeToMessages() {
        // Keyed on the signed-in user's id rather than the conversation, so `subscriptionCallback`
        // does the per-conversation filtering.
        OnSendMessageSubscription subscription = OnSendMessageSubscription.builder().participant_id(CognitoAuthHelper.getOwnerUser().sampleId).build();
        subscriptionCall = ObdaLixApp.getAppSyncClient(MessagingActivity.this).subscribe(subscription);
        subscriptionCall.execute(subscriptionCallback);
    }

    private void pickImage(View view) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 is the value `onActivityResult` checks for the picker result.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    private void onSendClicked(View view) {
        String newMessageContent = messageInput.getText().toString();

        // Whitespace-only input is not sent; valid text is sent untrimmed.
        if (newMessageContent.trim().length() > 0) {
            sendTextMessage(messageInput.getText().toString());
        }
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void openFriendDetail(View view) {

        // open friend detail page
        GetConversationsOfUserQuery.Conversation conversation = SocialDatabaseHelper.findConversationById(this.conversationId);

        // Opens the detail screen only when the conversation is stored locally, the friend was
        // found, and the friend is still Active.
        if(conversation!=null && friend!=null && conversation.user_status()==UserStatus.Active){
            Intent intent = new Intent(MessagingActivity.this, FriendDetailActivity.class);
            intent.putExtra("friendParticipantId", friend.participant_id());
            intent.putExtra("friend", new Gson().toJson(friend));
            // The detail screen gets this receiver as the "finisher" extra; any result it sends,
            // whatever the code, closes this chat screen.
            ResultReceiver resultReceiver = new ResultReceiver(null) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // close the message screen when the detail screen reports back
                    MessagingActivity.this.finish();
                }
            };
            intent.putExtra("finisher", resultReceiver);
            startActivity(intent);
        }
    }

    private void showDeleteDialog(View vw) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle("");
        dialog.setMessage("Are you sure? It'll be gone forever?");
        // The delete runs only on the positive button; cancel just dismisses the dialog.
        dialog.setPositiveButton(R.string.delete, (dialog1, which) -> deleteConversation2 (dialog1,which));
        dialog.setNegativeButton(R.string.cancel_lowercase, null);
        dialog.create().show();
    }

    /**
     * The dialog arguments are not used; the loading shown here is dismissed by `deleteCallback`
     * in every outcome.
     */
    private void deleteConversation2(DialogInterface dialog, int which) {
        AppUtils.showLoading(this);

        DeleteConversationInput input = DeleteConversationInput.builder().conversation_id(this.conversationId).build();
        DeleteConversationMutation deleteConversationMutation = DeleteConversationMutation.builder().input(input).build();
        ObdaLixApp.getAppSyncClient(MessagingActivity.this).mutate(deleteConversationMutation).enqueue( deleteCallback );

    }


    /**
     * The delete counts as done only when the response has data and a non-null
     * `deleteConversation`; anything else, or a network failure, shows a toast and keeps the
     * screen open.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<DeleteConversationMutation.Data> deleteCallback = new com.apollographql.apollo.GraphQLCall.Callback<DeleteConversationMutation.Data>() {
        @Override
        public void onResponse(@Nonnull Response<DeleteConversationMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(() -> {
                    if (response.data().deleteConversation() != null) {
                        runOnUiThread(() -> {
                            // remove the locally stored conversation and close the screen
                            SocialDatabaseHelper.getInstance(MessagingActivity.this);
                            // Removes every stored conversation with this participant, not only
                            // this `conversationId`, before the screen closes.
                            SocialDatabaseHelper.removeConversationsForParticipant(sampleId);
                            AppUtils.dismissLoading();
                            finish();
                        });
                    } else {
                        AppUtils.dismissLoading();
                        Toast.makeText(MessagingActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                runOnUiThread(() -> {
                    AppUtils.dismissLoading();
                    Toast.makeText(MessagingActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                });
            }
        }

        @Override
        public void onFailure(@Nonnull ApolloException e) {
            runOnUiThread(() -> {
                AppUtils.dismissLoading();
                Toast.makeText(MessagingActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
            });
        }
    };

    private void scrollToBottom() {
        // Posted so the scroll runs after the list has laid out the newly added row.
        messagesListView.post(this::scrollToLastMessage);
    }

    private void scrollToLastMessage() {
        int last = adapter.getCount() - 1;
        // A negative offset equal to the list's height moves the last row up, so the list shows
        // the end of that row even when it is taller than the screen.
        messagesListView.setSelectionFromTop(last, -messagesListView.getMeasuredHeight());
    }
}

/*
 * Binds a swipeable RecyclerView list of conversations, one row per item of the list passed in,
 * which prependConversations mutates in place. Each bind looks up the conversation's friend in
 * AppUtils.friendsList by participant_id. With a friend the row shows name, match orbit, progress
 * bar and a cached or asynchronously loaded photo; without one it falls back to the conversation's
 * displayName. The constructor installs this adapter as SocialRepository's message listener, so an
 * incoming message records its conversation id and redraws the list, and the next bind of that row
 * shows its last text in bold. Row taps and deletes go to the ConversationActionListener, and
 * orbit taps start FriendDetailActivity.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetConversationsOfUserQuery;
import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.OnSendMessageSubscription;
import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.amazonaws.amplify.generated.graphql.type.UserStatus;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SimpleSwipeListener;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.features.social.friend.FriendDetailActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Adapter to display the conversation lists
 */
public class ConversationListAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private final Context context;

    private final ConversationActionListener listener;
    /**
     * This is the same list object the caller passed in and getConversations returns, so changes
     * made through prependConversations are visible on both sides.
     */
    private final ArrayList<GetConversationsOfUserQuery.Conversation> conversations;
    /**
     * Together with newMessageConversationId, marks one conversation for bold text until a bind
     * clears the flag.
     */
    private boolean newMessage = false;
    private String newMessageConversationId;

    /**
     * Besides storing the arguments, assigns a listener on the SocialRepository singleton; the
     * assignment replaces any earlier listener, so only the most recently built adapter receives
     * messages.
     */
    public ConversationListAdapter(Context context, ArrayList<GetConversationsOfUserQuery.Conversation> conversations, ConversationActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.conversations = conversations;

        // Set message listener
        SocialRepository.getInstance(context).messageListener = new SocialRepository.MessageListener() {
            @Override
            public void onMessage(OnSendMessageSubscription.OnSendMessage message) {
                onNewMessage(message);
            }
        };
    }

    /**
     * Handle conversation tap with a known friend
     */
    private void openConversationWithFriend(GetConversationsOfUserQuery.Conversation conversation, GetFriendsQuery.Friend friend, View v) {
        if (listener != null) {
            listener.onConversationSelected(conversation, friend);
        }
    }

    /**
     * Handle friend profile tap
     */
    private void openFriendProfile(GetFriendsQuery.Friend friend, View v) {
        // The friend reaches FriendDetailActivity both as its participant id and as a Gson JSON
        // string of the whole object.
        Intent i = new Intent(context, FriendDetailActivity.class);
        i.putExtra("friendParticipantId", friend.participant_id());
        i.putExtra("friend", new Gson().toJson(friend));

        context.startActivity(i);
    }

    /**
     * Handle conversation tap with no known friend
     */
    private void openConversation(GetConversationsOfUserQuery.Conversation conversation, View v) {
        if (listener != null) {
            listener.onConversationSelected(conversation, null);
        }
    }

    /**
     * Handle delete action
     */
    private void onTrashClicked(GetConversationsOfUserQuery.Conversation conversation, ConversationViewHolder holder, View v) {
        if (listener != null) {
            listener.onTrashClicked(conversation);
        }

        // The swipe closes with animation after the listener call, whatever the listener does with
        // the conversation.
        holder.swipeLayout.close(true);
    }

    /**
     * Adds items at the beginning of the list
     */
    public void prependConversations(ArrayList<GetConversationsOfUserQuery.Conversation> list) {
        // Inserts the batch at index 0 in its given order; nothing is notified here, so the caller
        // refreshes the view.
        this.conversations.addAll(0, list);
    }

    /**
     * Message subscription listener
     */
    public boolean onNewMessage(OnSendMessageSubscription.OnSendMessage onSendMessage) {
        // Only the latest conversation id is kept, so two messages for different conversations
        // before a bind leave only the second one marked. The returned value is the flag that was
        // just set to true.
        newMessageConversationId = onSendMessage.conversationId();
        setNewMessage(true);
        notifyDataSetChanged();
        return newMessage;
    }

    public ArrayList<GetConversationsOfUserQuery.Conversation> getConversations() {
        return conversations;
    }

    public boolean isNewMessage() {
        return newMessage;
    }

    @Override
    public int getItemCount() {
        return conversations == null ? 0 : conversations.size();
    }

    public void setNewMessage(boolean newMessage) {
        this.newMessage = newMessage;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ConversationViewHolder) {
            final ConversationViewHolder viewHolder = ((ConversationViewHolder) holder);
            GetConversationsOfUserQuery.Conversation conversation = conversations.get(position);

            TimeZone currentTimeZone = TimeZone.getDefault();
            // The default time zone stays UTC for the whole bind, covering every
            // formatRelativeTime call, and is restored at the end of this branch.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            // Finding Friend by participantId from friend list
            GetFriendsQuery.Friend friend = null;

            // Linear scan in which the first friend whose participant_id equals the conversation's
            // wins; friend stays null when none matches.
            for(GetFriendsQuery.Friend f: AppUtils.friendsList){
                if(f.participant_id().equals(conversation.participant_id())){
                    friend = f;
                    break;
                }
            }

            // Deactivated or left users
            boolean isDeactivate = conversation.user_status() == UserStatus.Leave || conversation.user_status() == UserStatus.Deactivated;

            // A recycled holder may still be bold from an earlier bind, so the typeface is reset
            // to normal before any branch sets bold again.
            viewHolder.messageText.setTypeface(Typeface.create(viewHolder.messageText.getTypeface(), Typeface.NORMAL));

            // If there's messages, display them
            if (conversation.messages().size() > 0 && (conversation.is_new_nudgematch() == null || !conversation.is_new_nudgematch())) {
                // A conversation flagged as a new nudge match skips this branch even when it has
                // messages, and a null flag counts as not flagged. The last element of messages is
                // taken as the latest one.
                int previousIndex = conversation.messages().size() - 1;
                GetConversationsOfUserQuery.Message message = conversation.messages().get(
                        previousIndex);

                // Update last message time
                viewHolder.lastUpdate.setText(AppUtils.formatRelativeTime(message.createdAt()));

                // Show photo icon
                if (message.contentType().equals(MessageContentType.Image)) {
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.imageContent.setVisibility(View.VISIBLE);
                }

                // Show text
                else if (message.contentType().equals(MessageContentType.Text)) {
                    viewHolder.messageText.setVisibility(View.VISIBLE);

                    // When the sender equals AppUtils.pendingMessage, the text is shown without
                    // the bold check.
                    if(AppUtils.pendingMessage.equals(message.sender_cognito_id())){
                        viewHolder.messageText.setText(f.a.a.a.a.a(message.content()));

                    }else {

                        // For new message, set message text to bold.
                        if (message.__typename().equalsIgnoreCase("New") || (isNewMessage() && conversation.id().equals(newMessageConversationId))) {
                            // Bold when __typename is New, or when the flag is set and this row is
                            // the flagged conversation. The flag is cleared here, so a later
                            // rebind of the same row shows normal weight unless __typename is New.
                            viewHolder.messageText.setTypeface(viewHolder.messageText.getTypeface(), Typeface.BOLD);
                            this.setNewMessage(false);// Set the new message flag as false.
                        }
                        viewHolder.messageText.setText(f.a.a.a.a.a(message.content()));
                    }


                    viewHolder.imageContent.setVisibility(View.GONE);
                }

                //Show video icon
                else {
                    // Any content type other than Image and Text, such as Video, shows the same
                    // media icon as an image.
                    viewHolder.messageText.setVisibility(View.GONE);
                    viewHolder.imageContent.setVisibility(View.VISIBLE);
                }

            } else {
                // Show date of the last conversation update
                viewHolder.lastUpdate.setText(AppUtils.formatRelativeTime(
                        conversation.update_datetime()));
                // Reached when there are no messages or the conversation is a new nudge match, so
                // the time above comes from update_datetime. A nudge match shows the
                // new_nudgematch string in bold; anything else gets blank text.
                if (conversation.is_new_nudgematch() != null && conversation.is_new_nudgematch()) {
                    viewHolder.messageText.setText(R.string.new_nudgematch);
                    viewHolder.messageText.setVisibility(View.VISIBLE);
                    viewHolder.messageText.setTypeface(viewHolder.messageText.getTypeface(), Typeface.BOLD);
                } else {
                    viewHolder.messageText.setText("");
                }
                viewHolder.imageContent.setVisibility(View.GONE);
            }
            GetFriendsQuery.Friend finalFriend = friend;
            // Display friend stats if we have them
            if (friend != null) {
                viewHolder.matchOrbit.setMatchValues(friend.match_values());
                viewHolder.matchOrbit.setWillNotDraw(false);
                viewHolder.matchOrbit.invalidate();
                viewHolder.nameText.setText(friend.displayName());
                viewHolder.initialsText.setText(AppUtils.getFirstTwoChars(friend.displayName()));

                viewHolder.contentView.setOnClickListener(view -> {
                    openConversationWithFriend(conversation, finalFriend, view);
                });

                final GetFriendsQuery.Friend finalFriend1 = friend;
                // The friend object is stored as the image's tag. The photo callback compares the
                // tag by identity and drops any result meant for a row that has since been rebound
                // or cleared.
                viewHolder.profileImage.setTag(finalFriend1);

                // A cached picture is shown at once. Only on a cache miss are the initials shown
                // while DNAServerManager loads by photoId, and a failed load leaves the initials
                // in place.
                Bitmap cachedPicture = CognitoAuthHelper.getCachedPicture(friend.photoId());
                viewHolder.profileImage.setImageBitmap(cachedPicture);
                if(cachedPicture == null){
                    viewHolder.profileImage.setVisibility(View.GONE);
                    viewHolder.initialsText.setVisibility(View.VISIBLE);
                    DNAServerManager.loadUserPhoto(context, friend.photoId(), new DNAServerManager.UserPhotoCallback() {
                        @Override
                        public void onPhotoReady(Bitmap bitmap, String photoId) {
                            viewHolder.profileImage.post(() -> {
                                if (viewHolder.profileImage.getTag() != finalFriend1) {
                                    return;
                                }
                                viewHolder.profileImage.setImageBitmap(bitmap);
                                viewHolder.profileImage.setVisibility(View.VISIBLE);
                                viewHolder.initialsText.setVisibility(View.GONE);
                            });
                        }

                        @Override
                        public void onPhotoFailed() {}
                    });
                } else {
                    viewHolder.profileImage.setVisibility(View.VISIBLE);
                    viewHolder.initialsText.setVisibility(View.GONE);
                }

                // If Nudgesit is not null, display progress bar otherwise hide progress bar.
                if(friend.greenDnaBarStatus() != null){
                    // A percentage of 0 or more selects the green bar and sets the progress to it,
                    // and exactly -15 selects the gray drawable without setting progress. Any
                    // other value, a null percentage or a null status hides the bar.
                    if(friend.greenDnaBarStatus().percentage() != null && friend.greenDnaBarStatus().percentage().intValue() >= 0){

                        // Green nudgeSit color
                        viewHolder.progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_green_dna_bar));
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(friend.greenDnaBarStatus().percentage().intValue());
                    }else if(friend.greenDnaBarStatus().percentage() != null && friend.greenDnaBarStatus().percentage().intValue() == -15){

                        // Gray nudgeSit color
                        viewHolder.progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_gray_dna_bar_off));
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                // Allow friend profile view on nudge match orbs tap
                if (conversation.user_status() == UserStatus.Active) {
                    // The orbit opens the profile only for Active users; otherwise the listener is
                    // cleared so that a recycled row does not keep an older one.
                    viewHolder.matchOrbit.setOnClickListener(v -> openFriendProfile(finalFriend1, v));
                } else {
                    viewHolder.matchOrbit.setOnClickListener(null);
                }
            } else {
                // With no friend, every friend-specific state is reset: the tag is cleared so a
                // pending photo callback from an earlier bind is ignored, and the orbit values are
                // set to -1.0.
                viewHolder.progressBar.setVisibility(View.GONE);

                // Process ONLY if we have no friend loaded
                viewHolder.contentView.setOnClickListener(v -> openConversation(conversation, v));
                viewHolder.profileImage.setTag(null);
                viewHolder.profileImage.setImageBitmap(null);
                viewHolder.profileImage.setVisibility(View.GONE);
                viewHolder.initialsText.setVisibility(View.VISIBLE);
                viewHolder.matchOrbit.setOnClickListener(null);
                viewHolder.matchOrbit.setNutritionValue(-1.0);
                viewHolder.matchOrbit.setSkincarePercentge(-1.0);

                // Default username
                if (conversation.displayName() != null) {
                    viewHolder.nameText.setText(conversation.displayName());
                    viewHolder.initialsText.setText(AppUtils.getFirstTwoChars(conversation.displayName()));
                } else {
                    // Without a displayName the row shows Unknown user, with initials taken from
                    // X.
                    viewHolder.nameText.setText("Unknown user");
                    viewHolder.initialsText.setText(AppUtils.getFirstTwoChars("X"));
                }
            }

            // If user has left/deactivated their account, gray everything
            if (isDeactivate) {
                // Runs after the friend branch and overrides it. The tag is cleared so a pending
                // photo cannot reappear, and INVISIBLE keeps the bar's space in the layout.
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.light_gray));
                viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.light_gray));
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.matchOrbit.setNutritionValue(-1.0);
                viewHolder.matchOrbit.setSkincarePercentge(-1.0);
                viewHolder.profileImage.setTag(null);
                viewHolder.profileImage.setVisibility(View.GONE);
                viewHolder.initialsText.setVisibility(View.VISIBLE);
            } else {
                // Colors are set back here because a recycled row may have been grayed by an
                // earlier bind.
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.brand_medium_gray_for_text));
                viewHolder.messageText.setTextColor(context.getResources().getColor(R.color.brand_medium_gray_for_text));
            }

            // Swipe layout setup
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // Existing listeners are removed first so that they do not pile up on a holder each
            // time it is rebound.
            viewHolder.swipeLayout.removeAllSwipeListener();
            viewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });

            viewHolder.trashButton.setOnClickListener(v -> onTrashClicked(conversation, viewHolder, v));

            // Reset default timezone
            TimeZone.setDefault(currentTimeZone);
        }
    }

    /**
     * Create view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row is a ConversationViewHolder.
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.social_message_layout, parent, false);
        return new ConversationViewHolder(v);
    }

    /**
     * Callback to handle user actions
     */
    public interface ConversationActionListener {
        /**
         * Called on a trash tap; the adapter does not remove the row itself.
         */
        void onTrashClicked(GetConversationsOfUserQuery.Conversation conversation);

        /**
         * friend is null when the conversation's participant was not found in the friends list.
         */
        void onConversationSelected(GetConversationsOfUserQuery.Conversation conversation, GetFriendsQuery.Friend friend);
    }

    /**
     * View holder with references to UI elements in the layout
     */
    public static class ConversationViewHolder extends RecyclerView.ViewHolder {

        public TextView initialsText;
        public CircleImageView profileImage;
        public TextView nameText;
        public TextView messageText;
        public LinearLayout imageContent;
        public ProgressBar progressBar;
        public TextView lastUpdate;
        public SwipeLayout swipeLayout;
        public LinearLayout trashButton;
        public RelativeLayout contentView;
        public NudgeMatchResultOrbitView matchOrbit;

        /**
         * Views are looked up once per holder; matchOrbit comes from R.id.profile_image_layout.
         */
        public ConversationViewHolder(View itemView) {
            super(itemView);
            initialsText = itemView.findViewById(R.id.initials);
            profileImage = itemView.findViewById(R.id.profileImg);
            nameText = itemView.findViewById(R.id.name);
            lastUpdate = itemView.findViewById(R.id.last_update);
            messageText = itemView.findViewById(R.id.msg_content);
            imageContent = itemView.findViewById(R.id.image_content);
            swipeLayout = itemView.findViewById(R.id.swipe);
            contentView = itemView.findViewById(R.id.content_view);
            trashButton = itemView.findViewById(R.id.trash);
            matchOrbit = itemView.findViewById(R.id.profile_image_layout);
            progressBar = itemView.findViewById(R.id.nudgesit_progress);
        }
    }
}

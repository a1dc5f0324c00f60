/*
 * Lists friends from a GetFriendsQuery result in one of two row styles, fixed by which constructor
 * built the adapter. With a FriendClickListener each row shows name, celebrity badge, a match
 * orbit, a DNA bar with sync time and a photo, and taps report the friend; with a
 * FriendActionListener each row is a match request whose buttons depend on the friend's match
 * status. The list is the caller's own reference, so sorting reorders the caller's list too.
 * setFriends hops to the main thread before swapping the list in, while updateFriends and
 * sortFriends notify the RecyclerView directly and so belong on the main thread. Photos load
 * asynchronously and a per-bind token discards stale results.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.amazonaws.amplify.generated.graphql.type.UserType;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CloudApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Used in plain friend mode; only the first constructor sets it.
     */
    public interface FriendClickListener {
        void onFriendSelected(GetFriendsQuery.Friend friend);
    }

    /**
     * Used in match-request mode; its mere presence makes onCreateViewHolder build match-request
     * rows for every position.
     */
    public interface FriendActionListener {
        void onReject(GetFriendsQuery.Friend friend);

        void onAccept(GetFriendsQuery.Friend friend);

        void onCancel(GetFriendsQuery.Friend friend);

        void onViewMatch(GetFriendsQuery.Friend friend);
    }

    private FriendActionListener actionListener;

    private Context context;

    /**
     * getItemCount dereferences this directly, so it must be non-null before the RecyclerView asks
     * for a count.
     */
    private List<GetFriendsQuery.Friend> friends;

    private FriendClickListener listener;


    /**
     * Leaves actionListener null, which selects the plain friend row layout.
     */
    public FriendsAdapter(Context context, List<GetFriendsQuery.Friend> friends, FriendClickListener listener) {
        this.context = context;
        this.friends = friends;
        this.listener = listener;
    }

    /**
     * Leaves listener null; plain friend rows are never created in this mode.
     */
    public FriendsAdapter(Context context, List<GetFriendsQuery.Friend> friends, FriendActionListener actionListener) {
        this.context = context;
        this.friends = friends;
        this.actionListener = actionListener;
    }


    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * Orders by display name ignoring case, e.g. "bob" before "Carol", then redraws every row.
     */
    public void sortFriends() {

        if(null==friends)
            return;

        // Sorts the list object itself, so any other holder of this reference sees the new order.
        Collections.sort(friends, (o1, o2) -> {
            if(o1 == null)
                return 1;
            else if(o2 == null) {
                return 0;   // can't compare
            }
            return o1.displayName().compareToIgnoreCase(o2.displayName());
        });
        notifyDataSetChanged();
    }

    public void setFriends(ArrayList<GetFriendsQuery.Friend> friends) {
        // The swap runs later on the main thread, not before this method returns, so callers on a
        // background thread can use it.
        CloudApiClient.runOnMainThread(() -> updateFriends(friends));
    }

    /**
     * Keeps the passed reference without copying it; later changes to that list show up in the
     * adapter once it is notified.
     */
    public void updateFriends(List<GetFriendsQuery.Friend> updated){
       this.friends = updated;
       notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Match-request rows take the friend object, while plain rows look the friend up by
        // position themselves.
        if (holder instanceof MatchRequestViewHolder) {
            ((MatchRequestViewHolder) holder).bind(friends.get(position));
            return;
        }
        ((FriendViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row style depends only on the adapter's mode; viewType is not consulted.
        if (actionListener != null) {
            return new MatchRequestViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.social_match_request_layout, parent, false));
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_friend_layout, parent, false);
        return new FriendViewHolder(view);
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public TextView initialsView;
        public CircleImageView profileImage;
        public TextView nameView;
        public RelativeLayout contentView;
        public ProgressBar progressBar;
        public NudgeMatchResultOrbitView orbitView;
        public TextView syncTimeView;
        public View greenBarView;

        public FriendViewHolder(View itemView) {
            super(itemView);

            initialsView = (TextView)itemView.findViewById(R.id.initials);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profileImg);
            nameView = (TextView)itemView.findViewById(R.id.name);
            contentView = (RelativeLayout)itemView.findViewById(R.id.content_view);
            progressBar = (ProgressBar)itemView.findViewById(R.id.nudgesit_progress);
            orbitView = (NudgeMatchResultOrbitView)itemView.findViewById(R.id.profile_image_layout);
            syncTimeView = (TextView)itemView.findViewById(R.id.syncTimeTextView);
            greenBarView = itemView.findViewById(R.id.greenDnaBarView);
        }

        private void onFriendClick(GetFriendsQuery.Friend friend, View view)
        {
           if(listener != null)
               listener.onFriendSelected(friend);
        }

        public void bind(int position){
            GetFriendsQuery.Friend friend = friends.get(position);

            orbitView.setMatchValues(friend.match_values());

            // setWillNotDraw(false) makes sure the view's own drawing runs, and invalidate redraws
            // it with the new match values.
            orbitView.setWillNotDraw(false);
            orbitView.invalidate();

            //set progress and update color
            final Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_green_dna_bar);
            // The green drawable is set on every bind so a recycled row that last showed the gray
            // "off" drawable is restored.
            progressBar.setProgressDrawable(drawable);
            if(friend.greenDnaBarStatus() != null){
                // Three cases: a percentage of 0 or more shows the bar, sync time and progress
                // (e.g. 40 sets progress 40); exactly -15 switches to the gray drawable and hides
                // the sync time while keeping its space; null or any other negative hides the bar.
                if(friend.greenDnaBarStatus().percentage() != null && friend.greenDnaBarStatus().percentage() >= 0){
                    String syncedTime = AppUtils.formatSyncedTime(friend.greenDnaBarStatus().updatedAt());
                    syncTimeView.setText(syncedTime);
                    greenBarView.setVisibility(View.VISIBLE);
                    syncTimeView.setVisibility(View.VISIBLE);
                    progressBar.setProgress(friend.greenDnaBarStatus().percentage());
                } else if(friend.greenDnaBarStatus().percentage() != null && friend.greenDnaBarStatus().percentage() == -15){
                    final Drawable newDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_gray_dna_bar_off);
                    progressBar.setProgressDrawable(newDrawable);
                    greenBarView.setVisibility(View.VISIBLE);
                    syncTimeView.setVisibility(View.INVISIBLE);
                } else {
                    greenBarView.setVisibility(View.GONE);
                }
            } else {
                greenBarView.setVisibility(View.GONE);
            }

            // Rebound each time so a tap reports the friend this row now shows.
            contentView.setOnClickListener(view -> onFriendClick(friend, view));

            nameView.setText(friend.displayName());
            // The else branch clears the badge, which a recycled row may still carry from a
            // celebrity friend shown earlier.
            if(friend.user_type() == UserType.Celebrity){
                Drawable img = ContextCompat.getDrawable(context,R.drawable.verified_celebrity_icon);
                nameView.setCompoundDrawablePadding(AppUtils.dpToPx(5f, context));
                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,img,null);
            } else {
                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
            }

            initialsView.setText(AppUtils.getFirstTwoChars(friend.displayName()));

            // Hidden until this bind's photo arrives, so the previous friend's bitmap is never
            // shown meanwhile.
            profileImage.setVisibility(View.GONE);

            // Identity token checked in both callbacks: if the view was rebound before the photo
            // arrived, its tag is a newer object and the result is ignored.
            final Object photoToken = new Object();
            profileImage.setTag(photoToken);

            DNAServerManager.loadUserPhoto(context, friend.photoId(), new DNAServerManager.UserPhotoCallback() {
                private void showImage(Bitmap image) {
                    profileImage.setImageBitmap(image);
                    profileImage.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.GONE);
                }

                private void hideImage() {
                    profileImage.setVisibility(View.GONE);
                    initialsView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPhotoReady(Bitmap bitmap, String s) {
                    // post runs the update on the view's UI thread, whichever thread delivers the
                    // callback.
                    profileImage.post(() -> {
                        if (profileImage.getTag() == photoToken)
                            showImage(bitmap);
                    });
                }

                @Override
                public void onPhotoFailed() {
                    profileImage.post(() -> {
                        if (profileImage.getTag() == photoToken)
                            hideImage();
                    });
                }
            });
        }
    }


    public class MatchRequestViewHolder extends MatchRequestRow {
        MatchRequestViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Exactly one control group is made visible per status: the view-match button, a waiting
         * label, a cancel button, or accept and decline.
         */
        void bind(final GetFriendsQuery.Friend friend) {
            orbitView.setMatchValues(friend.match_values());
            showPerson(friend.displayName());

            MatchStatus matchStatus = friend.match_status();
            if (matchStatus == MatchStatus.friendHasAccepted) {
                viewMatchButton.setVisibility(View.VISIBLE);
                viewMatchButton.setOnClickListener(v -> actionListener.onViewMatch(friend));
            } else if (matchStatus == MatchStatus.waitingSenderToConfirm) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.waiting_for_match_sync);
            } else if (matchStatus == MatchStatus.pendingForFriendToAccept) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.cancel_request);
                actionButton.setOnClickListener(v -> actionListener.onCancel(friend));
            } else {
                acceptDeclineLayout.setVisibility(View.VISIBLE);
                acceptButton.setOnClickListener(v -> actionListener.onAccept(friend));
                declineButton.setOnClickListener(v -> actionListener.onReject(friend));
            }

            loadPhoto(context, friend.photoId());
        }
    }
}

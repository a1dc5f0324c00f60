package com.obdalix.android.features.social.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/** Rows of a friend's own NudgeMatches on the friend profile, each with the action that fits the owner's relation to that user. */
public class FriendOfFriendAdapter extends RecyclerView.Adapter<FriendOfFriendAdapter.FriendOfFriendViewHolder> {

    public interface FriendOfFriendListener {
        void onAddFriend(GetFriendsQuery.Friend friend);

        void onCancel(GetFriendsQuery.Friend friend);

        void onDecline(GetFriendsQuery.Friend friend);

        void onAccept(GetFriendsQuery.Friend friend);

        void onUnblock(GetFriendsQuery.Friend friend);

        void onSyncBand(GetFriendsQuery.Friend friend);
    }

    private final Context context;
    private final ArrayList<GetFriendsQuery.Friend> results;
    private final FriendOfFriendListener listener;

    public FriendOfFriendAdapter(Context context, ArrayList<GetFriendsQuery.Friend> results, FriendOfFriendListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @NonNull
    @Override
    public FriendOfFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_match_request_layout, parent, false);
        return new FriendOfFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendOfFriendViewHolder holder, int position) {
        holder.bind(results.get(position));
    }

    public class FriendOfFriendViewHolder extends RecyclerView.ViewHolder {
        final TextView initialsView;
        final CircleImageView profileImage;
        final TextView nameView;
        final NudgeMatchResultOrbitView orbitView;
        final TextView actionButton;
        final TextView viewMatchButton;
        final LinearLayout acceptDeclineLayout;
        final TextView acceptButton;
        final TextView declineButton;

        FriendOfFriendViewHolder(View itemView) {
            super(itemView);
            initialsView = itemView.findViewById(R.id.initials);
            profileImage = itemView.findViewById(R.id.profileImg);
            nameView = itemView.findViewById(R.id.name);
            orbitView = itemView.findViewById(R.id.profile_image_layout);
            actionButton = itemView.findViewById(R.id.primary_action_button);
            viewMatchButton = itemView.findViewById(R.id.view_match_button);
            acceptDeclineLayout = itemView.findViewById(R.id.accept_decline_layout);
            acceptButton = itemView.findViewById(R.id.accept_button);
            declineButton = itemView.findViewById(R.id.decline_button);
        }

        void bind(final GetFriendsQuery.Friend item) {
            nameView.setText(item.displayName());
            initialsView.setText(AppUtils.getFirstTwoChars(item.displayName()));
            initialsView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);

            orbitView.setMatchValues(item.match_values());
            orbitView.setWillNotDraw(false);
            orbitView.invalidate();

            actionButton.setVisibility(View.GONE);
            viewMatchButton.setVisibility(View.GONE);
            acceptDeclineLayout.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);

            if (item.participant_id() != null && CognitoAuthHelper.getOwnerUser() != null
                    && item.participant_id().equals(CognitoAuthHelper.getOwnerUser().sampleId)) {
                loadPhoto(item.photoId());
                return;
            }

            FriendshipStatus status = item.status();
            MatchStatus matchStatus = item.match_status();
            if (status == null || status == FriendshipStatus.None || status == FriendshipStatus.Rejected || status == FriendshipStatus.Removed) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.send_nudgematch_request);
                actionButton.setOnClickListener(v -> listener.onAddFriend(item));
            } else if (status == FriendshipStatus.Blocked) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.unblock_user);
                actionButton.setOnClickListener(v -> listener.onUnblock(item));
            } else if (matchStatus == MatchStatus.friendHasAccepted) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.sync_dnaBand);
                actionButton.setOnClickListener(v -> listener.onSyncBand(item));
            } else if (matchStatus == MatchStatus.waitingSenderToConfirm) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.waiting_for_match_sync);
            } else if (matchStatus == MatchStatus.pendingForFriendToAccept) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.cancel_request);
                actionButton.setOnClickListener(v -> listener.onCancel(item));
            } else if (status == FriendshipStatus.Pending) {
                acceptDeclineLayout.setVisibility(View.VISIBLE);
                acceptButton.setOnClickListener(v -> listener.onAccept(item));
                declineButton.setOnClickListener(v -> listener.onDecline(item));
            }

            loadPhoto(item.photoId());
        }

        private void loadPhoto(final String photoId) {
            profileImage.setTag(photoId);
            DNAServerManager.loadUserPhoto(context, photoId, new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String key) {
                    profileImage.post(() -> {
                        if (photoId == null || !photoId.equals(profileImage.getTag())) {
                            return;
                        }
                        profileImage.setImageBitmap(bitmap);
                        profileImage.setVisibility(View.VISIBLE);
                        initialsView.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onPhotoFailed() {
                }
            });
        }
    }
}

/*
 * Adapts a friend's friends to social_match_request_layout rows and picks each row's control from
 * how the owner stands with that user. The owner's own entry is found by matching participant_id
 * against the signed-in user's sampleId, and it gets only a name and a photo. Other rows follow
 * the same status order as the search list, except that an accepted match offers a band sync
 * instead of viewing the match. Taps go to the FriendOfFriendListener. The list is held by
 * reference, so the caller changes it and then notifies the adapter.
 */
package com.obdalix.android.features.social.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.obdalix.android.R;
import com.obdalix.android.features.social.MatchRequestRow;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;

/** Rows of a friend's own NudgeMatches on the friend profile, each with the action that fits the owner's relation to that user. */
public class FriendOfFriendAdapter extends RecyclerView.Adapter<FriendOfFriendAdapter.FriendOfFriendViewHolder> {

    /**
     * Each method receives the tapped friend; the implementer makes any request.
     */
    public interface FriendOfFriendListener {
        void onAddFriend(GetFriendsQuery.Friend friend);

        void onCancel(GetFriendsQuery.Friend friend);

        void onDecline(GetFriendsQuery.Friend friend);

        void onAccept(GetFriendsQuery.Friend friend);

        void onUnblock(GetFriendsQuery.Friend friend);

        void onSyncBand(GetFriendsQuery.Friend friend);
    }

    private final Context context;
    /**
     * Kept as given rather than copied; a null list shows no rows.
     */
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

    public class FriendOfFriendViewHolder extends MatchRequestRow {
        FriendOfFriendViewHolder(View itemView) {
            super(itemView);
        }

        void bind(final GetFriendsQuery.Friend item) {
            orbitView.setMatchValues(item.match_values());
            showPerson(item.displayName());

            // Both ids must be non-null to match. Without this early return, the owner's row would
            // fall into the status checks below like any other user.
            if (item.participant_id() != null && CognitoAuthHelper.getOwnerUser() != null
                    && item.participant_id().equals(CognitoAuthHelper.getOwnerUser().sampleId)) {
                // The owner's row still loads its photo, but shows no button because showPerson
                // hid them all.
                loadPhoto(context, item.photoId());
                return;
            }

            FriendshipStatus status = item.status();
            MatchStatus matchStatus = item.match_status();
            // Status is checked before match status, so a Blocked user always gets Unblock.
            // Example: match status friendHasAccepted with status Pending shows Sync band, because
            // that match check comes before the Pending one.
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
                // This is only a label; the listener that showPerson cleared stays null.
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

            loadPhoto(context, item.photoId());
        }

    }
}

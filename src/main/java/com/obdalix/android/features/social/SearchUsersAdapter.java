package com.obdalix.android.features.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.SearchUserLambdaQuery;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/** Rows of the user search on the add-friend screen, each with the match action that fits the user's state. */
public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.SearchUserViewHolder> {

    public interface SearchActionListener {
        void onSendRequest(SearchUserLambdaQuery.SearchUserLambda item);

        void onCancelRequest(SearchUserLambdaQuery.SearchUserLambda item);

        void onAccept(SearchUserLambdaQuery.SearchUserLambda item);

        void onViewMatch(SearchUserLambdaQuery.SearchUserLambda item);

        void onUnblock(SearchUserLambdaQuery.SearchUserLambda item);

        void onReject(SearchUserLambdaQuery.SearchUserLambda item);
    }

    private final Context context;
    private List<SearchUserLambdaQuery.SearchUserLambda> results;
    private final SearchActionListener listener;

    public SearchUsersAdapter(Context context, List<SearchUserLambdaQuery.SearchUserLambda> results, SearchActionListener listener) {
        this.context = context;
        this.results = results;
        this.listener = listener;
    }

    public void updateSearchResults(List<SearchUserLambdaQuery.SearchUserLambda> results) {
        this.results = results;
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    @NonNull
    @Override
    public SearchUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_match_request_layout, parent, false);
        return new SearchUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchUserViewHolder holder, int position) {
        holder.bind(results.get(position));
    }

    public class SearchUserViewHolder extends RecyclerView.ViewHolder {
        final TextView initialsView;
        final CircleImageView profileImage;
        final TextView nameView;
        final NudgeMatchResultOrbitView orbitView;
        final TextView actionButton;
        final TextView viewMatchButton;
        final LinearLayout acceptDeclineLayout;
        final TextView acceptButton;
        final TextView declineButton;

        SearchUserViewHolder(View itemView) {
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

        void bind(final SearchUserLambdaQuery.SearchUserLambda item) {
            nameView.setText(item.displayName());
            initialsView.setText(AppUtils.getFirstTwoChars(item.displayName()));
            initialsView.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);

            orbitView.setMatchValuesSearchLambda(item.match_values());
            orbitView.setWillNotDraw(false);
            orbitView.invalidate();

            actionButton.setVisibility(View.GONE);
            viewMatchButton.setVisibility(View.GONE);
            acceptDeclineLayout.setVisibility(View.GONE);
            actionButton.setOnClickListener(null);

            FriendshipStatus status = item.status();
            MatchStatus matchStatus = item.match_status();
            if (status == null || status == FriendshipStatus.None || status == FriendshipStatus.Rejected || status == FriendshipStatus.Removed) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.send_nudgematch_request);
                actionButton.setOnClickListener(v -> listener.onSendRequest(item));
            } else if (status == FriendshipStatus.Blocked) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.unblock_user);
                actionButton.setOnClickListener(v -> listener.onUnblock(item));
            } else if (matchStatus == MatchStatus.friendHasAccepted) {
                viewMatchButton.setVisibility(View.VISIBLE);
                viewMatchButton.setOnClickListener(v -> listener.onViewMatch(item));
            } else if (matchStatus == MatchStatus.waitingSenderToConfirm) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.waiting_for_match_sync);
            } else if (matchStatus == MatchStatus.pendingForFriendToAccept) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.cancel_request);
                actionButton.setOnClickListener(v -> listener.onCancelRequest(item));
            } else if (status == FriendshipStatus.Pending) {
                acceptDeclineLayout.setVisibility(View.VISIBLE);
                acceptButton.setOnClickListener(v -> listener.onAccept(item));
                declineButton.setOnClickListener(v -> listener.onReject(item));
            }

            final String photoId = item.photoId();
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

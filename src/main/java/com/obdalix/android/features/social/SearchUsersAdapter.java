/*
 * Adapts a list of user search results to social_match_request_layout rows. Each bind sets the
 * orbit from the result's match values and resets the row through showPerson. It then turns on the
 * one control that the friendship and match status call for, and routes taps to the
 * SearchActionListener given by the list's owner. The results are held by reference and replaced
 * as a whole by updateSearchResults.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.SearchUserLambdaQuery;
import com.amazonaws.amplify.generated.graphql.type.FriendshipStatus;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.obdalix.android.R;

import java.util.List;

/** Rows of the user search on the add-friend screen, each with the match action that fits the user's state. */
public class SearchUsersAdapter extends RecyclerView.Adapter<SearchUsersAdapter.SearchUserViewHolder> {

    /**
     * Each method receives the tapped result. The adapter makes no request itself and leaves all
     * network work to the implementer.
     */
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

    /**
     * This only swaps the list; the caller must notify the adapter before the rows change. A null
     * list is allowed and shows no rows.
     */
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

    public class SearchUserViewHolder extends MatchRequestRow {
        SearchUserViewHolder(View itemView) {
            super(itemView);
        }

        void bind(final SearchUserLambdaQuery.SearchUserLambda item) {
            orbitView.setMatchValuesSearchLambda(item.match_values());
            showPerson(item.displayName());

            // Friendship status is tested before match status, so a Blocked user shows Unblock
            // whatever the match status. A null, None, Rejected or Removed status offers a new
            // request. Example: status Pending with match status pendingForFriendToAccept shows
            // Cancel request, not accept and decline, because the match checks come first.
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
                // This label has no click listener, and showPerson already cleared the old one, so
                // tapping it does nothing.
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.waiting_for_match_sync);
            } else if (matchStatus == MatchStatus.pendingForFriendToAccept) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.cancel_request);
                actionButton.setOnClickListener(v -> listener.onCancelRequest(item));
            } else if (status == FriendshipStatus.Pending) {
                // The accept and decline listeners are replaced on every bind that shows them; on
                // other binds the hidden layout keeps whatever listeners it had.
                acceptDeclineLayout.setVisibility(View.VISIBLE);
                acceptButton.setOnClickListener(v -> listener.onAccept(item));
                declineButton.setOnClickListener(v -> listener.onReject(item));
            }

            loadPhoto(context, item.photoId());
        }
    }
}

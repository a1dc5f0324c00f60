/*
 * Shows the signed-in user's friends in a paged RecyclerView with pull-to-refresh, loading the
 * next page at the bottom of the list, and a live text filter. The list data lives in the shared
 * AppUtils.friendsList, and the header count comes from the static
 * SocialRepository.friendNudgeMatches. onCreate must call initViews before setupRecyclerView,
 * which uses the search views, and setupRecyclerView before loadFriends, which notifies the
 * adapter. Repository callbacks clear the paging flag, rebind the adapter from the shared list and
 * redraw on the UI thread.
 */
package com.obdalix.android.features.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.DnaAnimationImageView;
import com.obdalix.android.features.social.friend.FriendDetailActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

public class FriendsActivity extends AppCompatActivity implements TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    private DnaAnimationImageView loadingImageView;
    private SwipeRefreshLayout swipeContainer;

    private RecyclerView friendsRecyclerView;
    private FriendsAdapter adapter;
    private LinearLayout noMatchRequestView;
    private TextView noMatchTextView;

    private TextView headerTitle;
    private RelativeLayout headerView;
    private EditText searchInput;
    private TextView cancelButton;
    private TextView titleNudgeMatches;

    /**
     * Keeps true only when the intent has no extras; if extras exist but lack this key, getBoolean
     * returns false and back navigation goes to AddFriendActivity.
     */
    private boolean fromHomeScreen = true;
    private boolean isSearch;
    /**
     * Blocks a second page request while one is in flight; both loadFriends callbacks reset it.
     */
    private boolean loadingMore = false;
    /**
     * Hides the empty-state view on the first updateMatchCount call only.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            fromHomeScreen = extras.getBoolean("fromHomeScreen");
            isSearch = extras.getBoolean("IsSearch");
        }

        initViews();
        setupRecyclerView();
        loadFriends(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the adapter and header are rebound from the shared
        // list each time the screen returns, for example after the friend detail screen closes.
        refreshFriendList();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCancelClick(View v) {
        onBackPressed();
    }



    private void initViews() {
        swipeContainer = findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeContainer.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.blueColorAccent));
        loadingImageView = findViewById(R.id.loadingImageView);

        friendsRecyclerView = findViewById(R.id.friends_recyclerview);
        
        // Load the next page once the list is scrolled to the bottom
        friendsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only when the list cannot scroll further down, can scroll up, and has
                // stopped moving; the upward check means a list short enough to fit on screen
                // never triggers another page.
                boolean b = !friendsRecyclerView.canScrollVertically(1)
                        && friendsRecyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE;
                if (!loadingMore && b) {
                    loadingMore = true;
                    loadFriends(false);
                }
            }
        });

        noMatchRequestView = findViewById(R.id.no_match_request_view);
        noMatchTextView = findViewById(R.id.no_match_request_textview);

        headerView = findViewById(R.id.headerView);
        headerTitle = findViewById(R.id.headerTitle);
        titleNudgeMatches = findViewById(R.id.titleNudgeMatches);
        cancelButton = findViewById(R.id.cancel_btn);
        searchInput = findViewById(R.id.search_input_text_view);

        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);

        searchInput.addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Outside the home-screen flow, back opens AddFriendActivity on top of a cleared stack
        // instead of finishing this screen.
        if (fromHomeScreen) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, AddFriendActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void loadFriends(boolean resetList) {

        noMatchRequestView.setVisibility(View.GONE);

        AppUtils.showLoading(this);

        if (resetList) {
            // A reset restarts the repository's paging token and empties the shared list before
            // the request, so the next page replaces rows rather than appending to them.
            SocialRepository.getInstance(this).setFriendsNextToken("");
            AppUtils.friendsList.clear();
            adapter.notifyDataSetChanged();
        }
        // Success and failure do the same work and both rebind from AppUtils.friendsList, not from
        // the callback argument, so a failed load still shows whatever the shared list holds.
        SocialRepository.getInstance(this).loadFriends(new SocialRepository.ResultCallback<ArrayList<GetFriendsQuery.Friend>>() {
            @Override
            public void onFailure2(@Nonnull Exception e) {
                loadingMore = false;
                refreshFriendList();
                refreshAdapterOnUiThread();
                hideLoading();
                AppUtils.dismissLoading();
            }

            @Override
            public void onSuccess2(@Nonnull ArrayList<GetFriendsQuery.Friend> result) {
                loadingMore = false;
                refreshFriendList();
                refreshAdapterOnUiThread();
                hideLoading();
                AppUtils.dismissLoading();
            }
        });

        // Runs alongside the friends request; each call of loadFriends starts one, and both
        // requests call dismissLoading when they finish.
        SocialRepository.getInstance(this).fetchUserProfile(new SocialRepository.ResultCallback<GetUserProfileQuery.GetUserProfile>() {
            @Override
            public void onFailure2(@Nonnull Exception e) {

                refreshAdapterOnUiThread();
                AppUtils.dismissLoading();
            }

            @Override
            public void onSuccess2(@Nonnull GetUserProfileQuery.GetUserProfile result) {

                refreshAdapterOnUiThread();
                AppUtils.dismissLoading();
            }
        });
    }

    private void refreshFriendList() {
        // Rebinds on the calling thread, while the header count update is posted to the UI thread.
        adapter.setFriends(AppUtils.friendsList);

        updateMatchCountOnUiThread();
    }

    private void updateMatchCountOnUiThread() {
        runOnUiThread(() -> updateMatchCount());
    }

    private void updateMatchCount() {
        noMatchTextView.setText(getString(R.string.no_nudgematches));
        noMatchRequestView.setVisibility(View.GONE);

        // Example: a count of 0 shows the zero-matches title and, after the first call, the empty
        // view; 1 gives "1 " plus the singular string; 5 gives "5 " plus the plural string.
        if (SocialRepository.friendNudgeMatches == 0) {
            if (!firstLoad)
                noMatchRequestView.setVisibility(View.VISIBLE);
            headerTitle.setText(R.string.zero_matches);
        } else if (SocialRepository.friendNudgeMatches == 1) {
            headerTitle.setText(SocialRepository.friendNudgeMatches + " " + getString(R.string.nudgematch));
        } else {
            headerTitle.setText(SocialRepository.friendNudgeMatches + " " + getString(R.string.nudgematches));
        }

        // Because onResume calls this right after onCreate, the flag usually clears on that first
        // pass, before any page has arrived.
        firstLoad = false;
    }

    private void refreshAdapterOnUiThread() {
        runOnUiThread(() -> notifyAdapterChanged());
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    private void hideLoading() {
        // Stops both the custom spinner from onRefresh and the swipe indicator.
        loadingImageView.hideSpinner();
        swipeContainer.setRefreshing(false);
    }

    /*
    Search TextWatcher delegates
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on every keystroke, so the list follows the field as the user types.
        filterFriends();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void filterFriends() {

        noMatchRequestView.setVisibility(View.GONE);

        // Example: "  Ann " becomes "ann", which matches a display name such as "Joanna" through
        // contains.
        String query = searchInput.getText().toString().trim().toLowerCase();

        if (query.length() > 0) {
            ArrayList<GetFriendsQuery.Friend> result = new ArrayList<>();

            for (GetFriendsQuery.Friend friend : AppUtils.friendsList) {
                if (friend.username().toLowerCase().contains(query) || friend.displayName().toLowerCase().contains(query))
                    result.add(friend);
            }

            // The no-results text replaces the no-matches text; updateMatchCount sets the
            // no-matches text back the next time it runs.
            if (result.size() == 0) {
                noMatchTextView.setText(getString(R.string.no_nudgematches_found));
                noMatchRequestView.setVisibility(View.VISIBLE);
            }

            adapter.setFriends(result);
        } else {
            noMatchRequestView.setVisibility(View.GONE);
            adapter.setFriends(AppUtils.friendsList);
        }
    }

    private void setupRecyclerView() {

        // The adapter starts on the shared friends list; tapping a row opens that friend's detail
        // screen.
        adapter = new FriendsAdapter(this, AppUtils.friendsList, selectedFriend -> {
            openFriendDetail(selectedFriend);
        });

        // In search mode the list keeps its order and the search header shows instead; otherwise
        // the adapter sorts the friends.
        if (isSearch) {
            showSearchMode();
        } else {
            adapter.sortFriends();
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        friendsRecyclerView.setLayoutManager(layoutManager);
        friendsRecyclerView.setHasFixedSize(true);

        RecyclerView.ItemAnimator animator = friendsRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            animator.setChangeDuration(0L);
        }

        friendsRecyclerView.setAdapter(adapter);
    }

    private void showSearchMode() {
        headerView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        titleNudgeMatches.setVisibility(View.VISIBLE);

        searchInput.requestFocus();

        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void openFriendDetail(GetFriendsQuery.Friend selectedFriend) {

        Intent friendDetailIntent = new Intent(this, FriendDetailActivity.class);
        // Sends the participant id and the whole Friend serialized to JSON with Gson, so the
        // detail screen can work without fetching it again.
        friendDetailIntent.putExtra("friendParticipantId", selectedFriend.participant_id());
        friendDetailIntent.putExtra("friend", new Gson().toJson(selectedFriend));
        startActivity(friendDetailIntent);
    }

    @Override
    public void onRefresh() {
        // Turns the swipe indicator off at once and shows the custom spinner in its place;
        // hideLoading clears it when the friends load finishes.
        swipeContainer.setRefreshing(false);
        loadingImageView.showSpinner();
        loadFriends(true);
    }
}

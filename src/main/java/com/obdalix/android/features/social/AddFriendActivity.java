/*
 * Shows the user's pending match requests and lets them search users to send, cancel, accept or
 * reject requests, unblock users, or browse celebrity users only. Pending requests come from
 * SocialRepository into a static list and adapter that all instances share. Search pages of 20
 * come from an AppSync GraphQL query and pile up in searchResults. One RecyclerView switches
 * between the friends adapter and a search adapter, and resetSearch brings back the pending list
 * and reloads it. Typing is debounced by a timer before SearchTask starts a query, and reaching
 * the bottom of the list fetches the next page of whichever list is shown. Mutations and queries
 * report to callback fields, which post most view work back with runOnUiThread and then rebuild or
 * reload the list.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apollographql.apollo.api.Response;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.InitNudgeMatchMutation;
import com.amazonaws.amplify.generated.graphql.SearchUserLambdaQuery;
import com.amazonaws.amplify.generated.graphql.UpdateFriendMutation;
import com.amazonaws.amplify.generated.graphql.type.InitNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.MatchType;
import com.amazonaws.amplify.generated.graphql.type.SearchOrSortByType;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.amazonaws.amplify.generated.graphql.type.UpdateFriendInput;
import com.amazonaws.amplify.generated.graphql.type.UserType;
import com.amazonaws.mobileconnectors.appsync.fetcher.AppSyncResponseFetchers;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.features.social.friend.GreenFriendsActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own pull-to-refresh listener. Its fields hold the state that network callbacks and
 * UI handlers both read and change: the paging offset, the loading guard, the mode flag and the
 * two lists.
 */
public class AddFriendActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private ImageView backButton;
    private RelativeLayout greenMatchLayout;
    private RelativeLayout celebrityMatchLayout;
    private RelativeLayout searchBar;
    private RelativeLayout searchView;
    private TextView searchHintText;
    private LinearLayout noMatchRequestView;
    private LinearLayout noSearchResultsView;
    private TextView findNewMatchesText;
    private Button matchesButton;
    private TextView matchRequestText;
    private RecyclerView recyclerView;
    private RelativeLayout searchClearView;
    private EditText searchEditText;

    /**
     * Set only when this screen opens the keyboard. resetSearch treats it as the sign to hide the
     * keyboard and then sets it back to null.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Latest debounced search. Each new edit cancels it, so an older query never reaches
     * onPostExecute and cannot reset the result list after a newer edit.
     */
    private AsyncTask<String, Void, String> searchTask;

    private SwipeRefreshLayout swipeRefresh;
    private TextView doneButton;
    /**
     * Main-thread handler. Its only use here is removeCallbacks inside the debounced search
     * runnable.
     */
    private final Handler handler = new Handler();
    private final String logTag = AddFriendActivity.class.getSimpleName();

    /**
     * Static, so clearFriendsCache and later instances reach it. onDestroy drops it only when this
     * instance's list still shows it.
     */
    public static FriendsAdapter friendsAdapter;
    /**
     * Pending requests shared by every instance of this screen. It stays null until the first
     * successful load; loadFriends then appends to it or replaces it, and clearFriendsCache
     * empties it.
     */
    public static List<GetFriendsQuery.Friend> friends;
    private SearchUsersAdapter searchAdapter;

    /**
     * Search results from all pages fetched so far, in server order. searchCallback appends each
     * page, the scroll listener uses its size as the next offset, and a new query or resetSearch
     * empties it.
     */
    private List<SearchUserLambdaQuery.SearchUserLambda> searchResults;

    /**
     * When true, searches add a celebrity user-type filter and the header and hint show the
     * famous-favourites texts. resetSearch turns it off again.
     */
    private boolean famousOnly = false;
    /**
     * Offset sent as start_index for the next search page. It is 0 for a new query, then the
     * number of results already held, e.g. 0, 20, 40 while pages come back full.
     */
    private int startIndex = 0;
    private TextView noSearchResultsText;
    /**
     * Text sent as search_name. SearchTask sets it from the debounced input.
     */
    private String searchName = "";
    /**
     * Guards paging so that one bottom-of-list scroll starts at most one load. The friends and
     * search callbacks clear it on success and on failure.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_add_friend_layout);

        bindViews();
        setListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A child screen that finishes with this result code closes this screen as well. Any other
        // result is ignored.
        if (resultCode == 65261) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The celebrity row is hidden in search and famous-favourites modes. Back from those modes
        // relaunches this screen with CLEAR_TOP to return to the pending list instead of leaving.
        if (celebrityMatchLayout.getVisibility() != View.VISIBLE) {
            final Intent intent = new Intent(this, AddFriendActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once and the app-wide loading dialog takes over, which is why
        // loadFriends is told not to show it again. Passing append false replaces the list with
        // the page that comes back.
        swipeRefresh.setRefreshing(false);
        AppUtils.showLoading(this);
        loadFriends(false, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is static, so it is cleared only if this instance still shows it. A newer
        // instance that built its own adapter keeps that adapter.
        if (recyclerView != null && recyclerView.getAdapter() == friendsAdapter) {
            friendsAdapter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click runs onDoneClick. That leaves any search mode through resetSearch, which
        // already rebuilds the pending view and starts a load; the two calls after it rebuild and
        // load once more.
        doneButton.performClick();
        updateFriendsView();
        loadFriends(true, false);
    }

    /**
     * Looks up every view this class uses and sets up the swipe container. It must run before
     * setListeners and before any method that touches a view field.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.match_request_adapter_view);
        greenMatchLayout = findViewById(R.id.greenMatchLayout);
        celebrityMatchLayout = findViewById(R.id.celebrityMatchLayout);
        backButton = findViewById(R.id.back_button);
        noMatchRequestView = findViewById(R.id.no_match_request_view);
        noSearchResultsView = findViewById(R.id.no_search_results_view);
        noSearchResultsText = findViewById(R.id.no_search_results_textview);
        findNewMatchesText = findViewById(R.id.find_new_matches_textview);
        matchesButton = findViewById(R.id.matches);
        searchHintText = findViewById(R.id.search_input_text_view_01);
        searchEditText = findViewById(R.id.search_input_text_view);
        searchBar = findViewById(R.id.search_bar);
        searchView = findViewById(R.id.search_view);
        searchClearView = findViewById(R.id.search_clear_text_view_01);
        doneButton = findViewById(R.id.done_button);
        matchRequestText = findViewById(R.id.match_request_textview);

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.white));
        swipeRefresh.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.blueColorAccent));
    }

    /**
     * Wires the click targets, the debounced search field and the paging scroll listener. Call it
     * once, after bindViews, because each listener reads the bound view fields.
     */
    private void setListeners() {
        backButton.setOnClickListener(this::onBackClick);
        searchHintText.setOnClickListener(this::onSearchClick);
        celebrityMatchLayout.setOnClickListener(this::onCelebrityClick);
        greenMatchLayout.setOnClickListener(this::onGreenClick);
        doneButton.setOnClickListener(this::onDoneClick);
        searchClearView.setOnClickListener(this::onClearClick);

        searchEditText.addTextChangedListener(new TextWatcher() {
            // Delay after the last edit before a search starts. Typing a, ab, abc within one
            // second schedules three timers, but only the last survives, so a single query for abc
            // goes out one second after the final key.
            private final long debounceMillis = 1000L;
            private Timer debounceTimer = new Timer();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged is clicked 1 ");

                // Any edit first cancels the pending timer. afterTextChanged then puts a fresh one
                // in its place, so the countdown restarts on every keystroke.
                if (debounceTimer != null) {
                    System.out.println("onTextChanged is clicked 11 ");
                    debounceTimer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A search still waiting in SearchTask is cancelled so that its older text cannot
                // overwrite searchName or clear the list after this edit.
                if (searchTask != null) {
                    searchTask.cancel(true);
                }

                debounceTimer.cancel();

                // A cancelled Timer cannot schedule again, so a new one is made for each edit.
                debounceTimer = new Timer();
                debounceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on the timer's own thread. The view changes and
                        // AsyncTask.execute are moved to the UI thread here.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                String text = s.toString();

                                // An empty field, as left by the clear button or resetSearch,
                                // starts no search, and the current list stays as it is.
                                if (text != null && !text.equals("")) {
                                    noMatchRequestView.setVisibility(View.GONE);
                                    noSearchResultsView.setVisibility(View.GONE);

                                    handler.removeCallbacks(this);
                                    // Hands the text to SearchTask. Its onPostExecute resets
                                    // paging and calls searchUsers on the UI thread.
                                    searchTask = new SearchTask().execute(s.toString());
                                }
                            }
                        });
                    }
                }, debounceMillis);
            }
        });

        findViewById(R.id.matches).setOnClickListener(this::onMatchesClick);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only at the bottom of a list taller than the screen (it can still scroll
                // up) and only once scrolling has stopped, so a fling triggers one page load
                // rather than many.
                if (!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!loadingMore) {
                            // Set before the load so that more idle events at the bottom are
                            // ignored until a callback clears it.
                            loadingMore = true;
                            try {
                                // The cast tells which list is shown. With the friends adapter it
                                // succeeds, and the next page of pending requests is appended. If
                                // the cast throws, the catch handles the list as search results.
                                FriendsAdapter adapter = (FriendsAdapter) AddFriendActivity.this.recyclerView.getAdapter();
                                loadFriends(true, true);
                            } catch (Exception e) {
                                // Search paging: the next offset is the number of results already
                                // held. With 20 results, startIndex moves from 0 to 20 and page
                                // two is requested. If the size has not changed since the last
                                // request, no query is sent.
                                int oldStartIndex = startIndex;
                                startIndex = searchResults.size();

                                if (oldStartIndex != startIndex) {
                                    searchUsers();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Carries the debounced text to the UI thread through AsyncTask. doInBackground only returns
     * its input, so the work happens in onPostExecute, and a cancel(true) from a later edit keeps
     * that from running.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A new query starts from page one, with offset 0 and an empty result list, so the
            // first page that searchCallback appends is the whole content.
            searchName = result;
            startIndex = 0;
            if (searchResults != null) {
                searchResults.clear();
            }

            searchUsers();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Switches to text-input mode. The search field replaces the bar, the keyboard opens, and the
     * category rows, header and list are hidden until results arrive. When offline it only shows
     * the no-internet dialog.
     */
    private void onSearchClick(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            searchBar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchEditText.requestFocus();
            // Kept in the field so that resetSearch can later close the keyboard opened here.
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
            matchRequestText.setVisibility(View.GONE);
            noMatchRequestView.setVisibility(View.GONE);
            noSearchResultsView.setVisibility(View.GONE);
            greenMatchLayout.setVisibility(View.GONE);
            celebrityMatchLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    private void onCelebrityClick(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            showFamousFavourites();
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    private void onGreenClick(View v) {
        if (AppUtils.isNetworkAvailable(this)) {
            openGreenFriends();
        } else {
            AppUtils.showNoInternetDialog(this);
        }
    }

    /**
     * Leaves search or famous mode through resetSearch, which also reloads pending requests. It
     * then shows again the category rows, list and dividers that the search modes hide.
     */
    private void onDoneClick(View v) {
        resetSearch(false);

        greenMatchLayout.setVisibility(View.VISIBLE);
        celebrityMatchLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        findViewById(R.id.divider2).setVisibility(View.VISIBLE);
        findViewById(R.id.divider3).setVisibility(View.VISIBLE);
    }

    private void onClearClick(View v) {
        // Setting empty text fires the TextWatcher, which cancels any pending search. Its new
        // timer then finds the text empty and starts none, so the current results stay while the
        // keyboard reopens.
        searchEditText.setText("");
        searchEditText.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Attaches the static friendsAdapter to a vertical manager; that adapter is whatever was last
     * built, or null. Predictive item animations are off, and fixed size tells the RecyclerView
     * that adapter changes do not change its own size.
     */
    private void setupRecyclerView() {
        recyclerView.setAdapter(friendsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Opens the full friends screen in its non-search form, not from the home screen.
     */
    private void onMatchesClick(View view) {
        final Intent intent = new Intent(AddFriendActivity.this, FriendsActivity.class);
        intent.putExtra("IsSearch", false);
        intent.putExtra("fromHomeScreen", false);
        startActivity(intent);
    }

    /**
     * Enters famous-favourites mode. The Matches button, category rows, headers and dividers are
     * hidden and the texts switch to the famous variants. A celebrity-only query for the current
     * searchName and startIndex goes out at once, so a first page shows without any typing.
     */
    public void showFamousFavourites() {
        matchesButton.setVisibility(View.GONE);
        findNewMatchesText.setText(R.string.famous_favourites);
        searchHintText.setText(R.string.find_famous_favourites);
        matchRequestText.setVisibility(View.GONE);
        noMatchRequestView.setVisibility(View.GONE);
        noSearchResultsView.setVisibility(View.GONE);

        greenMatchLayout.setVisibility(View.GONE);
        celebrityMatchLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);

        findViewById(R.id.divider1).setVisibility(View.GONE);
        findViewById(R.id.divider2).setVisibility(View.GONE);
        findViewById(R.id.divider3).setVisibility(View.GONE);

        // Must be set before searchUsers, which reads it to add the celebrity filter. resetSearch,
        // showSearchResults and updateSearchList also read it to choose their texts.
        famousOnly = true;

        searchUsers();
    }

    public void openGreenFriends() {
        startActivity(new Intent(this, GreenFriendsActivity.class));
    }

    // Friends

    private void loadFriends(final boolean showLoading, final boolean append) {
        // Loads one page of pending requests through SocialRepository. append true merges the page
        // into friends and false replaces them. Callers that want to start over, such as the
        // accept and nudge callbacks, first clear the repository's pending-friends token.
        if (showLoading) {
            AppUtils.showLoading(AddFriendActivity.this);
        }
        SocialRepository socialRepository = SocialRepository.getInstance(this);

        socialRepository.loadPendingFriends(append, new SocialRepository.ResultCallback<GetFriendsQuery.GetFriends>() {
            @Override
            public void onFailure2(@javax.annotation.Nonnull Exception e) {
                // On failure the loading dialog and swipe spinner go away and paging is unlocked.
                // friends and the views stay as they were.
                AddFriendActivity.this.hideLoading();
                loadingMore = false;

                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccess2(@javax.annotation.Nonnull GetFriendsQuery.GetFriends data) {
                if (data != null && data.friends() != null) {
                    // On the first load the list is built from the page, whatever append says.
                    if (friends == null) {
                        friends = new ArrayList<>();
                        friends.addAll(data.friends());
                    } else {
                        // Append merges by participant_id, so a page that overlaps what is held
                        // adds no duplicates. With A, B held and a page of B, C, the list becomes
                        // A, B, C. The check is a nested scan, so its cost grows with held rows
                        // times new rows.
                        if (append) {
                            for (int i = 0; i < data.friends().size(); i++) {
                                GetFriendsQuery.Friend friend = data.friends().get(i);
                                boolean alreadyListed = false;
                                for (int j = 0; j < friends.size(); j++) {
                                    GetFriendsQuery.Friend friend2 = friends.get(j);
                                    if (friend.participant_id().equals(friend2.participant_id())) {
                                        alreadyListed = true;
                                        break;
                                    }
                                }
                                if (!alreadyListed) {
                                    friends.add(friend);
                                }
                            }
                        } else {
                            // Clearing and refilling keeps the same list object that
                            // friendsAdapter was built with, instead of putting a new list in its
                            // place.
                            friends.clear();
                            friends.addAll(data.friends());
                        }
                    }

                    // View updates are posted to the UI thread.
                    runOnUiThread(this::updateFriendsList);
                } else {
                    // A response without friends leaves the list untouched and only refreshes
                    // whichever adapters exist.
                    runOnUiThread(this::refreshSearchList);
                }

                // Cleared after the list change so that the scroll listener can ask for the next
                // page.
                loadingMore = false;
            }

            private void refreshSearchList() {
                // With nothing held, the empty-requests view shows; otherwise the list becomes
                // visible. If a search adapter exists, the empty views are hidden again so that
                // they do not cover search mode.
                if (friends == null || friends.size() == 0) {
                    noSearchResultsView.setVisibility(View.GONE);
                    noMatchRequestView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }

                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                    noMatchRequestView.setVisibility(View.GONE);
                    noSearchResultsView.setVisibility(View.GONE);
                }

                if (friendsAdapter != null) {
                    friendsAdapter.notifyDataSetChanged();
                }

                hideLoading();
            }

            // An empty list or a missing adapter goes through updateFriendsView, which shows the
            // empty view or builds a new adapter. An existing adapter gets the list and a full
            // refresh in place.
            private void updateFriendsList() {
                noMatchRequestView.setVisibility(View.GONE);
                noSearchResultsView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (friends != null) {
                    if (friends.size() == 0) {
                        updateFriendsView();
                    } else {
                        if (friendsAdapter != null) {
                            friendsAdapter.updateFriends(friends);
                            friendsAdapter.notifyDataSetChanged();
                        } else {
                            updateFriendsView();
                        }
                    }
                }

                hideLoading();
            }
        });
    }

    // Search Users

    private void searchUsers() {
        // Asks for one page of 20 users whose username or display name matches searchName, sorted
        // by display name, starting at startIndex; famousOnly adds the celebrity filter.
        // NETWORK_ONLY bypasses the AppSync cache, and searchCallback appends the reply.
        AppUtils.showLoading(AddFriendActivity.this);

        List<SearchOrSortByType> allSearchFields = new ArrayList<>();
        allSearchFields.add(SearchOrSortByType.username);
        allSearchFields.add(SearchOrSortByType.displayName);

        if (famousOnly) {
            ObdaLixApp.getAppSyncClient(this).query(
                            SearchUserLambdaQuery.builder()
                                    .start_index(startIndex)
                                    .page_size(20)
                                    .search_name(searchName)
                                    .user_type(UserType.Celebrity)
                                    .search_types(allSearchFields)
                                    .sortby(SearchOrSortByType.displayName)
                                    .build())
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .enqueue(searchCallback);
        } else {
            ObdaLixApp.getAppSyncClient(this).query(
                            SearchUserLambdaQuery.builder()
                                    .start_index(startIndex)
                                    .page_size(20)
                                    .search_name(searchName)
                                    .search_types(allSearchFields)
                                    .sortby(SearchOrSortByType.displayName)
                                    .build())
                    .responseFetcher(AppSyncResponseFetchers.NETWORK_ONLY)
                    .enqueue(searchCallback);
        }
    }

    // NudgeMatch

    private void initNudgeMatch(InitNudgeMatchInput inputData) {
        // Sends the match request. initNudgeMatchCallback relaunches this screen on success, or
        // dismisses the loading dialog and shows the error dialog.
        AppUtils.showLoading(AddFriendActivity.this);

        ObdaLixApp.getAppSyncClient(this).mutate(
                        InitNudgeMatchMutation.builder()
                                .input(inputData)
                                .build())
                .enqueue(initNudgeMatchCallback);
    }

    // Update Friend

    private void updateFriend2(UpdateFriendInput inputData) {
        // Used for the Cancel operation. cancelFriendCallback removes the returned participant
        // from friends and rebuilds the pending view.
        AppUtils.showLoading(AddFriendActivity.this);
        ObdaLixApp.getAppSyncClient(this).mutate(
                        UpdateFriendMutation.builder()
                                .input(inputData)
                                .build())
                .enqueue(cancelFriendCallback);
    }

    /**
     * Returns to the pending-requests view. It closes the search field and keyboard, empties
     * results, resets paging, drops the search adapter and reloads requests. requestDNAData is
     * passed as the append flag of loadFriends, so true merges the loaded page into friends
     * instead of replacing them.
     */
    private void resetSearch(boolean requestDNAData) {
        searchBar.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.GONE);

        if (searchResults != null) {
            searchResults.clear();

            // Famous mode is left here only when a result list exists. In that case the default
            // header and hint texts come back.
            if (famousOnly) {
                findNewMatchesText.setText(R.string.find_new_matches);
                searchHintText.setText(R.string.hint_on_social_search_bar);
                famousOnly = false;
            }
        }

        startIndex = 0;
        // Clearing the field fires the TextWatcher, which cancels a pending SearchTask. The empty
        // text then starts no new search.
        searchEditText.setText("");

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            inputMethodManager = null;
        }

        matchRequestText.setVisibility(View.VISIBLE);

        // Dropping the adapter makes the next search reply go through showSearchResults, which
        // builds a fresh adapter instead of appending to an old one.
        searchAdapter = null;

        updateFriendsView();
        loadFriends(true, requestDNAData);
    }

    /**
     * Rebuilds the pending-requests list from friends and turns pull-to-refresh back on, which
     * search mode turns off. With no friends, the empty view shows and the current adapter stays
     * attached. Otherwise a new FriendsAdapter is built over friends with the action handlers
     * below.
     */
    private void updateFriendsView() {
        swipeRefresh.setEnabled(true);
        if (friends == null) {
            noSearchResultsView.setVisibility(View.GONE);
            noMatchRequestView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            setupRecyclerView();
        } else if (friends.size() == 0) {
            noSearchResultsView.setVisibility(View.GONE);
            noMatchRequestView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            setupRecyclerView();
        } else {
            noMatchRequestView.setVisibility(View.GONE);
            noSearchResultsView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each action checks the network first and shows the no-internet dialog when offline.
            // Accept and reject pass adapter type 0 so that the pending-list callbacks handle the
            // reply.
            friendsAdapter = new FriendsAdapter(this, friends, new FriendsAdapter.FriendActionListener() {
                @Override
                public void onReject(GetFriendsQuery.Friend friend) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                .participant_id(friend.participant_id())
                                .operation("Reject")
                                .build();

                        rejectFriend(0, updateFriendInput);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onAccept(GetFriendsQuery.Friend friend) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        // Physical matches are accepted at once. Any other or missing match type
                        // opens the band sync screen with isJustAccept, and the accept is finished
                        // there.
                        if (friend.match_type() != null && friend.match_type().name().equalsIgnoreCase(MatchType.Physical.name())) {
                            UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                    .participant_id(friend.participant_id())
                                    .operation("Accept")
                                    .build();

                            acceptFriend(0, updateFriendInput);
                        } else {
                            Intent intent = new Intent(AddFriendActivity.this, AcceptMatchSyncBandActivity.class);
                            intent.putExtra("participantId", friend.participant_id());
                            intent.putExtra("isJustAccept", true);
                            startActivity(intent);
                        }
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onCancel(GetFriendsQuery.Friend friend) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                .participant_id(friend.participant_id())
                                .operation("Cancel")
                                .build();

                        updateFriend2(updateFriendInput);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onViewMatch(GetFriendsQuery.Friend friend) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        // Without band match values there is no report to show, so a toast shows
                        // instead of navigation.
                        if (friend.band_match_values() == null) {
                            Toast.makeText(AddFriendActivity.this, "DNA Report not found", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Intent intent = new Intent(AddFriendActivity.this, AcceptMatchSyncBandActivity.class);
                        intent.putExtra("participantId", friend.participant_id());
                        // Only Nutrition and Skincare values are passed on, each converted to a
                        // long. A value whose conversion throws is skipped, and if one type
                        // appears twice the later value wins.
                        for (GetFriendsQuery.Band_match_value value : friend.band_match_values()) {
                            if (value != null) {
                                if (value.test_type() == TestType.Nutrition) {
                                    try {
                                        intent.putExtra("nutritionReport", Long.valueOf(value.match_value()));
                                    } catch (Exception ignored) {
                                    }
                                } else if (value.test_type() == TestType.Skincare) {
                                    try {
                                        intent.putExtra("skincareReport", Long.valueOf(value.match_value()));
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                        intent.putExtra("shouldIndicateMatch", true);
                        startActivity(intent);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }
            });

            setupRecyclerView();
        }
    }

    private void hideLoading() {
        AppUtils.dismissLoading();
    }

    /**
     * Generic retry dialog used by the mutation callbacks on error. Its button only dismisses it.
     */
    private void showError() {
        AppUtils.showSimpleDialog(this, "Error", "Whoops…you might want to try that again", "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Static hook that empties the shared pending list in place and hands the empty list to a live
     * adapter. The next build of the screen therefore starts empty and shows the empty-requests
     * view.
     */
    public static void clearFriendsCache() {
        if (friends != null) {
            friends.clear();

            if (friendsAdapter != null) {
                friendsAdapter.updateFriends(friends);
            }
        }
    }

    /**
     * Handles the first page of a query, when no search adapter exists yet. Pull-to-refresh stays
     * off while search results are shown; updateFriendsView turns it back on.
     */
    private void showSearchResults() {
        swipeRefresh.setEnabled(false);

        // An empty first page shows the no-results view, worded for famous or normal search, and
        // leaves the list as it was.
        if (searchResults != null && searchResults.size() == 0) {
            if (famousOnly) {
                noSearchResultsText.setText(R.string.no_famous_favorites_found);
            } else {
                noSearchResultsText.setText(R.string.no_nudgematches_found);
            }

            noSearchResultsView.setVisibility(View.VISIBLE);

            AppUtils.dismissLoading();
        } else {
            noMatchRequestView.setVisibility(View.GONE);
            noSearchResultsView.setVisibility(View.GONE);
            // The adapter is built over searchResults itself, the list that searchCallback appends
            // to. Its handlers use adapter type 1 so that the search callbacks handle replies.
            searchAdapter = new SearchUsersAdapter(this, searchResults, new SearchUsersAdapter.SearchActionListener() {
                @Override
                public void onSendRequest(SearchUserLambdaQuery.SearchUserLambda item) {
                    // Send a match request
                    if (!AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);

                        return;
                    }

                    // Send-request sheet for this user. The name, description and green-bar text
                    // get the display name, the photo loads in the background, and both buttons
                    // close the sheet and return to the pending view.
                    final BottomSheetDialog sheetDialog = new BottomSheetDialog(AddFriendActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.popup_social_add_match_request, null);
                    sheetDialog.setContentView(view);
                    sheetDialog.show();

                    CircleImageView profileImg = view.findViewById(R.id.profileImg);
                    TextView initialsTextView = view.findViewById(R.id.initials);
                    TextView usernameTextView = view.findViewById(R.id.social_user_name_textview);
                    TextView userDescriptionTextView = view.findViewById(R.id.social_user_description_textview);
                    TextView sendMatchButton = view.findViewById(R.id.send_match_view);
                    TextView cancelMatchButton = view.findViewById(R.id.cancel_match_view);
                    TextView greenBarAllowTextView = view.findViewById(R.id.greenDnaBarAllowText);
                    SwitchCompat switCompat = view.findViewById(R.id.switch1);

                    usernameTextView.setText(item.displayName());

                    // The layout text holds a {1} placeholder, which is replaced with the user's
                    // display name.
                    String initialsDescription = userDescriptionTextView.getText().toString().replace("{1}", item.displayName());
                    userDescriptionTextView.setText(initialsDescription);


                    greenBarAllowTextView.setText(String.format(AddFriendActivity.this.getResources().getString(R.string.allow_s_to_see_green_dna_bar_status), item.displayName()));

                    // Sends a Virtual match carrying the switch choice for sharing green DNA bar
                    // status. It then resets with append true while the mutation is still in
                    // flight, and that mutation's callback later relaunches this screen.
                    sendMatchButton.setOnClickListener(view12 -> {
                        // Send an add match request
                        InitNudgeMatchInput matchInputData = InitNudgeMatchInput.builder()
                                .isSharingGreenDnaBar(switCompat.isChecked())
                                .match_type("Virtual")
                                .participant_id(item.participant_id())
                                .build();

                        AddFriendActivity.this.initNudgeMatch(matchInputData);

                        sheetDialog.dismiss();
                        resetSearch(true);
                    });

                    cancelMatchButton.setOnClickListener(view1 -> {
                        sheetDialog.dismiss();
                        resetSearch(false);
                    });

                    // The photo callbacks post to the image view so that view changes run on the
                    // UI thread. When loading fails, two characters of the display name take the
                    // photo's place.
                    DNAServerManager.loadUserPhoto(AddFriendActivity.this, item.photoId(), new DNAServerManager.UserPhotoCallback() {
                        @Override
                        public void onPhotoReady(Bitmap bitmapData, String photoId) {
                            profileImg.post(() -> {
                                profileImg.setImageBitmap(bitmapData);
                                profileImg.setVisibility(View.VISIBLE);
                                initialsTextView.setVisibility(View.GONE);

                            });
                        }

                        @Override
                        public void onPhotoFailed() {
                            profileImg.post(() -> {
                                profileImg.setVisibility(View.GONE);
                                initialsTextView.setVisibility(View.VISIBLE);
                                initialsTextView.setText(AppUtils.getFirstTwoChars(item.displayName()));
                            });
                        }
                    });
                }

                // Cancel, accept and reject on a search row send their request and return to the
                // pending view at once, without waiting for the reply. Unblock resets only after
                // the repository reports success.
                @Override
                public void onCancelRequest(SearchUserLambdaQuery.SearchUserLambda item) {
                    // Cancel (previously sent) match request
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                .participant_id(item.participant_id())
                                .operation("Cancel")
                                .build();

                        updateFriend2(updateFriendInput);
                        resetSearch(false);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onAccept(SearchUserLambdaQuery.SearchUserLambda item) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        // Accept (previously received) match request
                        UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                .participant_id(item.participant_id())
                                .operation("Accept")
                                .build();

                        // Adapter type 1 sends the reply to acceptSearchCallback.
                        acceptFriend(1, updateFriendInput);
                        resetSearch(false);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onViewMatch(SearchUserLambdaQuery.SearchUserLambda item) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        if (item.band_match_values() == null) {
                            Toast.makeText(AddFriendActivity.this, "DNA Report not found", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Intent intent = new Intent(AddFriendActivity.this, AcceptMatchSyncBandActivity.class);
                        intent.putExtra("participantId", item.participant_id());
                        for (SearchUserLambdaQuery.Band_match_value value : item.band_match_values()) {
                            if (value != null) {
                                if (value.test_type() == TestType.Nutrition) {
                                    try {
                                        intent.putExtra("nutritionReport", Long.valueOf(value.match_value()));
                                    } catch (Exception ignored) {
                                    }
                                } else if (value.test_type() == TestType.Skincare) {
                                    try {
                                        intent.putExtra("skincareReport", Long.valueOf(value.match_value()));
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }

                        intent.putExtra("shouldIndicateMatch", true);
                        startActivity(intent);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onUnblock(SearchUserLambdaQuery.SearchUserLambda item) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        SocialRepository socialRepository = SocialRepository.getInstance(AddFriendActivity.this);

                        // Unblocking goes through SocialRepository. A failure is ignored and the
                        // search view stays; success returns to the pending view on the UI thread.
                        socialRepository.unblockUser(item.participant_id(), new SocialRepository.ResultCallback<Boolean>() {

                            private void resetSearchView() {
                                resetSearch(false);
                            }

                            @Override
                            public void onFailure2(@NonNull Exception e) {

                            }

                            @Override
                            public void onSuccess2(@NonNull Boolean result) {
                                runOnUiThread(this::resetSearchView);
                            }
                        });
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }

                @Override
                public void onReject(SearchUserLambdaQuery.SearchUserLambda item) {
                    if (AppUtils.isNetworkAvailable(AddFriendActivity.this)) {
                        UpdateFriendInput updateFriendInput = UpdateFriendInput.builder()
                                .participant_id(item.participant_id())
                                .operation("Reject")
                                .build();

                        rejectFriend(1, updateFriendInput);
                        resetSearch(false);
                    } else {
                        AppUtils.showNoInternetDialog(AddFriendActivity.this);
                    }
                }
            });

            // Search rows use a manager that catches index errors during layout, because
            // searchCallback appends to their backing list before notifying the adapter.
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(searchAdapter);
            recyclerView.setVisibility(View.VISIBLE);

            AppUtils.dismissLoading();
        }
    }

    /**
     * adapterType picks the reply handler: 0 for the pending list, 1 for search rows. Both send
     * the same Accept mutation, and both handlers reload the pending list after a one-second
     * delay.
     */
    private void acceptFriend(int adapterType, UpdateFriendInput inputData) {
        AppUtils.showLoading(AddFriendActivity.this);

        if (adapterType == 0) {
            ObdaLixApp.getAppSyncClient(this).mutate(
                            UpdateFriendMutation.builder()
                                    .input(inputData)
                                    .build())
                    .enqueue(acceptFriendCallback);
        } else if (adapterType == 1) {
            ObdaLixApp.getAppSyncClient(this).mutate(
                            UpdateFriendMutation.builder()
                                    .input(inputData)
                                    .build())
                    .enqueue(acceptSearchCallback);
        }
    }

    /**
     * Same routing as acceptFriend. Both reject handlers remove the participant from friends and
     * rebuild the pending view.
     */
    private void rejectFriend(int adapterType, UpdateFriendInput inputData) {
        AppUtils.showLoading(AddFriendActivity.this);

        if (adapterType == 0) {
            ObdaLixApp.getAppSyncClient(this).mutate(
                            UpdateFriendMutation.builder()
                                    .input(inputData)
                                    .build())
                    .enqueue(rejectFriendCallback);
        } else if (adapterType == 1) {
            ObdaLixApp.getAppSyncClient(this).mutate(
                            UpdateFriendMutation.builder()
                                    .input(inputData)
                                    .build())
                    .enqueue(rejectSearchCallback);
        }
    }

    // Remove User

    private void removeFriend(String participantId) {
        // Runs on the UI thread, queued ahead of the view rebuild that the callbacks post next. A
        // participant that is not held leaves the list unchanged.
        runOnUiThread(() -> {
            if (friends == null) {
                return;
            }
            for (GetFriendsQuery.Friend friend : friends) {
                if (friend.participant_id().equals(participantId)) {
                    friends.remove(friend);
                    if (friendsAdapter != null) {
                        friendsAdapter.updateFriends(friends);
                    }

                    // Stopping after the first match is required: going on with a for-each after a
                    // remove would normally throw ConcurrentModificationException. Only the first
                    // entry with this participant_id is removed.
                    break;
                }
            }
        });
    }

    // Callbacks

    private final com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data> cancelFriendCallback = new com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data>() {
        // Reply handler for Cancel. On error or failure it dismisses loading and shows the retry
        // dialog.
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                // removeFriend and onFriendUpdated are both posted to the UI thread in this order,
                // so the row is gone before updateFriendsView builds the new adapter.
                removeFriend(response.data().updateFriend().participant_id());

                runOnUiThread(this::onFriendUpdated);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void onFriendUpdated() {
            updateFriendsView();

            hideLoading();
        }
    };

    /**
     * On success the pending paging token is cleared and this screen is relaunched with NEW_TASK
     * and CLEAR_TOP. onResume then reloads the list from the start.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<InitNudgeMatchMutation.Data> initNudgeMatchCallback = new com.apollographql.apollo.GraphQLCall.Callback<InitNudgeMatchMutation.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<InitNudgeMatchMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::restartActivity);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void restartActivity() {
            SocialRepository socialRepository = SocialRepository.getInstance(AddFriendActivity.this);
            socialRepository.setPendingFriendsNextToken(null);

            AppUtils.dismissLoading();

            final Intent intent = new Intent(AddFriendActivity.this, AddFriendActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    /**
     * Accept reply for the pending list. On success the reload waits one second on the main
     * looper, then clears the paging token and loads a page that replaces friends. Errors show the
     * retry dialog.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data> acceptFriendCallback = new com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                runOnUiThread(this::delayReload);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void delayReload() {
            new Handler(getMainLooper()).postDelayed(this::resetAndReload, 1000);
        }

        private void resetAndReload() {
            SocialRepository socialRepository = SocialRepository.getInstance(AddFriendActivity.this);
            socialRepository.setPendingFriendsNextToken(null);
            loadFriends(true, false);

            hideLoading();
        }
    };

    /**
     * Same as acceptFriendCallback, but used for accepts made from search rows.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data> acceptSearchCallback = new com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {

                runOnUiThread(this::delayReload);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void delayReload() {
            new Handler(getMainLooper()).postDelayed(this::resetAndReload, 1000);
        }

        private void resetAndReload() {
            SocialRepository socialRepository = SocialRepository.getInstance(AddFriendActivity.this);
            socialRepository.setPendingFriendsNextToken(null);
            loadFriends(true, false);

            hideLoading();
        }
    };

    /**
     * Reject reply for the pending list. It removes the returned participant and then rebuilds the
     * view, both posted in that order.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data> rejectFriendCallback = new com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                removeFriend(response.data().updateFriend().participant_id());

                runOnUiThread(this::onFriendUpdated);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void onFriendUpdated() {
            updateFriendsView();

            hideLoading();
        }
    };

    /**
     * Reject reply for search rows. It edits friends the same way as rejectFriendCallback, so a
     * rejected user also leaves the pending list.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data> rejectSearchCallback = new com.apollographql.apollo.GraphQLCall.Callback<UpdateFriendMutation.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<UpdateFriendMutation.Data> response) {
            if (response.data() != null) {
                removeFriend(response.data().updateFriend().participant_id());

                runOnUiThread(this::onFriendUpdated);
            } else {
                AppUtils.dismissLoading();

                showError();
            }
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            AppUtils.dismissLoading();

            showError();
        }

        private void onFriendUpdated() {
            updateFriendsView();

            hideLoading();
        }
    };

    /**
     * Receives each search page. The page is appended to searchResults, and the size before
     * appending is passed on so that only the new rows are announced to the adapter.
     */
    private final com.apollographql.apollo.GraphQLCall.Callback<SearchUserLambdaQuery.Data> searchCallback = new com.apollographql.apollo.GraphQLCall.Callback<SearchUserLambdaQuery.Data>() {
        @Override
        public void onResponse(@javax.annotation.Nonnull Response<SearchUserLambdaQuery.Data> response) {
            if (response.data() != null && response.data().searchUserLambda() != null) {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                }

                // Example: with 20 rows held and a page of 20 arriving, oldStartIndex is 20 and
                // updateSearchList inserts rows 20 to 39.
                int oldStartIndex = searchResults.size();

                searchResults.addAll(response.data().searchUserLambda());

                runOnUiThread(() -> updateSearchList(oldStartIndex));
            } else {
                // A reply without data drops the result list. The next reply with data starts a
                // new list.
                searchResults = null;

                runOnUiThread(AppUtils::dismissLoading);
            }

            // Paging is unlocked in both branches and on failure, so the next bottom scroll can
            // try again.
            loadingMore = false;
        }

        @Override
        public void onFailure(@javax.annotation.Nonnull ApolloException e) {
            loadingMore = false;

            runOnUiThread(AppUtils::dismissLoading);
        }

        // When an adapter is already in place, the new page is pushed to it and announced as an
        // inserted range, e.g. notifyItemRangeInserted(20, 20). An empty total shows the
        // no-results view. Without an adapter, showSearchResults builds one from the first page.
        private void updateSearchList(int oldSize) {
            if (searchAdapter != null) {
                searchAdapter.updateSearchResults(searchResults);

                searchAdapter.notifyItemRangeInserted(oldSize, searchResults.size() - oldSize);

                if (searchResults.size() == 0) {
                    if (famousOnly) {
                        noSearchResultsText.setText(R.string.no_famous_favorites_found);
                    } else {
                        noSearchResultsText.setText(R.string.no_nudgematches_found);
                    }
                    noSearchResultsView.setVisibility(View.VISIBLE);
                } else {
                    noSearchResultsView.setVisibility(View.GONE);
                }

                AppUtils.dismissLoading();
            } else {
                showSearchResults();
            }
        }
    };

    /**
     * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and drops it, so the
     * exception ends that pass instead of reaching the app.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
            }
        }
    }
}

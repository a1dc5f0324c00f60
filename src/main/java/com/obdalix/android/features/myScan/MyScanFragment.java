/*
 * Shows the user's scan diary and a product search on one screen, and a band set-up placeholder
 * when no band is paired. When a band is paired, loadLogs reads logs through ShoppingLogDbManager,
 * splits them into all and bought lists under a shared lock, and refreshDiary turns them into
 * counts and adapter sections. Search text is debounced by one second, either while typing or on
 * the IME Go action, then handed to SearchTask, which queries DNAServerManager off the UI thread
 * and fills the result list. The selected tab sets dataTypeFilter, which drives the suggestions,
 * the search query and the diary counts alike. onViewCreated binds every view and must run before
 * onResume, which reloads the logs each time the screen returns.
 */
package com.obdalix.android.features.myScan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.CategoryMapping;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.SearchOptimization;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogResult;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.diary.ShoppingLogAdapter;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.features.scan.SearchableStringAdapter;
import com.obdalix.android.features.scan.ScanFragment;
import com.obdalix.android.features.scan.SearchResultAdapter;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.UiUtils;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;

/**
 * Views are bound only in onViewCreated, so every method below assumes the view hierarchy exists
 * and, for diary work, that a band is paired.
 */
public class MyScanFragment extends BaseFragment {

    /**
     * The current mode is kept in viewMode as the int ordinal of this enum, so every check
     * compares against ordinal().
     */
    enum LogViewMode { ALL_SCAN, BOUGHT }

    private String logTag = MyScanFragment.class.getSimpleName();
    private PreferenceManager preferences;
    private TabLayout tabLayout;
    private TextView syncButton;
    private RecyclerView scanList;
    private LinearLayout tabView;
    private ScrollView placeholderScrollView;
    private ImageView scanButton;
    private ConstraintLayout updateBanner;
    private TextView updateDnaButton;
    private ShoppingLogDbManager dbManager;
    /**
     * Holds the result of the last load; deleteLog also removes entries from its list so it stays
     * consistent with allLogs and boughtLogs.
     */
    private ShoppingLogResult logResult;
    /**
     * Built anew on each successful load, keyed by the category name that CategoryMapping returns
     * for each log's category id.
     */
    private HashMap<String, ArrayList<ShoppingLog>> logsByCategory;
    private ShoppingLogAdapter diaryAdapter;
    private LoadingDialog loadingDialog;

    private SearchableStringAdapter suggestionAdapter;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Replaced as a whole by SearchTask.onPostExecute with the list that task produced.
     */
    List<ProductProfile> searchResults = new ArrayList<>();
    InputMethodManager inputMethodManager;
    private SearchOptimization searchOptimization;
    private RecyclerView searchList;
    private LinearLayoutManager layoutManager;
    private AutoCompleteTextView searchInput;
    private TextView noResultTextView;
    /**
     * The most recently started search; both debounce paths and the tab listener overwrite it, and
     * the typing and Go paths cancel it before scheduling a new one.
     */
    private AsyncTask<String, Void, String> searchTask;
    private int viewMode = LogViewMode.ALL_SCAN.ordinal();
    /**
     * Set to true only by the adapter's see-all callback, after which refreshDiary lists every log
     * rather than the first ten.
     */
    private boolean showAllLogs = false;
    private LinearLayout searchContainer;
    private View searchBar;
    public Button cancelSearchButton;
    private RelativeLayout clearSearchView;
    /**
     * Cached so that a recreated view reuses the same inflated hierarchy instead of inflating it
     * again.
     */
    private View rootView;

    /**
     * Guards allLogs, boughtLogs, logResult and logsByCategory, which the database callback
     * replaces and which refreshDiary and deleteLog read or change.
     */
    private Object lock = new Object();
    private List<ShoppingLog> allLogs;
    private List<ShoppingLog> boughtLogs;
    /**
     * Built with the looper of the thread that constructs the fragment; it is used only to retry a
     * search ten seconds later when the product database is not ready.
     */
    private Handler handler = new Handler();
    /**
     * Last text seen by the text watcher; an unchanged text does not start a new debounced search.
     */
    private String lastQuery = null;
    /**
     * Last text sent with the IME Go action; pressing Go again on the same text does nothing.
     */
    private String lastSubmittedQuery = null;
    /**
     * Created lazily by showPendingReport and reused on later resumes.
     */
    private ScanFragment.ProductAddedPopup scanTooltip = null;
    /**
     * -1 means no data type filter; 0 and 1 are compared with each log's data type and passed to
     * the product search and the suggestion builder.
     */
    private int dataTypeFilter = -1;
    private boolean scanButtonShown = true;

    /**
     * Stores the given value in the arguments under "base_fragment" so it survives fragment
     * recreation.
     */
    public static MyScanFragment newInstance(int baseFragment) {
        final Bundle args = new Bundle();
        args.putInt("base_fragment", baseFragment);
        final MyScanFragment fragment = new MyScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time; on later calls the same view is returned and onViewCreated
        // runs again on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_my_scan, container, false);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything here touches the diary views, which onViewCreated binds only in the paired
        // branch, so nothing happens when no band is paired.
        if (PreferenceManager.getInstance().isBandPaired()) {
            scanButton.setVisibility(View.VISIBLE);
            // With only one kind of report the tabs have nothing to switch between, so they are
            // hidden.
            if (preferences.isNutritionReportOnly() || preferences.isSkincareReportOnly()) {
                tabView.setVisibility(View.GONE);
            } else {
                tabView.setVisibility(View.VISIBLE);
            }
            if (PreferenceManager.getInstance().isUpdateBannerRequired())
                updateBanner.setVisibility(View.VISIBLE);
            else
                updateBanner.setVisibility(View.GONE);

            animateScanButton(true);
            showPendingReport();
            CognitoAuthHelper.failedCount = CognitoAuthHelper.TimeRange.ALL.ordinal();
            // Logs are fetched again on every resume, so additions made on other screens appear
            // when the user returns.
            loadLatestLogs();
            // The profile-derived filter from onViewCreated stands for tab 0; a later tab's filter
            // is applied again so the filter keeps matching the visible tab.
            if (this.tabLayout.getSelectedTabPosition() > 0) applyTabFilter(this.tabLayout.getSelectedTabPosition());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = PreferenceManager.getInstance();
        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the root view.
        tabView = getView().findViewById(R.id.tab_view);
        scanButton = getView().findViewById(R.id.scan_button);
        placeholderScrollView = getView().findViewById(R.id.svMyScanPlaceholder);
        tabLayout = getView().findViewById(R.id.tab_layout);
        View mScanButton = getView().findViewById(R.id.scanButton);
        // The same listener serves both scan buttons and does nothing unless the host activity is
        // a HomeActivity.
        View.OnClickListener scanClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).showFragment(ScanFragment.newInstance(0));
                }
            }
        };
        mScanButton.setOnClickListener(scanClickListener);
        scanButton.setOnClickListener(scanClickListener);
        View mAppBarConnectABand = getView().findViewById(R.id.app_bar_connectaband);
        // The diary, search and scroll wiring exist only when a band is paired; otherwise just the
        // placeholder and its set-up button are wired.
        if (preferences.isBandPaired()) {
            placeholderScrollView.setVisibility(View.GONE);
            mAppBarConnectABand.setVisibility(View.GONE);
            dbManager = ShoppingLogDbManager.getInstance();
            CognitoAuthHelper.lastSyncTime = -1;
            CognitoAuthHelper.failedCount = CognitoAuthHelper.TimeRange.ALL.ordinal();
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            Profile ownerUser = CognitoAuthHelper.getOwnerUser();
            // Example: nutrition and skincare reports both present, the cosmetic feature flag
            // equal to 1 and the nutrition feature flag equal to 1 gives -1 (second test); no
            // nutrition report but a skincare report gives 1; neither report gives -1, because the
            // second test is true when there is no skincare report.
            if (((ownerUser.isNutritionReport() && (!CognitoAuthHelper.getOwnerUser().isSkincareReport() || preferences.isCosmeticFeatureAdded() != 1)))) {
                dataTypeFilter = 0;
            }
            else if (((ownerUser.isNutritionReport() && preferences.isNutritionFeatureAdded() == 1) || (!CognitoAuthHelper.getOwnerUser().isSkincareReport()))) {
                dataTypeFilter = -1;
            }
            else {
                dataTypeFilter = 1;
            }
            // Must run before the adapter block below, because searchList is bound inside
            // initViews.
            initViews();
            // The null check keeps a re-run of onViewCreated on the cached root view from
            // replacing an adapter that already exists.
            if (this.searchResultAdapter == null) {
                this.searchResultAdapter = new SearchResultAdapter(getActivity());
                searchList.setAdapter(this.searchResultAdapter);
                searchList.setVisibility(View.GONE);
                this.searchResultAdapter.setUsers(CognitoAuthHelper.users);
                this.searchResultAdapter.clear();
            }
            scanButton.setVisibility(View.VISIBLE);
            scanButtonShown = true;
            scanList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView , int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy is a scroll further down the list, which slides the button
                    // away; a zero or negative dy brings it back.
                    if (dy > 0) {
                        animateScanButton(false);
                    } else {
                        animateScanButton(true);
                    }
                }

            });
        } else {
            // Without a band the scan button stays hidden, and the sync button opens band set-up.
            scanButton.setVisibility(View.GONE);
            scanButtonShown = false;
            placeholderScrollView.setVisibility(View.VISIBLE);
            syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);
            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), BandSetUpActivity.class));
                }
            });
        }
        // Bound in both branches, since onResume toggles this banner whenever a band is paired.
        updateBanner = getView().findViewById(R.id.app_bar_new_report);
        updateDnaButton = updateBanner.findViewById(R.id.updateDnaBand);
        updateDnaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dnaUpdateIntent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
                dnaUpdateIntent.putExtra("lastActivity", 3);
                startActivity(dnaUpdateIntent);
            }
        });
    }

    /**
     * Opens the history list for one half of the diary: suitable when suitable is 1, otherwise not
     * suitable, using the same rules and data type filter that refreshDiary uses for its counts.
     */
    private void showFilteredHistory(int suitable) {
        // A copy is taken because CollectionUtils.filter removes non-matching items in place and
        // would otherwise shrink allLogs or boughtLogs.
        List<ShoppingLog> items = new ArrayList<>(viewMode == LogViewMode.BOUGHT.ordinal() ? boughtLogs : allLogs);
        List<ShoppingLog> filteredItems =  new ArrayList<>();;
        // Any filter value other than the two known data types keeps items of every type.
        if (this.dataTypeFilter == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
            for (ShoppingLog item : items) {
                if (item.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    filteredItems.add(item);
                }
            }
            items = filteredItems;
        }
        else if (this.dataTypeFilter == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue()) {
            filteredItems =  new ArrayList<>();;
            for (ShoppingLog item : items) {
                if (item.getDataType() == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue()) {
                    filteredItems.add(item);
                }
            }
            items = filteredItems;
        }
        org.apache.commons.collections4.CollectionUtils.filter(items, new Predicate<ShoppingLog>() {
            @Override
            public boolean evaluate(ShoppingLog item) {
                // Items whose category id contains one of the listed codes and whose
                // zero-nutrition flag is 1 are dropped from both halves.
                boolean zeroNutritionCat = ((item.getCategoryId() != null && (item.getCategoryId().contains("C0058") || item.getCategoryId().contains("C0059") || item.getCategoryId().contains("C0060") || item.getCategoryId().contains("C0061"))) && item.getZeroNutrition() == 1);
                if (!(zeroNutritionCat)) {
                    if (viewMode == LogViewMode.BOUGHT.ordinal()) {
                        // In bought mode an item must also have bit 0x01 of its buy type set, the
                        // same bit loadLogs uses to fill boughtLogs.
                        if ((item.getBuyType() & 0x01) == 1) {
                            if (suitable == 1){
                                // Suitable means recommend is 1 and bit 0x40 is clear; for example
                                // buy type 0x41 with recommend 1 is bought but goes to the
                                // not-suitable half because 0x40 is set.
                                if ((item.getRecommend() == 1) && ((item.getBuyType() & 0x40) != 64)) {
                                    return true;
                                }
                            } else {
                                // The exact complement of the suitable test, so each remaining
                                // item falls on exactly one side.
                                if ((item.getRecommend() == 0) || ((item.getBuyType() & 0x40) == 64)) {
                                    return true;
                                }
                            }
                        }
                    } else {
                        if (suitable == 1){
                            if ((item.getRecommend() == 1) && ((item.getBuyType() & 0x40) != 64)) {
                                return true;
                            }
                        } else {
                            if ((item.getRecommend() == 0) || ((item.getBuyType() & 0x40) == 64)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
        // An empty string is passed as the third argument, and the title matches the half that was
        // chosen.
        LogHistoryListActivity.start(getContext(), items, "", suitable == 1 ? getContext().getString(R.string.suitable_for_you) : getContext().getString(R.string.not_suitable_for_you));
    }

    /**
     * Runs one product-name search: the query runs in the background, then the result views are
     * updated on the UI thread. Each instance keeps its own result list until onPostExecute
     * publishes it.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {
        private List<ProductProfile> taskResults = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            taskResults.clear();
            // Straight and curly apostrophes are removed before accents are stripped; params[0]
            // must not be null.
            String searchTerm = StringUtils.stripAccents(params[0].replace("'", "").replace("’", ""));
            if (DNAServerManager.isDatabaseReady())
                taskResults = DNAServerManager.searchProductByName(searchTerm, 0, 1_000_000, dataTypeFilter);
            // The cleaned term is returned so onPostExecute can highlight it in the results.
            return searchTerm;
        }

        @Override
        protected void onPostExecute(String searchTerm) {
            super.onPostExecute(searchTerm);
            searchResults = taskResults;
            // Example: an input of just "'" cleans to an empty term and ends here, showing the
            // no-result text instead of an empty list.
            if (searchTerm == null || searchTerm.equals("")) {
                searchResultAdapter.clear();
                searchList.setVisibility(View.GONE);
                noResultTextView.setVisibility(View.VISIBLE);
            } else {
                searchResultAdapter.clear();
                System.out.println("onTextChanged is clicked 2 size " + searchResults.size());
                if (searchResults.size() > 0) {
                    searchResultAdapter.setSearchTerm(searchTerm);
                    searchResultAdapter.addProducts(searchResults);
                    noResultTextView.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                } else {
                    searchList.setVisibility(View.GONE);
                    noResultTextView.setVisibility(View.VISIBLE);
                }
            }
            // Closes the blocking dialog that the Go action or a tab change may have opened; the
            // typing path opens none, so the check also covers a missing dialog.
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Binds the diary list, search views and listeners once per fragment instance.
     * updateSuggestionAdapter sets suggestionAdapter at the end, so a repeat call on the cached
     * view registers no listeners a second time.
     */
    private void initViews() {
        if (this.suggestionAdapter == null) {
            scanList = (RecyclerView) getView().findViewById(R.id.scan_view);
            layoutManager = new LinearLayoutManager(getContext());
            scanList.setLayoutManager(layoutManager);
            // Item clicks open product details, removals go to deleteLog, the two mode buttons
            // change viewMode and recount, and like and dislike open the filtered history.
            diaryAdapter = new ShoppingLogAdapter(getContext(), new ShoppingLogAdapter.Listener()
            {
                @Override
                public void onItemClick(ShoppingLog shopScanResult)
                {
                    ProductDetailActivity.launch(getActivity(), shopScanResult);
                }
                @Override
                public void onLogRemoved(ShoppingLog shopScanResult)
                {
                    deleteLog(shopScanResult);
                }
                @Override
                public void onAllScansClicked() {
                    // Switching mode only re-filters the logs already in memory; nothing is
                    // fetched again.
                    viewMode = LogViewMode.ALL_SCAN.ordinal();
                    refreshDiary();

                }
                @Override
                public void onDislikeClicked() {
                    showFilteredHistory(0);
                    AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.Diary, "S0008");
                }

                @Override
                public void onBoughtClicked() {
                    viewMode = LogViewMode.BOUGHT.ordinal();
                    refreshDiary();
                }

                @Override
                public void onLikeClicked() {
                    showFilteredHistory(1);
                    AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.Diary, "S0007");
                }

                @Override
                public void onSeeAllClicked(){
                    // The scan button is also brought back, because the list is about to grow.
                    showAllLogs = true;
                    animateScanButton(true);
                    refreshDiary();
                }

            });
            scanList.setAdapter(diaryAdapter);

            searchBar = getView().findViewById(R.id.search_bar);
            searchContainer = getView().findViewById(R.id.search_view);
            searchList = getView().findViewById(R.id.search_list);
            searchInput = (AutoCompleteTextView) getView().findViewById(R.id.search_input_text_view);
            clearSearchView = getView().findViewById(R.id.search_clear_text_view);
            cancelSearchButton = getView().findViewById(R.id.search_cancel_btn);
            noResultTextView = getView().findViewById(R.id.no_result_text_view);
            syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);

            // Fixed size and no nested scrolling let the search list scroll on its own within its
            // container.
            searchList.setHasFixedSize(true);
            searchList.setNestedScrollingEnabled(false);
            LinearLayoutManager searchLayoutManager = new LinearLayoutManager(getContext());
            searchList.setLayoutManager(searchLayoutManager);

            setupListeners();
            viewMode = LogViewMode.ALL_SCAN.ordinal();

            // Loaded once; buildSuggestions copes with a null result by returning an empty list.
            searchOptimization = DNAServerManager.loadSearchOptimisation(getActivity());
            updateSuggestionAdapter();
        }
    }

    /**
     * Shows the global loading indicator and asks the database for logs with the given offset and
     * timestamp, then rebuilds the in-memory lists in the callback and refreshes the diary.
     */
    private void loadLogs(String searchTerm, int limit, int offset, int timeStamp) {
        AppUtils.showLoading(getContext());
        dbManager.queryLog(offset, timeStamp, false, new ShoppingLogDbManager.OnDbDataListener() {
            @Override
            public void onSuccess(ShoppingLogResult result) {
                // Held while the lists are replaced, so refreshDiary and deleteLog never see a
                // half-built state.
                synchronized (lock) {
                    allLogs = new ArrayList<>();
                    boughtLogs = new ArrayList<>();
                    logsByCategory = new HashMap<>();
                    logResult = result;
                    for (ShoppingLog log : logResult.getResult()) {
                        // Every log goes into allLogs, and those with bit 0x01 of the buy type
                        // also go into boughtLogs.
                        if ((log.getBuyType() & 0x01) == 1) {
                            boughtLogs.add(log);
                        }
                        allLogs.add(log);
                        String category = CategoryMapping.CategoryMappingFromString(getContext(),log.getCategoryId());
                        ArrayList<ShoppingLog> logs = new ArrayList<>();;
                        // An existing category list is reused and put back under the same key, so
                        // each log is added to exactly one list.
                        if (logsByCategory.containsKey(category)) {
                            logs = logsByCategory.get(category);
                        }
                        logs.add(log);
                        logsByCategory.put(category, logs);
                    }
                    refreshDiary();
                }
                // The indicator is dismissed only after the lists are rebuilt and the diary
                // refreshed.
                AppUtils.dismissLoading();
                AnalyticsManager.sendDetailEvent(getContext(), AnalyticsManager.AnalyticsGroup.Diary, "S0010");
            }
        });
    }

    /**
     * Recomputes the counters and sections of the diary adapter from the in-memory lists, the
     * current mode, the data type filter and showAllLogs.
     */
    private void refreshDiary() {
        synchronized (lock) {
            List<ShoppingLog> items = viewMode == LogViewMode.BOUGHT.ordinal() ? boughtLogs : allLogs;
            int likePoduct = 0;
            int dislikeProduct = 0;
            int productsBoueght = 0;
            int logs = 0;
            List<ShoppingLog> finalResult = new ArrayList<>();
            // Before the first load the mode list is still null and is treated as empty.
            if (items == null) items = new ArrayList<>();
            boolean zeroNutritionCat;
            // The all-scans count always comes from allLogs, whatever the mode. Example: five
            // logs, three of data type 0, filter 0 gives 3; filter -1 gives 5. An empty list gives
            // 0.
            for (ShoppingLog log: allLogs) {
                if (this.dataTypeFilter == -1) logs = allLogs.size();
                else if (this.dataTypeFilter == log.getDataType()) logs += 1;
            }
            if (this.dataTypeFilter == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                for (ShoppingLog item : items) {
                    if (item.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                        finalResult.add(item);
                    }
                }
            } else if (this.dataTypeFilter == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue()) {
                for (ShoppingLog item : items) {
                    if (item.getDataType() == ProductProfile.ProductDataType.DATATYPE_SKIN.getValue()) {
                        finalResult.add(item);
                    }
                }
            } else {
                // With no filter, finalResult is the mode list itself rather than a copy, so the
                // subList below is a view of that list.
                finalResult = items;
            }
            for (ShoppingLog log : finalResult) {
                zeroNutritionCat = ((log.getCategoryId() != null && (log.getCategoryId().contains("C0058") || log.getCategoryId().contains("C0059") || log.getCategoryId().contains("C0060") || log.getCategoryId().contains("C0061"))) && log.getZeroNutrition() == 1);
                // The bought count includes zero-nutrition items, which the like and dislike
                // counts below skip.
                if ((log.getBuyType() & 0x01) == 1) productsBoueght += 1;
                if (!(zeroNutritionCat)) {
                    // Every item that survives the zero-nutrition test is counted as either liked
                    // or disliked, using the same rule as showFilteredHistory.
                    if (viewMode == LogViewMode.BOUGHT.ordinal()) {
                        if ((log.getBuyType() & 0x01) ==  1) {
                            if ((log.getRecommend() == 1) && ((log.getBuyType() & 0x40) != 64)) {
                                likePoduct++;
                            } else {
                                dislikeProduct++;
                            }
                        }
                    } else {
                        if ((log.getRecommend() == 1) && ((log.getBuyType() & 0x40) != 64)) {
                            likePoduct++;
                        } else {
                            dislikeProduct++;
                        }
                    }
                }
            }
            // Counts only like and dislike items, so zero-nutrition logs are not part of this
            // total.
            diaryAdapter.setItemCount(likePoduct + dislikeProduct);
            diaryAdapter.setLikeCount(likePoduct);
            diaryAdapter.setDislikeCount(dislikeProduct);
            diaryAdapter.setAllScansCount(logs);
            diaryAdapter.setBoughtCount(productsBoueght);
            diaryAdapter.setDataType(this.dataTypeFilter);
            List<ShoppingLogAdapter.Section> sections = new ArrayList<>();
            // A type-0 section always comes first, then a type-1 section with the logs, then a
            // type-2 section only when the list is cut short.
            sections.add(ShoppingLogAdapter.Section.withType(0));
            // Only the first 10 logs are listed until the user asks for all of them
            if(!showAllLogs && finalResult.size() > 10) {
                // Example: 25 logs give a see-all count of 15 and list logs 0 to 9.
                diaryAdapter.setSeeAllCount(finalResult.size() - 10);
                sections.add(ShoppingLogAdapter.Section.withLogs(1, finalResult.subList(0, 10)));
                sections.add(ShoppingLogAdapter.Section.withType(2));

            } else {
                sections.add(ShoppingLogAdapter.Section.withLogs(1, finalResult));
            }

            diaryAdapter.setSections(sections);
        }
    }

    /**
     * Removes the log from every in-memory list under the lock and recounts; notifyItemChanged(0)
     * redraws the first row, whose counters have just changed.
     */
    private void deleteLog(ShoppingLog log)
    {
        synchronized (lock) {
            logResult.getResult().remove(log);
            boughtLogs.remove(log);
            allLogs.remove(log);
            refreshDiary();
            diaryAdapter.notifyItemChanged(0);
        }
    }

    private void loadLatestLogs() {
        // The current time in whole seconds, cast to int, is passed as the timestamp, with offset
        // 0.
        long currentTime = System.currentTimeMillis() / 1000;
        loadLogs("", 10, 0, (int) currentTime);
    }

    private void setupListeners() {
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging the results hides the keyboard; the other states only print to the
                // console.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        System.out.println("Scrolling now");
                        UiUtils.hideKeyboard(getActivity());
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        System.out.println("Scroll Settling");
                        break;

                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");
                        break;
                }
            }
        });
        // Enters search mode: the diary and scan button are hidden, the result list is cleared and
        // the keyboard is requested for the input.
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchContainer.setVisibility(View.VISIBLE);
                searchResultAdapter.clear();
                searchList.setVisibility(View.VISIBLE);
                scanList.setVisibility(View.GONE);

                noResultTextView.setVisibility(View.GONE);
                searchInput.requestFocus();
                inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                scanButton.setVisibility(View.GONE);
            }
        });

        // setText("") fires the text watcher at once, which sets lastQuery and schedules a search
        // that ends in clearing the results; lastQuery is then set to "" again here.
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
                scanList.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                lastQuery = "";
                // The manager is non-null only after the search bar or the clear button has opened
                // the keyboard; setting it to null records that the keyboard is closed.
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    inputMethodManager = null;
                }
                scanButton.setVisibility(View.VISIBLE);
            }
        });

        // Clears the text and results but stays in search mode with the keyboard shown.
        clearSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchResultAdapter.clear();
                searchList.setVisibility(View.VISIBLE);
                noResultTextView.setVisibility(View.GONE);
                searchInput.requestFocus();
                lastQuery = "";
                inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Handles the Go key: resubmitting the same text is ignored, any running search and
        // pending timer are cancelled, and after one second the search runs on the UI thread
        // behind a blocking dialog.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private Timer timer = new Timer();
            private final long delayMillis = 1_000L;
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_GO ) {
                    searchInput.dismissDropDown();
                    UiUtils.hideKeyboard(getActivity());
                    // Returning false for a repeat leaves the key event to the default handling.
                    if (textView.getText().toString() != null && textView.getText().toString().equals(lastSubmittedQuery)) {
                        return false;
                    }
                    lastSubmittedQuery = textView.getText().toString();
                    searchInput.setAdapter(suggestionAdapter);
                    if (searchTask != null) searchTask.cancel(true);
                    // A cancelled Timer cannot schedule again, so a fresh one replaces it.
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity == null) return; // the screen was left within the delay
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment may have been detached while the task waited to
                                    // run on the UI thread.
                                    if (!isAdded()) return;
                                    boolean success = false;
                                    // The text is read when the timer fires, so edits made during
                                    // the delay are included.
                                    String queryString = textView.getText().toString();
                                    if ((queryString == null || queryString.equals(""))) {
                                        searchResultAdapter.clear();
                                        searchList.setVisibility(View.VISIBLE);
                                        noResultTextView.setVisibility(View.GONE);
                                    } else {
                                        if (DNAServerManager.isDatabaseReady()) {
                                            // Drops any earlier ten-second retry of this same
                                            // Runnable before a new search starts.
                                            handler.removeCallbacks(this);
                                            loadingDialog = LoadingDialog.showBlocking(getContext(), "Loading...", LoadingDialog.DialogTheme.WHITE);
                                            searchTask = new SearchTask().execute(textView.getText().toString());
                                            success = true;
                                        }
                                        if (!success) {
                                            System.out.println("onTextChanged is clicked 2 3 3");
                                            // The database is not ready, so the same Runnable runs
                                            // again in ten seconds and reads the current text
                                            // anew.
                                            handler.postDelayed(this, 10_000L);
                                        };
                                    }
                                }
                            });
                        }
                    }, delayMillis);
                    // Only IME_ACTION_GO is consumed; other actions return false.
                    handled = true;
                }
                return handled;
            }
        });

        // Debounces typing: each change cancels the pending timer, and afterTextChanged schedules
        // a new search one second later unless the text equals lastQuery.
        searchInput.addTextChangedListener(new TextWatcher() {

            private Timer debounceTimer = new Timer();

            private final long delayMillis = 1_000L;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged is clicked 1 ");
                if (debounceTimer != null) {
                    System.out.println("onTextChanged is clicked 11 ");
                    debounceTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Returning here on unchanged text also skips rescheduling, so a timer already
                // cancelled in onTextChanged is not started again.
                if (editable.toString() != null && editable.toString().equals(lastQuery)) {
                    return;
                }
                lastQuery = editable.toString();
                searchInput.setAdapter(suggestionAdapter);
                if (searchTask != null) searchTask.cancel(true);
                debounceTimer.cancel();
                debounceTimer = new Timer();
                debounceTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (activity == null) return; // the screen was left within the delay
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                boolean success = false;
                                // The Editable is live, so it holds the text as it is when the
                                // timer fires, not as it was when it was scheduled.
                                if (( editable.toString() == null || editable.toString().equals(""))) {
                                    searchResultAdapter.clear();
                                    searchList.setVisibility(View.VISIBLE);
                                    noResultTextView.setVisibility(View.GONE);
                                } else {
                                    if (DNAServerManager.isDatabaseReady()) {
                                        handler.removeCallbacks(this);
                                        // Unlike the Go path, no loading dialog is shown while
                                        // typing.
                                        searchTask = new SearchTask().execute(editable.toString());
                                        success = true;
                                    }
                                    if (!success) {
                                        System.out.println("onTextChanged is clicked 2 3 3");
                                        handler.postDelayed(this, 10_000L);
                                    }
                                }
                            }
                        });
                    }
                }, delayMillis);
            }
        });

        // Bound again here because initViews looks up syncButton on its own; it opens band set-up.
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BandSetUpActivity.class));
            }
        });

        // A tab change shows a blocking dialog, applies the tab's filter, reruns the current
        // search if there is text, and recounts the diary with the new filter.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadingDialog = LoadingDialog.showBlocking(getContext(), "Loading...", LoadingDialog.DialogTheme.WHITE);
                applyTabFilter(tab.getPosition());
                String searchTerm = searchInput.getText().toString();
                if ((searchTerm == null || searchTerm.equals(""))) {
                    searchResultAdapter.clear();
                    searchList.setVisibility(View.VISIBLE);
                    noResultTextView.setVisibility(View.GONE);
                    // Nothing to search for, so the dialog is closed at once; otherwise
                    // SearchTask.onPostExecute closes it.
                    loadingDialog.dismiss();
                } else {
                    if (DNAServerManager.isDatabaseReady())
                        searchTask = new SearchTask().execute(searchTerm);
                    else
                        loadingDialog.dismiss();
                }
                refreshDiary();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }


        });
    }

    /**
     * Rebuilds the sorted suggestion list for the current filter and attaches it to the input; any
     * value other than 0 or 1 is built as -1.
     */
    private void updateSuggestionAdapter() {
        if (this.dataTypeFilter == 0) {
            ArrayList<String> suggestions = buildSuggestions(searchOptimization, 0);
            suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, suggestions);
        }
        else if (this.dataTypeFilter == 1) {
            ArrayList<String> suggestions = buildSuggestions(searchOptimization, 1);
            suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, suggestions);
        }
        else {
            ArrayList<String> suggestions = buildSuggestions(searchOptimization, -1);
            suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, suggestions);
        }
        searchInput.setAdapter(suggestionAdapter);
    }


    /**
     * Tab 1 selects filter 0 and tab 2 selects filter 1; every other position, including 0, clears
     * the filter to -1.
     */
    private void applyTabFilter(int tab) {
        switch (tab) {
            case 1:
                dataTypeFilter = 0;
                updateSuggestionAdapter();
                break;
            case 2:
                dataTypeFilter = 1;
                updateSuggestionAdapter();
                break;
            default:
                dataTypeFilter = -1;
                updateSuggestionAdapter();
                break;
        }
    }

    /**
     * Returns a sorted copy of the suggestion list for the given type, so sorting never reorders
     * the source. A null optimization or a null list gives an empty list.
     */
    public static ArrayList<String> buildSuggestions(SearchOptimization optimization, int dataType) {

        ArrayList<String> suggestions = new ArrayList<>();

        if (optimization != null) {

            ArrayList<String> baseList;

            if (dataType == 0)            // nutrition
                baseList = optimization.getNutrition();
            else if (dataType == 1)       // skincare
                baseList = optimization.getSkincare();
            else                          // all
                baseList = optimization.getAll();

            if (baseList != null) {

                for (String item : baseList) {
                    suggestions.add(item);
                }

                // Natural String order is case-sensitive, so for example "b", "A", "a" sorts to
                // "A", "a", "b".
                Collections.sort(suggestions);
            }
        }

        return suggestions;
    }

    /**
     * Shows the static pending product that ScanFragment keeps, once, then clears both fields so
     * the next resume does not show it again.
     */
    private void showPendingReport() {
        if (ScanFragment.pendingProductName != null) {
            // show pending report
            if (scanTooltip == null) {
                scanTooltip = new ScanFragment.ProductAddedPopup(getActivity(), getView(), getLayoutInflater(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the popup selects the bottom navigation tab at index 2.
                        HomeActivity.getBottomNav().setSelectedItemId(HomeActivity.tabIdForIndex(2));
                    }
                });
            }
            scanTooltip.applyTheme(1);
            scanTooltip.setProductName(ScanFragment.pendingProductName);
            scanTooltip.loadProductImage(ScanFragment.pendingProductImageUrl);
            scanTooltip.show2();
            ScanFragment.pendingProductImageUrl = null;
            ScanFragment.pendingProductName = null;

        }
    }

    /**
     * Slides the scan button in or out with a translation animation; its visibility is not
     * changed.
     */
    private void animateScanButton(boolean visible) {
        this.scanButtonShown = visible;
        if (visible) {
            this.scanButton.animate().translationY(0);
        } else {
            // Moves the button down by twice its height; before layout the height is 0, so it does
            // not move.
            this.scanButton.animate().translationY(scanButton.getHeight() * 2);
        }

    }

}

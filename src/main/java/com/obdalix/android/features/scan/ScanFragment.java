/*
 * Shows a live barcode scanner and a product-name search, both backed by the offline product
 * database in DNAServerManager. When a band is paired, onViewCreated builds the views through
 * initViews, which wires setupListeners. Scans reach handleResult, which pads the code, looks it
 * up, and opens the detail screen or a dialog. Typed queries wait one second on a Timer, hop to
 * the UI thread and run a SearchTask in the background. searchMode (0 scanner, 1 search) gates
 * both paths, and the static fields let other screens steer the next onResume.
 */
package com.obdalix.android.features.scan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.zhouwei.library.CustomPopWindow;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.CosmeticNotInDatabase;
import com.obdalix.android.dataTypes.model.SearchOptimization;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.crowdsourcing.CSActivity;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.myScan.MyScanFragment;
import com.obdalix.android.features.splashScreen.SplashActivity;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.ui.AddProductDialog;
import com.obdalix.android.shared.ui.AlertDialogHelper;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.UiUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Primary View for adding scan type fragment.
 * This fragment displays the barcode scanner view and a simple text field used for searching for a product when a barcode cannot be used.
 */
public class ScanFragment extends BaseFragment implements androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback, ZXingScannerView.ResultHandler {

    /**
     * Static, so any screen can set it to false before this fragment resumes to keep the current
     * search text and mode. onResume restores it to true afterwards, so it skips the reset once.
     */
    public static boolean shouldResetSearch = true;
    /**
     * Set elsewhere to request the "product added" popup on the next onResume with a band paired.
     * showProductAddedPopup reads it together with pendingProductImageUrl and then sets both back
     * to null.
     */
    public static String pendingProductName = null;
    public static String pendingProductImageUrl = null;
    CosmeticNotInDatabase cosmeticNotInDb;
    /**
     * Static, so it can outlive one fragment instance. onViewCreated dismisses it before showing
     * the loading dialog, and onDestroy dismisses it and clears the reference.
     */
    private static androidx.appcompat.app.AlertDialog errorDialog;
    SearchOptimization searchOptimization;
    private static final String TAG = ScanFragment.class.getSimpleName();
    /**
     * A reference to the button used to cancel the search and return to the scanner.
     */
    public Button cancelSearchButton;
    /**
     * A reference to the AutoCompleteTextView used to input search queries.
     */
    private AutoCompleteTextView searchInput;
    /**
     * A reference to the ImageView used as the close button to exit the scanning view.
     */
    private ImageView closeButton;
    /**
     * A reference to the search bar View.
     */
    private View searchBar;
    /**
     * A reference to the LinearLayout containing the actual search results View.
     */
    private LinearLayout searchView;
    /**
     * A reference to the layout containing the barcode scanner view.
     */
    private RelativeLayout scanView;
    /**
     * Tapping it empties the query and the results but stays in search mode. This differs from
     * cancelSearchButton, which also returns to the scanner.
     */
    private RelativeLayout searchClearView;
    private ViewGroup contentFrame;
    private RecyclerView searchList;
    private SearchResultAdapter searchResultAdapter;
    private TextView syncButton, noResultText;
    /**
     * Created lazily on the first pending product and then reused, so the popup view is inflated
     * once per fragment instance.
     */
    private ProductAddedPopup productAddedPopup = null;

    /**
     * Holds the latest search so the next query or tab change can cancel it before starting a new
     * one. It is reassigned on every execute.
     */
    private AsyncTask<String, Void, String> searchTask;
    private AtomicBoolean resultPending = new AtomicBoolean(false);
    private LoadingDialog loadingDialog;
    private TabLayout tabLayout;
    private LinearLayout tabView;

    /**
     * 0 means the scanner is shown and handleResult acts on barcodes. 1 means the search view is
     * shown, and only then do the delayed search timers run a query.
     */
    private int searchMode = 0;
    /**
     * Guards startScanner so startCamera runs once until stopScanner clears it. This lets onResume
     * call startScanner twice without a second start.
     */
    private boolean scannerActive = false;
    private ScrollView scanPlaceholder;
    private RecyclerView userList;
    private ShareUserAdapter scanResultAdapter;
    InputMethodManager inputMethodManager;
    private ZXingScannerView scannerView;
    private View rootView;
    /**
     * Created on the main thread, so posted runnables run there. It carries the 10-second retries
     * used while the database is not ready, and onDestroy clears them.
     */
    private Handler uiHandler = new Handler();

    SearchableStringAdapter suggestionAdapter;

    /**
     * Replaced wholesale by each finished SearchTask with that task's own list rather than being
     * appended to.
     */
    List<ProductProfile> searchResults = new ArrayList<ProductProfile>();

    /**
     * Last text handled by afterTextChanged. An identical repeat is skipped, and resetting it to
     * "" lets the same text trigger a search again.
     */
    private String lastSearchText = null;

    private ConstraintLayout updateBanner;

    private TextView updateDnaBandButton;

    private CustomPopWindow popupWindow = null;

    /**
     * Last query submitted with the editor action. Submitting the same text again returns false
     * without scheduling another search.
     */
    private String lastSubmittedQuery = null;

    /**
     * Category filter passed to searchProductByName. -1 is the default, and the tab listener sets
     * -1, 0 or 1 — the same values onViewCreated passes to MyScanFragment.buildSuggestions.
     */
    private int searchTabFilter = -1;


    /**
     * Runs one name search off the UI thread and shows the result in the search list. Started with
     * AsyncTask.execute, so it shares the default serial executor with other AsyncTask work in the
     * app.
     */
    private class SearchTask extends AsyncTask<String, Void, String> {
        /**
         * Each task owns its list. The shared searchResults field is only swapped in onPostExecute
         * on the UI thread.
         */
        private List<ProductProfile> taskResults = new ArrayList<ProductProfile>();

        @Override
        protected String doInBackground(String... text) {
            taskResults.clear();
            // Strips both the straight apostrophe and the right single quotation mark before
            // searching. For example, "L’Oreal's" becomes "LOreals". The cleaned text is returned
            // so onPostExecute can highlight it.
            final String cleanedInput = text[0].replace("'", "").replace("’", "");
            // If the database is not ready, the list stays empty and onPostExecute shows the
            // no-result text.
            if (DNAServerManager.isDatabaseReady()){
                // The 0 and 1000000 bounds are passed unchanged along with the filter read from
                // the current tab. That filter is read on the background thread at run time, not
                // when the task was created.
                taskResults = DNAServerManager.searchProductByName(cleanedInput, 0, 1000000,searchTabFilter);
            }
            return cleanedInput;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            searchResults = taskResults;
            // An empty cleaned query, such as one made only of apostrophes, falls to the else
            // branch. There the list is hidden and the no-result text shown, as for a search with
            // no hits.
            if(s != null && !s.equals("") ){
                searchResultAdapter.clear();
                if(searchResults.size()>0){
                    searchResultAdapter.setSearchTerm(s);
                    searchResultAdapter.addProducts(searchResults);
                    noResultText.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                }else{
                    searchList.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                }
            }else{
                searchResultAdapter.clear();
                searchList.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }

            // Dismisses the blocking dialog opened by the tab listener. That listener relies on
            // this step when it starts a search.
            if(loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


    /**
     * The type is kept in the arguments bundle under "base_fragment", which the framework restores
     * if it recreates the fragment.
     */
    public static ScanFragment newInstance(int fragmentType) {
        Bundle args = new Bundle();
        args.putInt("base_fragment",fragmentType);

        ScanFragment fragment = new ScanFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the barcodes for which the not-in-database popup is shown.
     */

    public ArrayList<String> getCosmeticPopups(CosmeticNotInDatabase cosmeticNotInDatabase) {
        // Delegates straight to the loaded CosmeticNotInDatabase. handleResult checks the padded
        // barcode against this list.
        return cosmeticNotInDatabase.getPopup();
    }

    private boolean isLoadingDialogShowing() {
        return (loadingDialog != null) && (loadingDialog.isShowing());
    }

    /**
     * Shows a popup that tells the customer that the scanned product is not in the skincare database.
     */


    private void showNotInDatabaseDialog() {
        AlertDialogHelper.show(getActivity(), getString(R.string.popup_message_apologies),
                getString(R.string.popup_message_no_product_not_in_skincare_database), new AlertDialogHelper.AlertDialogCallback() {
                    @Override
                    public void onPositive() {
                        // The scanner pauses after each result, so closing this dialog must resume
                        // the preview or scanning stays frozen.
                        scannerView.resumeCameraPreview(ScanFragment.this);
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    /**
     * Shows a popup that tells the customer that the product scanned does not match the dnaReportType they currently
     * have.
     */

    private void showMissingReportDialog(String dnaReportType) {
        // The report name fills a format slot in the string resource. handleResult passes the
        // nutrition or skincare label.
        String message = String.format(getString(R.string.popup_message_missing_report_for_product), dnaReportType);

        AlertDialogHelper.show(getActivity(), getString(R.string.popup_message_apologies), message, new AlertDialogHelper.AlertDialogCallback() {
            @Override
            public void onPositive() {
                scannerView.resumeCameraPreview(ScanFragment.this);
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Shows a popup for adding a product to the user database if their barcode is not already in the database.
     */

    private void showAddProductDialog(String barcode) {
        // Either choice ends the paused scan. Adding opens the contribution screen and leaves this
        // one, and cancelling resumes the camera preview.
        AddProductDialog.show(getActivity(), new AddProductDialog.Callback() {
            @Override
            public void onAddProduct() {
                String contributionBarcode = barcode;
                int len = contributionBarcode.length();
                Intent intent = new Intent(getContext(), CSActivity.class);
                // Barcodes are left-padded with zeros to 13 digits
                if (len < 13) {
                    // For example, a 12-digit UPC such as 012345678905 gets one zero, becoming
                    // 0012345678905. A code of 13 or more characters is passed unchanged.
                    int diff = 13 - len;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < diff; i++) {
                        sb.append("0");
                    }
                    contributionBarcode = sb.append(contributionBarcode).toString();
                    intent.putExtra("barcode", contributionBarcode);
                } else {
                    intent.putExtra("barcode", barcode);
                }
                startActivity(intent);
                // Leaves this screen after starting the contribution activity, so returning from
                // it does not land back on the scanner.
                getActivity().onBackPressed();
            }


            @Override
            public void onCancel() {
                scannerView.resumeCameraPreview(ScanFragment.this);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                   @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls. Because scanView survives with
        // it, initViews skips rebuilding and the scanner view is not added to contentFrame twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_scan, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending callback, including the 10-second database-ready
        // retries, so none run after the fragment is gone.
        uiHandler.removeCallbacksAndMessages(null);
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Called when the Fragment is no longer resumed.
     * Stops the scanner and dismisses the loading dialog if it is showing.
     */
    @Override
    public void onPause() {
        // Stopping first clears the result handler, so no barcode reaches handleResult while the
        // fragment is paused.
        stopScanner();
        super.onPause();
        if (isLoadingDialogShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        PreferenceManager mPrefs = PreferenceManager.getInstance();
        // By default the fragment returns to scanner mode with an empty query. The text reset
        // fires afterTextChanged, and its timer finds searchMode 0 and does nothing.
        if (shouldResetSearch) {
            if (searchInput != null) {
                searchInput.setText("");
            }
            if (scanView != null) {
                scanView.setVisibility(View.VISIBLE);
            }
            if (searchView != null) {
                searchView.setVisibility(View.GONE);
            }
            // scannerView is null until initViews has run, so this and the later call do nothing
            // when no band is paired.
            startScanner();
            searchMode = 0;
            lastSearchText = "";
        }

        if (tabView != null)
        if (mPrefs.isNutritionReportOnly() || mPrefs.isSkincareReportOnly()) {
            tabView.setVisibility(View.GONE);
        } else {
            tabView.setVisibility(View.VISIBLE);
        }
        // Reset search state
        shouldResetSearch = true;
        resultPending.set(false);
        super.onResume();
        if (mPrefs.isBandPaired()) {
            // Shows the popup only when another screen left a pending product name. The adapter
            // refresh then picks up any changes to the shared user list.
            showProductAddedPopup();
            scanResultAdapter.notifyDataSetChanged();
        }

        if (mPrefs.isBandPaired()) {
            // The banner state is reread on every resume so it reflects preference changes made by
            // other screens, such as the band update flow.
            if (mPrefs.isUpdateBannerRequired()) {
                updateBanner.setVisibility(View.VISIBLE);
            } else {
                updateBanner.setVisibility(View.GONE);
            }
        }
        // Runs even when the reset branch already started the scanner. The scannerActive flag
        // makes the second call a no-op.
        startScanner();
    }

    /**
     * Initializes the UI views, sets up listeners, and configures the initial state.
     * - If a DNA band is paired, initializes views, loads search optimization, sets up search adapters,
     *   and ensures the offline database is ready.
     * - If no DNA band is paired, displays the placeholder and sets up the sync button.
     */
    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // These lookups go through getView(), which in onViewCreated is the view returned by
        // onCreateView.
        scanPlaceholder = (ScrollView) getView().findViewById(R.id.svScanPlaceholder);
        closeButton = (ImageView) getView().findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        View connectABand = getView().findViewById(R.id.app_bar_connectaband);

        updateBanner = getView().findViewById(R.id.app_bar_new_report);
        updateDnaBandButton = updateBanner.findViewById(R.id.updateDnaBand);

        updateDnaBandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateDNABandIntent = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
                // The value 3 tells the update screen which screen launched it. Its meaning is
                // defined by BandDataUpdateDetailsActivity.
                updateDNABandIntent.putExtra("lastActivity", 3);
                startActivity(updateDNABandIntent);
            }
        });

        // A paired band enables the full scanner and search UI. Without one, only the placeholder
        // with a sync button is shown.
        if (PreferenceManager.getInstance().isBandPaired()) {
            scanPlaceholder.setVisibility(View.GONE);
            connectABand.setVisibility(View.GONE);

            // Runs before the suggestion adapter below is built. searchInput receives that adapter
            // through the setAdapter calls in the text and editor listeners.
            initViews();
            // Loaded only on the first view creation of this instance. Later recreations keep the
            // same suggestions, chosen by the filter at that time (-1 unless a tab has been
            // picked).
            if (searchOptimization == null) {
                searchOptimization = DNAServerManager.loadSearchOptimisation(getContext());
                ArrayList<String> all = MyScanFragment.buildSuggestions(searchOptimization, -1);
                ArrayList<String> foodOnly = MyScanFragment.buildSuggestions(searchOptimization, 0);
                ArrayList<String> skinOnly = MyScanFragment.buildSuggestions(searchOptimization, 1);
                if(searchTabFilter == 0) {
                    suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, foodOnly);
                }else if(searchTabFilter == 1){
                    suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, skinOnly);
                }else{
                    suggestionAdapter = new SearchableStringAdapter(getContext(), R.layout.list_item, R.id.title, all);
                }

            }
            if (searchResultAdapter == null) {
                searchResultAdapter = new SearchResultAdapter(getActivity());
                searchList.setAdapter(searchResultAdapter);
                searchList.setVisibility(View.GONE);
                // The adapter receives the same user list given to the horizontal scan list, then
                // starts empty.
                searchResultAdapter.setUsers(CognitoAuthHelper.users);
                searchResultAdapter.clear();
            }

            /*If offline database version found but Cfile is not present to load the DB
            invoke the splashscreen to trigger the download of the DB*/
            if (!DNAServerManager.updateOfflineMode()) {
                if (!DNAServerManager.isDatabaseDownloadFailed()) {
                    if (errorDialog != null) {
                        errorDialog.dismiss();
                    }
                    // Blocks the UI while the offline database is prepared. The background loop
                    // below dismisses it once updateOfflineMode reports ready.
                    loadingDialog = LoadingDialog.showBlocking(getContext(), "Loading...", LoadingDialog.DialogTheme.WHITE);
                    loadingDialog.show();
                    String loadingMessage = "onViewCreated: loadingView " + loadingDialog.hashCode();
                    String dismissMessage = "onViewCreated: loadingView dismiss one " + loadingDialog.hashCode();
                    // AsyncTask.execute uses the serial executor. While this loop polls, any
                    // SearchTask started meanwhile waits behind it.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Wait until the offline database is ready, then dismiss the loading dialog
                            do {
                                try {
                                    // Polls every 500 ms. If the database is never ready the loop
                                    // keeps running, and the dialog stays up until onPause
                                    // dismisses it.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                String checkMessage = "run: check isReadyToUseCFileNotPresent " + DNAServerManager.updateOfflineMode();
                            } while (!DNAServerManager.updateOfflineMode());
                            // The dismiss is skipped when the fragment is leaving or has lost its
                            // view or activity, so the dialog is not touched after teardown.
                            if (!(isRemoving() || getActivity() == null || isDetached() || getView() == null))
                                loadingDialog.dismiss();
                        }
                    });
                }
            } else {
                // Reached when offline mode is usable but the last download failed. The error
                // dialog is kept in the static field so onDestroy and a later onViewCreated can
                // dismiss it.
                if (DNAServerManager.isDatabaseDownloadFailed()) {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("Error");
                    dialogBuilder.setMessage("Poor network and try again");

                    dialogBuilder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // The stored version is set to "0" before SplashActivity
                                    // opens. The two flags clear the activities above the splash
                                    // in the task.
                                    PreferenceManager.getInstance().setPhoneProductDBVersion("0");

                                    try {
                                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                    errorDialog = dialogBuilder.create();
                    errorDialog.show();
                }
            }
            // Runs only with a paired band, since scannerView exists only after initViews. The
            // scanner starts here or after the permission callback.
            checkCameraPermission();


        } else {
            scanPlaceholder.setVisibility(View.VISIBLE);
            syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);
            syncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getContext(), BandSetUpActivity.class));
                }
            });
        }


    }

    /**
     * Initializes the primary UI components for the fragment.
     * - Sets up the scan view and search bar.
     * - Configures the user list RecyclerView for scanned results with a horizontal layout.
     * - Sets up the search view with input fields, clear buttons, and no-result TextView.
     * - Adds suggestion adapter for auto-completion of search queries.
     * - Configures RecyclerView for search results, with a list layout.
     * - Sets up a barcode scanner view (ZXingScannerView) for scanning barcodes.
     * - Calls setupListeners to attach event handlers for user interactions.
     */

    private void initViews() {
        // Null only on the first call for a given root view, so views, adapters, the scanner and
        // listeners are created once even if onViewCreated runs again.
        if (scanView == null) {
            scanView = (RelativeLayout) getView().findViewById(R.id.scan_view);
            searchBar = getView().findViewById(R.id.search_bar);

            /* Set up scan view */
            userList = (RecyclerView) getView().findViewById(R.id.user_list_scan);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The selection callback is empty, so this horizontal list only displays the shared
            // users for the scan result mode.
            scanResultAdapter = new ShareUserAdapter(getActivity(), ProductDetailActivity.ResultType.SCAN_RESULT.ordinal(), CognitoAuthHelper.users, false, new ShareUserAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(int position, boolean selected) {
                }
            });
            userList.setLayoutManager(mLayoutManager);
            userList.setAdapter(scanResultAdapter);


            searchView = (LinearLayout) getView().findViewById(R.id.search_view);
            searchList = (RecyclerView) getView().findViewById(R.id.search_list);
            searchInput = getView().findViewById(R.id.search_input_text_view);
            // suggestionAdapter is still null on the first call from onViewCreated. The listeners
            // set it again on each text change and editor action.
            searchInput.setAdapter(suggestionAdapter);
            searchClearView = (RelativeLayout) getView().findViewById(R.id.search_clear_text_view);
            cancelSearchButton = (Button) getView().findViewById(R.id.search_cancel_btn);
            noResultText = (TextView) getView().findViewById(R.id.no_result_text_view);
            syncButton = getView().findViewById(R.id.syncButtonLifeStyleCommon);
            tabView = (LinearLayout) getView().findViewById(R.id.tab_view);
            tabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);

            searchList.setHasFixedSize(true);
            searchList.setNestedScrollingEnabled(false);
            LinearLayoutManager searchListmLayoutManager = new LinearLayoutManager(getContext());
            searchList.setLayoutManager(searchListmLayoutManager);

            contentFrame = (ViewGroup) getView().findViewById(R.id.content_frame);
            scannerView = new ZXingScannerView(getContext());
            // Limits decoding to these ten linear barcode formats, so QR and other 2D codes are
            // not reported to handleResult.
            ArrayList<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
            formats.add(com.google.zxing.BarcodeFormat.CODE_39);
            formats.add(com.google.zxing.BarcodeFormat.CODE_93);
            formats.add(com.google.zxing.BarcodeFormat.CODE_128);
            formats.add(com.google.zxing.BarcodeFormat.EAN_8);
            formats.add(com.google.zxing.BarcodeFormat.EAN_13);
            formats.add(com.google.zxing.BarcodeFormat.UPC_A);
            formats.add(com.google.zxing.BarcodeFormat.UPC_E);
            formats.add(com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION);
            formats.add(com.google.zxing.BarcodeFormat.CODABAR);
            formats.add(com.google.zxing.BarcodeFormat.ITF);
            scannerView.setFormats(formats);

            scannerView.setLaserEnabled(true);
            scannerView.setBorderColor(Color.WHITE);
            // A tolerance of 0.5 lets the scanner accept camera preview sizes whose aspect ratio
            // differs noticeably from the view's.
            scannerView.setAspectTolerance(0.5f);
            scannerView.setAutoFocus(true);
            // The scanner is added once here and stays in contentFrame. Later calls only start and
            // stop its camera.
            contentFrame.addView(scannerView);
            // Must come after all the view lookups above, since every listener dereferences these
            // fields.
            setupListeners();
        }

        scanResultAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up event listeners for various UI components.
     * - Handles scroll listener for search list.
     * - Manages click listeners for search bar, clear search, and cancel search buttons.
     * - Configures text change listener with a delay for search input.
     * - Implements editor action listener for search input to handle 'Go' action.
     * - Sets up sync button to navigate to DNA band setup.
     * - Sets up the tab listener that filters the search results.
     */
    private void setupListeners() {

        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        System.out.println("The RecyclerView is not scrolling");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        System.out.println("Scrolling now");
                        // Hides the keyboard as soon as the user drags the results. Idle and
                        // settling only log.
                        UiUtils.hideKeyboard(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        System.out.println("Scroll Settling");
                        break;
                }
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to search mode stops the camera. It also makes delayed search timers
                // proceed, since they check searchMode == 1 when they fire.
                scanView.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                stopScanner();
                searchMode = 1;
                searchResultAdapter.clear();
                searchList.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                searchInput.requestFocus();
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs while searchMode is still 1, so this setText schedules a timer. By the time
                // it fires, searchMode is 0 and the timer does nothing.
                searchInput.setText("");
                scanView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.GONE);
                startScanner();
                searchMode = 0;
                lastSearchText = "";
                // The manager is set only when the search bar or clear button showed the keyboard.
                // It is nulled after hiding so the next cancel skips this step.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    inputMethodManager = null;
                }
            }
        });

        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") runs afterTextChanged synchronously while lastSearchText still holds
                // the old text. That schedules the empty-text branch, which clears the list after
                // one second.
                searchInput.setText("");
                searchResultAdapter.clear();
                searchList.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                searchInput.requestFocus();
                lastSearchText = "";
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // This Timer belongs to the editor listener alone. Replacing it here does not cancel
            // the text watcher's timer, and the reverse is also true.
            private Timer timer = new Timer();
            private final long delayMillis = 1000; // 1-second delay

            @Override
            public boolean onEditorAction(final TextView textView, final int id, KeyEvent event) {
                // Only editor action id 2 submits a search. Any other action returns false so the
                // view's default handling runs.
                if (id == 2) {
                    searchInput.dismissDropDown();
                    UiUtils.hideKeyboard(getActivity());
                    // Submitting the same text twice in a row, for example pressing the key again
                    // on "soap", returns false without starting a new search.
                    if (textView.getText().toString() != null && textView.getText().toString().equals(lastSubmittedQuery)) {
                        return false;
                    }
                    lastSubmittedQuery = textView.getText().toString();
                    searchInput.setAdapter(suggestionAdapter);

                    if (searchTask != null) {
                        // Cancelling with true may interrupt the background search. A cancelled
                        // AsyncTask never runs onPostExecute, so its stale results are not shown.
                        searchTask.cancel(true);
                    }

                    // A cancelled Timer cannot schedule again, so a new one replaces it. This also
                    // drops any search still waiting from an earlier submit.
                    timer.cancel();

                    timer = new Timer();
                    // Schedule the task to execute after a delay
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The callback runs on the Timer thread. getActivity() can be null
                            // once the fragment is detached, and searchMode may have changed
                            // during the one-second wait.
                            Activity activity = getActivity();
                            if (searchMode == 1 && activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // If the database is not ready yet, try again after 10 seconds
                                        if (textView.getText().toString() != null && !textView.getText().toString().equals("")) {
                                            boolean executed = false;
                                            if (DNAServerManager.isDatabaseReady()) {
                                                //Stopping any previous scheduled runnables
                                                uiHandler.removeCallbacks(this);
                                                searchTask = new SearchTask().execute(textView.getText().toString());
                                                executed = true;
                                            }

                                            if (!executed) {
                                                System.out.println("onTextChanged is clicked 2 3 3");
                                                // Reposts this runnable on the main handler so it
                                                // rechecks readiness every 10 seconds until the
                                                // database is ready or the callbacks are removed.
                                                uiHandler.postDelayed(this, 10000);
                                            }

                                        } else {
                                            searchResultAdapter.clear();
                                            searchList.setVisibility(View.VISIBLE);
                                            noResultText.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }, delayMillis);
                    return true;
                }

                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {


            private Timer timer = new Timer();
            private final long delayMillis = 1000; // 1-second delay

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("onTextChanged is clicked 1 ");
                // Cancels the pending search as soon as the text changes. A search runs only one
                // second after the last change, handled in afterTextChanged.
                Timer myTimer = timer;
                if (myTimer != null) {
                    System.out.println("onTextChanged is clicked 11 ");
                    timer.cancel();

                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                final String inputText = editable.toString();

                // Repeated notifications with unchanged text, such as setText with the same value,
                // end here without cancelling or scheduling anything.
                if (inputText != null && inputText.equals(lastSearchText)) {
                    return;
                }
                lastSearchText = editable.toString();

                searchInput.setAdapter(suggestionAdapter);
                if (searchTask != null) {
                    searchTask.cancel(true);
                }
                // Drops every pending 10-second retry from earlier text so only the newest text
                // can search once the database is ready.
                uiHandler.removeCallbacksAndMessages(null);

                timer.cancel();

                // Typing "c", "r", "e" within a second cancels each earlier timer, so only "cre"
                // is searched, one second after the last keystroke.
                timer = new Timer();
                // Schedule the task to execute after a delay
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Activity activity = getActivity();
                        if (searchMode == 1 && activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the database is not ready yet, try again after 10 seconds
                                    if (editable.toString() != null && !editable.toString().equals("")) {
                                        boolean executed = false;
                                        if (DNAServerManager.isDatabaseReady()) {
                                            //Stopping any previous scheduled runnables
                                            uiHandler.removeCallbacks(this);
                                            searchTask = new SearchTask().execute(editable.toString());
                                            executed = true;
                                        }

                                        if (!executed) {
                                            System.out.println("onTextChanged is clicked 2 3 3");
                                            uiHandler.postDelayed(this, 10000);
                                        }

                                    } else {
                                        searchResultAdapter.clear();
                                        searchList.setVisibility(View.VISIBLE);
                                        noResultText.setVisibility(View.GONE);
                                    }
                                }

                            });
                        }
                    }
                }, delayMillis);

            }
        });
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BandSetUpActivity.class));
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The blocking dialog is opened for every tab change. It is closed either by
                // SearchTask.onPostExecute or directly in the branches below when no search
                // starts.
                loadingDialog = LoadingDialog.showBlocking(getContext(), "Loading...", LoadingDialog.DialogTheme.WHITE);

                int position = tab.getPosition();
                // Tab 0 removes the filter (-1), tab 1 maps to 0 and tab 2 to 1. Any other
                // position also falls back to -1.
                switch (position) {
                    case 0:
                        searchTabFilter = -1;
                        break;
                    case 1:
                        searchTabFilter = 0;
                        break;
                    case 2:
                        searchTabFilter = 1;
                        break;
                    default:
                        searchTabFilter = -1;
                }

                final String query = searchInput.getText().toString();
                if (query != null && !query.equals("")) {
                    if (DNAServerManager.isDatabaseReady()) {
                        // Reruns the current query with the new filter right away, without the
                        // one-second delay used for typing.
                        searchTask = new ScanFragment.SearchTask().execute(query);
                    } else {
                        loadingDialog.dismiss();
                    }

                } else {
                    searchResultAdapter.clear();
                    searchList.setVisibility(View.VISIBLE);
                    noResultText.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                }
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
     * Displays a "Product Added" popup with a picture and text if there is a pending product name,
     * then clears the pending product.
     * Clicking the popup selects a tab of the bottom navigation.
     */

    private void showProductAddedPopup() {
        // Without a pending name nothing happens, so each pending product produces the popup once.
        if (pendingProductName != null) {
            if (productAddedPopup == null) {
                productAddedPopup = new ProductAddedPopup(getActivity(), getView(), getLayoutInflater(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the popup body switches the bottom navigation to the item at
                        // index 2. The close icon only dismisses.
                        HomeActivity.getBottomNav().setSelectedItemId(HomeActivity.tabIdForIndex(2));
                    }
                });
            }
            // Styles the popup for the current mode, using white text in search mode and gray text
            // over the scanner.
            productAddedPopup.applyTheme(searchMode);
            productAddedPopup.setProductName(pendingProductName);
            productAddedPopup.loadProductImage(pendingProductImageUrl);
            productAddedPopup.show2();
            // Both statics are cleared only after loadProductImage has read the image URL.
            pendingProductImageUrl = null;
            pendingProductName = null;
        }
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        // Results in search mode or before the database is ready are ignored and the preview is
        // resumed, because the scanner pauses after every result.
        if (searchMode == 0 && DNAServerManager.isDatabaseReady()) {
            String contentInBarcode = rawResult.getText();
            Long barcode = null;
            try {
                // Numeric codes are parsed so they can be zero-padded. Text that is not a number,
                // or is too large for a long, leaves barcode null and the raw text is used.
                barcode = new Long(rawResult.getText());
            } catch (Exception e) {
            }
            // For example, "12345678" becomes 12345678 and then "0000012345678". Leading zeros are
            // dropped and restored to the 13-digit width, and codes longer than 13 digits are not
            // truncated.
            contentInBarcode = barcode != null ? String.format("%013d", barcode) : contentInBarcode;
            ProductProfile localSearchItem = DNAServerManager.scanWithResult(contentInBarcode);
            PreferenceManager prefManager = PreferenceManager.getInstance();
            if (localSearchItem != null) {
                // A food product with only a skincare report, or a skin product with only a
                // nutrition report, shows a dialog naming the missing report instead of opening
                // details.
                if (prefManager.isSkincareReportOnly() && localSearchItem.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.ordinal()) {
                    showMissingReportDialog(getString(R.string.nutrition));
                } else if (prefManager.isNutritionReportOnly() && localSearchItem.getDataType() == ProductProfile.ProductDataType.DATATYPE_SKIN.ordinal()) {
                    showMissingReportDialog(getString(R.string.skincare));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", contentInBarcode);
                    bundle.putInt("Mode", ProductDetailActivity.ResultType.SCAN_RESULT.ordinal());
                    // The padded barcode is the lookup key for all three extras the detail screen
                    // receives.
                    bundle.putBoolean("isAmber", (CognitoAuthHelper.isProductNudgeBarVisible(contentInBarcode)));
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtras(bundle);
                    // The camera preview is not resumed here. onPause stops the scanner when the
                    // detail screen covers this one, and onResume starts it again.
                    startActivityForResult(intent, 65261);
                }


            } else {
                // Barcodes missing from the product database are checked against the cosmetic
                // list. Listed ones get the apology dialog, and all others are logged and offered
                // for contribution.
                cosmeticNotInDb = DNAServerManager.loadCosmeticNotInDatabase(getContext());
                ArrayList<String> cosmeticPopups = getCosmeticPopups(cosmeticNotInDb);
                if (cosmeticPopups.contains(contentInBarcode)) {
                    showNotInDatabaseDialog();
                } else {
                    // Logs the time as whole seconds since the Unix epoch, computed from the
                    // millisecond clock.
                    int logTimeInSecs = (int) (System.currentTimeMillis() / 1000);
                    ShoppingLogDbManager.getInstance().addLogNotFound(contentInBarcode, ShoppingLogDbManager.DEVICE_TYPE.Android.name(), logTimeInSecs);
                    showAddProductDialog(contentInBarcode);
                }
            }
        } else {
            scannerView.resumeCameraPreview(ScanFragment.this);
        }
    }

    /**
     * Starts the barcode scanner if it is not already active and sets the boolean flag
     * indicating whether the scanner view is active.
     */

    void startScanner() {
        // Needs the scanner view from initViews and the camera permission. The flag prevents a
        // second startCamera while the camera is running.
        if (scannerView != null && !scannerActive) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            scannerActive = true;
        }
    }

    /**
     * Stops the barcode scanner, clears the result handler, and sets the boolean flag
     * indicating whether the scanner view is active.
     */
    private void stopScanner() {
        if (scannerView != null) {
            // Clearing the handler first means no result is delivered while stopping. The flag is
            // reset so a later startScanner starts the camera again.
            scannerView.setResultHandler(null);
            scannerView.stopCamera();
            scannerActive = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 9877 is the request code used by requestCameraPermission. Only a single granted result
        // starts the scanner, and any denial shows a toast.
        if (requestCode == 9877) {
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                Toast.makeText(getContext(), "Camera permission denied!",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks for the camera permission before starting the scanner.
     * If permission is already granted the scanner is started, otherwise the permission is requested.
     */
    private void checkCameraPermission() {
        // Called from onViewCreated. On a later view creation with permission already granted,
        // this starts the scanner directly.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(),
                "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED) {
            startScanner();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Requests the camera permission.
     */
    void requestCameraPermission() {
        requestPermissions(new String[]{"android.permission.CAMERA"}, 9877);
    }

    /**
     * Measures the system navigation bar so the product-added popup can sit above it.
     */
    public static class NavigationBarHelper {
        private final int navigationBarHeight;
        @NonNull
        private final Point navigationOffset;

        public NavigationBarHelper(@NonNull Context context) {
            final Resources resources = context.getResources();
            final int orientation = resources.getConfiguration().orientation;
            // The platform dimension name depends on orientation. A missing resource gives id 0,
            // and the height then stays 0.
            final int resourceId = resources.getIdentifier(
                    orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape", "dimen", "android");
            this.navigationBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
            this.navigationOffset = getNavigationOffset(context);
        }


        @NonNull
        private static Point getNavigationOffset(@NonNull Context context) {
            Point appUsableSize = new Point();
            Point realScreenSize = new Point();

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                display.getSize(appUsableSize);
                display.getRealSize(realScreenSize);
            }
            // If the window manager is null both points stay at (0,0), so the offset is (0,0). For
            // example, a real size of 1080x2340 with a usable size of 1080x2214 gives (0,126).
            return new Point(realScreenSize.x - appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }
    }

    /**
     * Pop-up to notify the user that a scanned product has been added.
     */
    public static class ProductAddedPopup {

        private final Context context;
        private final View parentView;
        private final TextView titleView;
        private final TextView productNameView;
        private final ImageView productImageView;
        private final ImageView closeView;
        private final View popupView;
        private final CustomPopWindow popupWindow;
        /**
         * Stores no value other than its initial 0. applyTheme styles the views directly from its
         * argument instead of using this field.
         */
        private int theme = 0;

        /**
         * Class constructor
         *
         * @param context  The current activity context
         * @param rootView The base view that the popup should be added to.  Used in the calculation
         *                 of the popups location on the screen.
         * @param inflater The layout inflater
         *                 used to create the popup view.
         * @param listenter View.OnClickListener called when the popup is clicked
         */
        public ProductAddedPopup(Context context, View rootView, LayoutInflater inflater, final View.OnClickListener listenter) {
            this.context = context;
            this.parentView = rootView;
            // The popup is inflated against the relativeLayout1 container only for layout
            // parameters and is not attached. CustomPopWindow shows it separately.
            popupView = inflater.inflate(R.layout.layout_scan_product_added_popup, (ViewGroup) rootView.findViewById(R.id.relativeLayout1), false);
            titleView = popupView.findViewById(R.id.title);
            productNameView = popupView.findViewById(R.id.productName);
            closeView = popupView.findViewById(R.id.close_btn);
            productImageView = popupView.findViewById(R.id.productImage);
            // The popup is 260 dp wide, converted to pixels for the current screen. At density 3.0
            // that is 780 px, and the height wraps the content.
            int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, context.getResources().getDisplayMetrics()));
            popupWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(popupView)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .size(px, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .create();

            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is dismissed before the optional listener runs, so the listener
                    // can switch screens without a popup left over.
                    popupWindow.dissmiss();
                    if (listenter != null) {
                        listenter.onClick(view);
                    }
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dissmiss();
                }
            });
        }

        /**
         * Loads the pending product image into the product image view
         * using the DNAServer manager.
         */
        public void loadProductImage(String imagePath) {
            // The check uses productNameView while the image goes into productImageView. The URL
            // comes from the static pendingProductImageUrl, which showProductAddedPopup clears
            // right after this call.
            if (productNameView != null && context != null) {
                new com.bumptech.glide.request.RequestOptions().placeholder(2131230898);
                DNAServerManager.loadProfileImage(context, pendingProductImageUrl, productImageView);
            }
        }

        /**
         * Sets the products name in the product name view.
         *
         * @param productName the name of the product
         */
        public void setProductName(String productName) {
            if (productNameView != null) {
                productNameView.setText(productName);
            }
        }

        public void applyTheme(int searchMode) {
            if (context != null && popupView != null && titleView != null && productNameView != null && closeView != null) {
                // Search mode (1) uses white text and a tinted close icon. Every other mode uses
                // brand gray text with the plain close icon.
                int textColor = androidx.core.content.ContextCompat.getColor(context, searchMode == 1 ? R.color.white : R.color.brand_medium_gray_for_text);
                if (searchMode == 1) {
                    popupView.setBackgroundResource(2131230962);
                } else {
                    popupView.setBackgroundResource(2131230961);
                }
                titleView.setTextColor(textColor);
                productNameView.setTextColor(textColor);

                if (searchMode == 1) {
                    closeView.setImageResource(2131231549);
                    closeView.setColorFilter(textColor);
                } else {
                    closeView.setImageResource(2131231547);
                }
            }
        }

        /**
         * The context must be a HomeActivity, because the casts here and in isNotFullscreen
         * require an Activity and the bottom navigation is read from HomeActivity.
         */
        public void show2() {
            if (popupWindow != null && popupView != null) {
                NavigationBarHelper navigationBarHelper = new NavigationBarHelper(context);
                HomeActivity activity = (HomeActivity) context;
                int bottomNavHeight = HomeActivity.getBottomNav().getHeight();
                // The y offset stacks the bottom navigation height, the system bar when visible,
                // and 8 px. For example, 168 + 126 + 8 puts the popup 302 px above the bottom
                // edge.
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomNavHeight + (isNotFullscreen((Activity) context, parentView) ? navigationBarHelper.navigationBarHeight : 0) + 8);
            }
        }

        /**
         * Reports whether the root view is shorter than the full display, meaning system bars take
         * space. It returns true when unsure: null arguments, API below 17, or a view not yet laid
         * out.
         */
        public static boolean isNotFullscreen(Activity activity, View rootView) {
            if (activity != null && rootView != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return true;
                }
                Display display = activity.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                int height = rootView.getHeight();
                if (height != 0) {
                    // For example, a real display height of 2340 px with a root view of 2214 px
                    // returns true. Equal heights mean the view fills the screen, and the method
                    // returns false.
                    return metrics.heightPixels != height;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }
}

/*
 * Drives the lifestyle tab of the home screen: for a paired band it shows a nudge bar, a seven-day
 * sitting summary and a pageable list of server messages, and for an unpaired one it shows a
 * placeholder with a locked app bar. onCreateView keeps one root view, and onViewCreated binds the
 * widgets once (guarded by toolbar being null), registers this fragment with BandManager and
 * SocialRepository, and opens a live subscription that prepends new messages. onResume and
 * submitAppInfo refresh the data through LifestyleSyncClient; bottom scrolling pages further
 * messages using a next token kept in PreferenceManager. A manual sync (onSyncClick) scans for the
 * band under a 20-second timeout, and the band callback's history result updates the sync title,
 * stored sync time, greenbar and summary. The shared flags syncing, syncCompleted, titleCollapsed
 * and loadingMore tie these paths to the collapsing toolbar's button states.
 */
package com.obdalix.android.features.lifestyle;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetGreenbarQuery;
import com.amazonaws.amplify.generated.graphql.OnUpdateLifeStyleHistoryV2Subscription;
import com.amazonaws.amplify.generated.graphql.QueryLifestyleHistoryWithSortedUpdatedAtQuery;
import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.amazonaws.async.Callback;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBaseModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleNudgeSitModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleShareModel;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.band.BandActivity;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.features.band.BandSetUpActivity;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.lifestyle.bandmatch.LifeStyleMessagesAdapter;
import com.obdalix.android.features.lifestyle.bandmatch.NudgeBarAdapter;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.features.share.ShareActivity;
import com.obdalix.android.features.social.SocialCallback;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.lifestyle.LifestyleSyncClient;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.BandCommand;
import com.obdalix.android.shared.utils.BandManager;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DateChecks;
import com.obdalix.android.shared.utils.DnaBandCallback;
import com.obdalix.android.shared.utils.DnaBandError;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.PreferencesListStore;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

/**
 * Lifestyle tab UI, including nudge greenbar, 7-day sitting overview, and lifestyle messages.
 */
public class LifestyleFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, SyncCallback {

    /**
     * Shared formatter for hour totals with at most one fraction digit and no trailing zero: 4.0
     * prints "4" and 4.5 prints "4.5". The values here are half-point multiples, so they never
     * need more than one digit.
     */
    private static final java.text.NumberFormat oneDecimalFormat = new DecimalFormat("##.#");

    /**
     * Inflated once and reused across view recreation, so onViewCreated can find its widgets
     * already bound (toolbar non-null) and skip the one-time setup.
     */
    private View rootView;
    private Toolbar toolbar;
    /**
     * syncButton/syncCancelButton sit in the expanded header and the "1" variants in the collapsed
     * toolbar. showSyncButton and showSyncingState always toggle both of each pair together.
     */
    private TextView syncButton, syncButton1, syncCancelButton, syncCancelButton1;
    private TextView syncButtonCommon;
    private TextView syncButtonCommon1;
    private LinearLayout titleLayout;
    private TextView syncTodayTitle, newMessageCount, dataUpdateText;
    private RelativeLayout mostActiveDayLayout;
    private TextView sittingTotalHr, sittingTotalSteps, sittingMostActiveDay, sittingMostActiveDayStats, seeLast7Days;
    private View newMessageLayout, sevenDaySittingLayout, syncButtonOnToolbar;
    private FrameLayout updateAvailableFrame;
    private ProgressBar progressBar, progressBar1, mostActiveDayProgress;
    private ImageView bandBatteryIcon, bandBatteryIcon1;
    private ConstraintLayout appBarNewReport;
    private NestedScrollView nestedScrollView;

    /**
     * Listener handed in through onSyncResult; sync paths notify it with onSuccess3 or onFailure3
     * and check for null each time because it may never be set.
     */
    private SocialCallback listener2;
    private LifeStyleMessagesAdapter messageAdapter;
    private NudgeBarAdapter lifestyleAdapter;

    /**
     * Raw message items as received, accumulated across pages and subscription pushes; null until
     * the first fetch, which prependMessage treats as "nothing to add to yet". Each refresh
     * converts the whole list again.
     */
    private ArrayList<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item> messages;
    /**
     * Captured in onAttach and used by the subscription callback to reach the UI thread.
     */
    private Activity activity;
    /**
     * Stores num under the "base_fragment" argument key, presumably read by BaseFragment; this
     * class never reads it itself.
     */
    public static LifestyleFragment newInstance(int num) {
        Bundle args = new Bundle();
        args.putInt("base_fragment", num);
        LifestyleFragment fragment = new LifestyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String tag = LifestyleFragment.class.getSimpleName();
    private PreferenceManager preferenceManager;
    /**
     * Set when a bottom-of-scroll page load starts and cleared by resetSyncFlag, so repeated
     * scroll events at the bottom start only one request at a time.
     */
    private boolean loadingMore = false;
    /**
     * Timeout for a manual sync; every path that ends a sync (history received, cancel, permission
     * result) cancels and nulls it so its 20-second task does not fire late.
     */
    private Timer syncTimer;

    /**
     * Single debounce timestamp shared by the band, setup and sync buttons, so a tap on any of
     * them blocks the others for one second as well.
     */
    private long lastClickTime = 0;
    /**
     * True only while the seven-day card is shown; after a sync with unread messages it decides
     * whether to scroll to that card.
     */
    private boolean hasSevenDaySitting = false;
    /**
     * Tracks the collapsing header state so the toolbar's sync button is faded only when a
     * threshold is crossed, not on every offset event.
     */
    private boolean titleCollapsed = false;
    private boolean titleVisible = true;
    /**
     * syncing is true from a sync tap until the sync ends; syncCompleted says a sync or cancel has
     * finished. updateToolbarState uses them to pick which buttons to show when the header
     * collapses.
     */
    private boolean syncing;
    private boolean syncCompleted;
    /**
     * Aggregated over all users by updateRecommendationFlag and read by updateUpdateBanner.
     */
    private boolean updateRequired = false;


    /**
     * Fades by alpha only: with setFillAfter the end alpha persists, but the view's visibility
     * property is left unchanged. A duration of 0 applies the end state at once, which
     * onViewCreated uses to hide the toolbar sync button.
     */
    public static void fadeView(final View v, long duration, int toVisibility) {
        Animation aniFade;
        if (toVisibility == View.VISIBLE) {
            aniFade = new AlphaAnimation(0.0f, 1.0f);
        } else {
            aniFade = new AlphaAnimation(1.0f, 0.0f);
        }
        aniFade.setDuration(duration);
        aniFade.setFillAfter(true);
        v.startAnimation(aniFade);
    }

      /**
       * Adds a pushed item at the front unless an item with the same messageId is already held;
       * the scan continues over the whole list even after a match. It does nothing before the
       * first page has loaded, so pushes that arrive earlier are dropped and only come back with
       * the next full fetch.
       */
      private void prependMessage(final QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item newItem) {
        if(messages == null) return;
            String newId = newItem.messageId();
            Boolean isDup = false;
            for (QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item item : messages) {
                if (newId.equals(item.messageId())) {
                    isDup = true;
                }
            }
            if (!isDup) {
                messages.add(0, newItem);
            }
    }

    /**
     * Marks locally, in LifestyleMessagesDbManager, each item whose readAt still equals its
     * updatedAt, once it is at least 2.5 seconds old. unreadCnt counts the items just marked. When
     * any were marked and alreadyRead is false, the tab badge is cleared after 1750 ms and the
     * adapter is redrawn. Every caller here passes false.
     */
    private void markReadMessages(QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data, boolean alreadyRead) {
        // check if we need to mark any msgs as read
        if (data.queryLifestyleHistoryWithSortedUpdatedAt().items() != null) {
            int unreadCnt = 0;
            for (QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item item : data.queryLifestyleHistoryWithSortedUpdatedAt().items()) {
                // messages updated at least 2.5 seconds ago whose readAt still equals updatedAt are marked as read
                long now = System.currentTimeMillis();
                // Both timestamps are normalised to milliseconds before comparing: a value under
                // 10^12 is taken as seconds, so 1,700,000,000 becomes 1,700,000,000,000.
                long time = AppUtils.parseUtcTimestamp(item.updatedAt());
                if (time < 1_000_000_000_000L) time = time * 1000L; // seconds to milliseconds
                if (time + 2500 <= now) {
                    long readTime = AppUtils.parseUtcTimestamp(item.readAt());
                    if (readTime < 1_000_000_000_000L) readTime = readTime * 1000L; // seconds to milliseconds
                    if (readTime == time) { // does msg need to be marked as read?
                        unreadCnt++;
                        LifestyleMessagesDbManager.getInstance().updateLifestyleReadAt(item);
                    }
                }
            }
            if (unreadCnt > 0 && !alreadyRead) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> HomeActivity.setTabBadge(0, 0), 1750);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the text after "Synced": " today HH:mm" or " yesterday HH:mm" with the given time
     * string, "dd MMM" for older days of the current year, and "dd MMM yyyy" for other years. The
     * time string is appended only in the today and yesterday cases. Seconds are scaled to
     * milliseconds first, as in markReadMessages, so a negative seconds value is still
     * non-positive after scaling.
     */
    public static String formatSyncTime(long timestamp, String toDefaultFormat) {
        Calendar calNow = Calendar.getInstance();
        Calendar calSentTime = Calendar.getInstance();
        String formatedSyncTime = "";

        // a non-positive or future timestamp falls back to today plus the given time
        if (timestamp < 1_000_000_000_000L) timestamp *= 1000L;
        calSentTime.setTimeInMillis(timestamp);
        if (timestamp > System.currentTimeMillis() || timestamp <= 0) {
            return " today " + toDefaultFormat;
        }

        // Today and yesterday are decided by DateChecks on the parsed date; the year check first
        // sends any other-year timestamp straight to the full-date format.
        if (calSentTime.get(Calendar.YEAR) == calNow.get(Calendar.YEAR)) {
            if (DateChecks.isToday(calSentTime.getTime())) {
                formatedSyncTime = " today " + toDefaultFormat;
            } else if (DateChecks.isYesterday(calSentTime.getTime())) {
                formatedSyncTime = " yesterday " + toDefaultFormat;
            } else {
                formatedSyncTime = DateFormat.format("dd MMM", calSentTime).toString();
            }
        } else {
            formatedSyncTime = DateFormat.format("dd MMM yyyy", calSentTime).toString();
        }
        return formatedSyncTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated only on the first call; later calls return the same root, which
        // keeps its bound widgets and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_lifestyletab, container, false);
        }

        preferenceManager = PreferenceManager.getInstance();

        return rootView;
    }


    /**
     * Returns true when coarse or fine location is already granted. Otherwise it asks for both
     * location permissions plus external storage with request code 99 and returns false at once;
     * the answer arrives later in onRequestPermissionsResult. A rationale dialog comes first when
     * Android reports that any of the four needs one, and the dialog can only be closed through
     * OK, which makes the same request.
     */
    public boolean requestLocationPermission() {
        // Check if the permission is already available.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not available.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Provide an additional rationale to the user and additional option to request the permission.
                new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.location_permission_title))
                        .setMessage(getString(R.string.location_permission_message))
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request the location and storage permissions
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        99);
                            }
                        }).create().show();
            } else {
                // Request the location and storage permissions at first run
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        99);
            }
            return false;
        }  else {
            // Permission has already been granted
            return true;
        }
    }

    /**
     * Drops the live message subscription and closes the messages database when the fragment is
     * destroyed; onViewCreated reopens the subscription on the next view creation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LifestyleSyncClient.getInstance(getActivity()).clearSubscription();
        LifestyleMessagesDbManager.getInstance().dbClose();
    }



    /**
     * Parses each item's messageJson with Gson into the model class chosen by its messageType.
     * Items with null JSON or a type not listed are skipped, so the output can be shorter than the
     * input, but its order matches. Every model is stamped with its AppSync type, which the
     * adapter can use to pick a layout.
     */
    public List<LifeStyleBaseModel> convertMessages(List<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item> messageList) {
        List<LifeStyleBaseModel> list = new LinkedList<>();
        for (QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item listItem : messageList) {

            LifeStyleBaseModel model_base = null;
            Gson gson = new GsonBuilder().create();
            if (listItem.messageJson() == null)  {
                continue;
            }
            StringReader reader = new StringReader(listItem.messageJson());

            // The first seven types all share LifeStyleModel; each remaining listed type has its
            // own model class.
            switch (listItem.messageType()) {
                case SwapType1:
                case SwapType2:
                case MostFreqCategory:
                case MostFreqProduct:
                case LastWeekBought:
                case NudgeNudgeSedentaryGoalExceeded:
                case DummyMessage:
                    LifeStyleModel model = gson.fromJson(new JsonReader(reader), LifeStyleModel.class);
                    model_base = model;
                    break;

                case BandHistory:
                    LifeStyleBandHistoryModel history = gson.fromJson(new JsonReader(reader), LifeStyleBandHistoryModel.class);
                    model_base = history;
                    break;
                case BandMatchingHistory:
                    LifeStyleBandMatchingHistoryModel matchingModel = gson.fromJson(new JsonReader(reader), LifeStyleBandMatchingHistoryModel.class);
                    model_base = matchingModel;
                    break;

                case NudgeShare:
                    LifeStyleShareModel share = gson.fromJson(new JsonReader(reader), LifeStyleShareModel.class);
                    model_base = share;
                    break;

                case NudgeNudgeSedentary:
                    LifeStyleNudgeSitModel nudgeNudgeSedentary = gson.fromJson(new JsonReader(reader), LifeStyleNudgeSitModel.class);
                    model_base = nudgeNudgeSedentary;
                    break;
                default:
                    break;
            }
            if(model_base != null) {
                model_base.setAppSyncMessageType(listItem.messageType());
                // fall back to the item's update time when the message carries no timestamp
                if (model_base.getTimestamp() == 0)
                    model_base.setTimestamp(AppUtils.parseUtcTimestamp(listItem.updatedAt()));
                list.add(model_base);
            }
        }
        return  list;
    }

    /**
     * Returns whatever the nudge adapter's bindNudgeBar yields when given null, or 0 before the
     * adapter exists (the band is unpaired or the view is not set up).
     */
    public int getMessageCount() {
        if (lifestyleAdapter != null) {
            return lifestyleAdapter.bindNudgeBar(null);
        }
        return 0;
    }




    /**
     * Runs on every return to the tab: it hides the "Sync completed" banner, redraws the last sync
     * time and, for a paired band, reloads the seven-day summary, greenbar and first message page.
     */
    @Override
    public void onResume() {
        super.onResume();
        newMessageLayout.setVisibility(View.GONE);

        if(syncTodayTitle != null) {
            String bandSyncTime = preferenceManager.getBandTodaySyncTime();
            long timestamp = preferenceManager.getBandSyncLastTime();
            // Here a stored time of "0" also counts as never synced, which onViewCreated does not
            // check.
            if (bandSyncTime.length() > 0 && !bandSyncTime.equals("0"))
                syncTodayTitle.setText(String.format("Synced %s", formatSyncTime(timestamp,  bandSyncTime)));
            else
                syncTodayTitle.setText("Synced today --:--");

        }

        if (preferenceManager.isBandPaired()) {
            boolean showUpdate = preferenceManager.isUpdateBannerRequired();

            // The new-report bar is shown or hidden only for a paired band; when unpaired it keeps
            // whatever visibility it had.
            if (showUpdate) appBarNewReport.setVisibility(View.VISIBLE);
            else appBarNewReport.setVisibility(View.GONE);
        }
        if (preferenceManager.isBandPaired()) {
            updateSevenDaySitting();
            fetchGreenbar();
            // The 100 ms delay posts the fetch to the main looper after the current resume work
            // has finished.
            delayedFetchLifestyleMessages(100);

            // The shopping log is downloaded once. After a success, or after S3 reports NoSuchKey
            // (no log stored yet), the flag is set and the auto-upload timer starts. Any other
            // failure, including an error that is not an AmazonS3Exception and so fails the cast,
            // is swallowed and leaves the flag false, so the next resume tries again.
            if(PreferenceManager.getInstance().isLogHistoryDownload()) {
                String message = "onResume: Context Value is " + getContext();
                DNAServerManager.startAutoUploadTimer(getContext());
            }else{
                try {
                    DNAServerManager.downloadShoppingLog(getContext(), new DNAServerManager.ResultCallback() {
                        @Override
                        public void onSuccess(String shoppingHistoryLog) {
                            PreferenceManager.getInstance().setLogHistoryDownload(true);
                            String message = "onSuccess: Context value is " + getContext();
                            DNAServerManager.startAutoUploadTimer(getContext());

                        }

                        @Override
                        public void onFailure(Exception error) {
                            try {
                                if (((AmazonS3Exception) error).getErrorCode().equals("NoSuchKey")) {
                                    PreferenceManager.getInstance().setLogHistoryDownload(true);
                                    String message = "onFailure: Context value is " + getContext();
                                    DNAServerManager.startAutoUploadTimer(getContext());
                                }
                            }catch (Exception e){

                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Debounced by one second on the monotonic elapsedRealtime clock, so changes to wall-clock
     * time cannot defeat or stick the debounce.
     */
    public void openBandScreen() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(getContext(), BandActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Registers this fragment as sync callback and lifestyle feature before super, then does the
     * one-time widget setup only while toolbar is null. On a recreated view the else branch
     * restores the toolbar sync button from titleCollapsed. Listeners, the permission request and
     * the subscription are redone on every call.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        BandManager.getInstance().setSyncCallback(this);
        SocialRepository.getInstance(getActivity()).setLifestyleFeature(this);

        super.onViewCreated(view, savedInstanceState);
        if (toolbar == null) {
            toolbar = getView().findViewById(R.id.toolbar);

            if(preferenceManager.isBandPaired()){
                toolbar.setVisibility(View.VISIBLE);
            }
            else{
                toolbar.setVisibility(View.GONE);
            }
            // The toolbar menu has one action here, and any item opens the share screen.
            toolbar.setOnMenuItemClickListener(item -> LifestyleFragment.this.onMenuShare(item));


            // Cleared on each first setup.
            preferenceManager.setIsLifestyleMsgDownloaded(false);
            final AppBarLayout appBarLayout = getView().findViewById(R.id.app_bar);
            View appBarStandard = appBarLayout.findViewById(R.id.app_bar_standard);
            View appBarTest = appBarLayout.findViewById(R.id.app_bar_connectaband);
            sevenDaySittingLayout = getView().findViewById(R.id.sevenDaySittingLayout);
            LinearLayout mainContent = getView().findViewById(R.id.content_view);
            View iconBehaviour = mainContent.findViewById(R.id.icon_behaviour);

            syncButtonCommon1 = getView().findViewById(R.id.syncButtonLifeStyleCommon1);
            syncButtonCommon = getView().findViewById(R.id.syncButtonLifeStyleCommon);


            View lifestyleMessageHeader = getView().findViewById(R.id.lifestyleMessageHeader);
            nestedScrollView = getView().findViewById(R.id.nested);
            // Every scroll change checks whether the bottom was reached in order to page more
            // messages.
            nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(LifestyleFragment.this::onScrolledToBottom);

            ScrollView svLifestylePlaceholder = getView().findViewById(R.id.svLifestylePlaceholder);
            updateAvailableFrame = getView().findViewById(R.id.frameUpdateAvailable);
            dataUpdateText = getView().findViewById(R.id.data_update_text);

            appBarNewReport = (ConstraintLayout) getView().findViewById(R.id.app_bar_new_report);
            TextView updateDNABand = (TextView) appBarNewReport.findViewById(R.id.updateDnaBand);



            updateRecommendationFlag();
            // Two firmware manifests are checked, differing in file name and in the boolean flag,
            // which is true only for the second. Both URLs are built from the APPS_URL container
            // property.
            DNAServerManager.checkFirmwareUpdate(getContext(),ObdaLixApp.appContainer.getProperty("APPS_URL") + "/firmware/release/firmware_info.json",false);
            DNAServerManager.checkFirmwareUpdate(getContext(),ObdaLixApp.appContainer.getProperty("APPS_URL") + "/firmware/release/firmware_info_metal.json",true);

            toolbar.setTitle("");
            appBarLayout.addOnOffsetChangedListener(this);
            toolbar.inflateMenu(R.menu.menu_main);


            syncButton = getView().findViewById(R.id.syncButtonLifeStyle);
            syncButton1 = getView().findViewById(R.id.syncButtonLifeStyle1);
            syncCancelButton = getView().findViewById(R.id.syncButtonLifeStyleCancel);
            syncCancelButton1 = getView().findViewById(R.id.syncButtonLifeStyleCancel1);

            RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
            progressBar = getView().findViewById(R.id.progressbar);
            progressBar1 = getView().findViewById(R.id.progressbar1);
            RecyclerView recyclerViewMessage = getView().findViewById(R.id.recycler_viewMessage31);

            titleLayout = getView().findViewById(R.id.main_linearlayout_title);
            syncTodayTitle = getView().findViewById(R.id.syncTodayTitle);
            newMessageLayout = getView().findViewById(R.id.newMessageLayout);
            newMessageCount = getView().findViewById(R.id.newMessageCountTextView);
            bandBatteryIcon = getView().findViewById(R.id.band_battery_icon);
            bandBatteryIcon1 = getView().findViewById(R.id.band_battery_icon1);

            mostActiveDayLayout = getView().findViewById(R.id.layoutMostActiveDay);
            sittingTotalHr = getView().findViewById(R.id.sitting_total_hr);
            sittingTotalSteps = getView().findViewById(R.id.sitting_total_steps);
            sittingMostActiveDay = getView().findViewById(R.id.sittingMostActiveDay);
            mostActiveDayProgress = getView().findViewById(R.id.progress_mostActiveDay);
            sittingMostActiveDayStats = getView().findViewById(R.id.sittingMostActiveDayStats);
            seeLast7Days = getView().findViewById(R.id.seeLast7Days);

            String bandSyncTime = preferenceManager.getBandTodaySyncTime();
            long timestamp = preferenceManager.getBandSyncLastTime();
            if (bandSyncTime.length() > 0)
                syncTodayTitle.setText(String.format("Synced %s ", formatSyncTime(timestamp, bandSyncTime)));
            else
                syncTodayTitle.setText("Synced today --:--");

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerViewMessage.setNestedScrollingEnabled(false);

            // A paired band gets the full content and the nudge bar adapter. Otherwise
            // lifestyleAdapter stays null, which getMessageCount tolerates; fetchGreenbar and
            // updateSevenDaySitting are called only while paired.
            if (preferenceManager.isBandPaired()) {
                nestedScrollView.setVisibility(View.VISIBLE);
                svLifestylePlaceholder.setVisibility(View.GONE);
                appBarStandard.setVisibility(View.VISIBLE);
                appBarTest.setVisibility(View.GONE);
                iconBehaviour.setVisibility(View.VISIBLE);
                lifestyleMessageHeader.setVisibility(View.VISIBLE);
                sevenDaySittingLayout.setVisibility(View.VISIBLE);

                lifestyleAdapter = new NudgeBarAdapter(getContext(), this);
                recyclerView.setAdapter(lifestyleAdapter);

                updateSevenDaySitting();
                fetchGreenbar();
            } else {
                nestedScrollView.setVisibility(View.GONE);
                svLifestylePlaceholder.setVisibility(View.VISIBLE);
                lifestyleMessageHeader.setVisibility(View.GONE);
                sevenDaySittingLayout.setVisibility(View.GONE);
                // For the placeholder screen, a fresh AppBarLayout.Behavior whose drag callback
                // always refuses keeps the user from dragging the app bar open or closed.
                if (appBarLayout.getLayoutParams() != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
                    appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                    layoutParams.setBehavior(appBarLayoutBehaviour);
                }
            }

            // The adapter starts with no models; showMessages fills it after each fetch. A ready
            // shopping log opens the product detail screen.
            messageAdapter = new LifeStyleMessagesAdapter(null, null, getContext(), new LifeStyleMessagesAdapter.ShoppingLogListener() {
                @Override
                public void onShoppingLogReady(ShoppingLog log) {
                    ProductDetailActivity.launch(getActivity(),log);
                }
            });

            updateDNABand.setOnClickListener(v -> {LifestyleFragment.this.onUpdateBandClick(v);});
            recyclerViewMessage.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerViewMessage.setAdapter(messageAdapter);



            syncButtonOnToolbar = getView().findViewById(R.id.syncButtonLifeStyleOnToolBar);
            progressBar1 = getView().findViewById(R.id.progressbar1);

            // Reset each time the one-time setup runs.
            CognitoAuthHelper.lastSyncTime = -1;


            // The toolbar sync button starts hidden by a zero-length fade; updateToolbarState
            // fades it in when the header collapses.
            fadeView(syncButtonOnToolbar, 0, View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            progressBar1.setVisibility(View.INVISIBLE);


        } else {
            syncButtonOnToolbar.setVisibility(titleCollapsed ? View.VISIBLE : View.INVISIBLE);
        }
        requestLocationPermission();
        ImageView dnaBand = getView().findViewById(R.id.dna_band_logo);
        TextView dnaBandTxt = getView().findViewById(R.id.dna_band_text);
        dnaBandTxt.setOnClickListener(this);
        dnaBand.setOnClickListener(this);
        // syncButtonCommon first gets this fragment as listener, but the later lambda replaces it,
        // so its taps go to onSyncButtonClick and not to onClick.
        syncButton.setOnClickListener(this);
        syncButton1.setOnClickListener(this);
        syncButtonCommon.setOnClickListener(this);
        syncCancelButton.setOnClickListener(this);
        syncCancelButton1.setOnClickListener(this);

        syncButtonCommon.setOnClickListener(LifestyleFragment.this::onSyncButtonClick);
        syncButtonCommon1.setOnClickListener(LifestyleFragment.this::onSyncButtonCommonClick);

        // Cleared on every view creation.
        preferenceManager.setReconnectingBand(false);



        // Posting defers the submission until after view setup; it repeats on each view creation
        // until a call succeeds and sets the preference.
        if (!preferenceManager.getSubmitAppInfo()){
            new Handler().post(this::submitAppInfo);
        }

        // Handles pushes for the owner's messages. Each push is rebuilt as a query Item so it can
        // share prependMessage and convertMessages with fetched pages, then the list is redrawn on
        // the UI thread. Any exception while unpacking a push, for example when it has no data, is
        // swallowed and the push is dropped.
        AppSyncSubscriptionCall.Callback subCallback = new AppSyncSubscriptionCall.Callback<OnUpdateLifeStyleHistoryV2Subscription.Data>() {

            @Override
            public void onResponse(@Nonnull final Response<OnUpdateLifeStyleHistoryV2Subscription.Data> response) {
                activity.runOnUiThread(() -> {
                    try {
                        final OnUpdateLifeStyleHistoryV2Subscription.OnUpdateLifeStyleHistoryV2 op = response.data().onUpdateLifeStyleHistoryV2();
                        String messageId = op.messageId();
                        String messageJson = op.messageJson();
                        MessageType messageType = op.messageType();
                        String participantId = op.participantId();
                        String readAt = op.readAt();
                        Integer unreadCount = op.unreadCount();
                        String updatedAt = op.updatedAt();
                        QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item item =
                                new QueryLifestyleHistoryWithSortedUpdatedAtQuery.Item("",messageId,messageJson,messageType,participantId,readAt,unreadCount,updatedAt);
                        prependMessage(item);
                        refreshMessageList();

                    } catch (Exception e) {
                    }
                });
            }

            @Override
            public void onFailure(@Nonnull ApolloException e) {
                DebugLogger.debug("Subscription", e.toString());
            }

            @Override
            public void onCompleted() {
                DebugLogger.debug("Subscription", "Lifestyle messages subscription complete");
            }
        };

        User ownerUser = CognitoAuthHelper.getOwnerUser();
        String newSampleId = ownerUser.sampleId;
        // Any earlier subscription is cleared first, so at most one subscription from this
        // fragment is active when the view is recreated.
        LifestyleSyncClient.getInstance(getActivity()).clearSubscription();
        LifestyleSyncClient.getInstance(getActivity()).subscribeToUpdates(newSampleId, subCallback);
    }

    @Override
    public void onDidSync(View v) {

    }

    @Override
    public void onSyncResult(SocialCallback listener) {
        this.listener2 = listener;
    }

    @Override
    public void onSyncFinished() {

    }

    /**
     * Turns the offset into a 0..1 collapse fraction: with a 400 px scroll range and an offset of
     * -200 the fraction is 0.5, which hides the title (0.3 and up) and collapses the toolbar (0.5
     * and up). A zero range yields NaN, which fails both checks and is treated as expanded.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        updateTitleVisibility(percentage);
        updateToolbarState(percentage);
    }

    /**
     * Fades the title only on a change of state, so offset events within one side of the 0.3
     * threshold do not restart the animation.
     */
    private void updateTitleVisibility(float percentage) {
        if (percentage >= 0.3f) {
            if (titleVisible) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                titleVisible = false;
            }
        } else {
            if (!titleVisible) {
                fadeView(titleLayout, 200, View.VISIBLE);
                titleVisible = true;
            }
        }
    }

    /**
     * Crossing 0.5 upward fades in the toolbar sync button, shows the collapsed sync button and
     * restores the syncing or finished button set. Crossing downward reverses this. The toolbar's
     * width and colour are set on every event: full width with the band colour when collapsed, 100
     * dp and transparent when expanded. The expanded branch also re-evaluates the update banner
     * and recommendation flag on every offset event.
     */
    private void updateToolbarState(float percentage) {
        if (percentage >= 0.5f) {
            if (!titleCollapsed) {
                fadeView(syncButtonOnToolbar, 200, View.VISIBLE);
                titleCollapsed = true;
                if (preferenceManager.isBandPaired()) {
                    if (syncButton1 != null && syncButtonCommon != null) {
                        syncButton1.setVisibility(View.VISIBLE);
                        syncButtonCommon.setVisibility(View.GONE);
                        syncButtonCommon1.setVisibility(View.GONE);
                        updateUpdateBanner();
                    }
                    if (syncing) {
                        showSyncingState();
                    } else if (syncCompleted) {
                        showSyncButton();
                    }
                }
            }
            if (toolbar != null) {
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorTopDnaBand));
            }
        } else {
            if (titleCollapsed) {
                fadeView(syncButtonOnToolbar, 200, View.INVISIBLE);
                titleCollapsed = false;
                if (preferenceManager.isBandPaired()) {
                    if (syncButton1 != null && syncButtonCommon != null) {
                        syncButton1.setVisibility(View.VISIBLE);
                        syncButtonCommon.setVisibility(View.GONE);
                        syncButtonCommon1.setVisibility(View.GONE);
                        updateUpdateBanner();
                    }
                }
            }
            if (toolbar != null) {
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics());
                syncButton1.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
                layoutParams.width = width;
                toolbar.setBackgroundColor(Color.TRANSPARENT);
                updateUpdateBanner();
                updateRecommendationFlag();
            }
        }
    }

    private void showSyncingState() {
        syncButton.setVisibility(View.GONE);
        syncButton1.setVisibility(View.GONE);
        syncCancelButton.setVisibility(View.VISIBLE);
        syncCancelButton1.setVisibility(View.VISIBLE);
    }


    /**
     * Band and paging callbacks can run off the main thread, so the loading reset is posted to the
     * UI thread. It assumes the fragment still has an activity.
     */
    private void runOnUiThreadSyncEnd() {

        getActivity().runOnUiThread(this::resetSyncFlag);
    }

    /**
     * Routes the band logo and text to the band screen and the expanded and collapsed sync buttons
     * to onSyncClick or onSyncClickCancel; other ids fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dna_band_logo: {
                openBandScreen();
                break;
            }
            case R.id.dna_band_text: {
                openBandScreen();
                break;
            }
            case R.id.syncButtonLifeStyle: //fall-through
            case R.id.syncButtonLifeStyle1:
                onSyncClick(v);
                break;
            case R.id.syncButtonLifeStyleCancel:
            case R.id.syncButtonLifeStyleCancel1:
                onSyncClickCancel(v);
                break;
        }
    }



    /**
     * Cancel on the connection-failed dialog restores the idle sync buttons.
     */
    private void onCancelConnect(DialogInterface dialog, int which) {
        showSyncButton();
        dialog.dismiss();
    }

    /**
     * Retry sets the same band-match plus history flags as a normal sync and passes a non-null
     * view, so onSyncClick also shows the spinners and disables the sync buttons.
     */
    private void onRetryConnect(DialogInterface dialog, int which) {
        dialog.dismiss();
        int type = BandManager.BandSyncType.BandSyncTypeBandMatch.flag | BandManager.BandSyncType.BandSyncTypeHistory.flag;
        BandManager.getInstance().setSyncType(type);
        onSyncClick(progressBar);
    }


    /**
     * Receives the answer to the request made with code 99 in requestLocationPermission; a grant
     * currently triggers no further work here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        {

                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Keeps the loading indicator up for one more second, then lets onScrolledToBottom start
     * another page load.
     */
    private void resetSyncFlag() {
        new Handler().postDelayed(()->AppUtils.dismissLoading(),1000);
        loadingMore = false;
    }

    /**
     * Loads the first page of ten messages network-first from an empty start token. It replaces
     * any held list, so it also drops pushed items the server has not returned. Errors are ignored
     * and leave the list as it was.
     */
    private void fetchLifestyleMessages(final PreferenceManager prefs) {

        LifestyleSyncClient.getInstance(getContext()).fetchHistoryNetworkFirst(10, "", new Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery
                .Data>() {

            @Override
            public void onResult(QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data) {

                // The result can arrive after the fragment has left its activity, and then it is
                // dropped.
                if(getActivity() == null) return;

                getActivity().runOnUiThread(() -> handleLifestyleData(data, prefs));

            }

            @Override
            public void onError(Exception e) {
            }

            private void handleLifestyleData(final QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data, PreferenceManager prefs) {
                if (data != null && data.queryLifestyleHistoryWithSortedUpdatedAt() != null) {

                    // The next token is stored even when null; loadMoreMessages treats null as "no
                    // more pages".
                    prefs.setLSMessageNextToken(((data.queryLifestyleHistoryWithSortedUpdatedAt()).nextToken()));
                    if (data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount() != null) {
                        Integer unreadCount = data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount();
                        HomeActivity.setTabBadge(0, data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount());
                    }
                    markReadMessages(data, false); // mark as read if msg has just recently been received
                    messages = new ArrayList(data.queryLifestyleHistoryWithSortedUpdatedAt().items());
                    refreshMessageList();
                }
            }
        });
    }

            private boolean onMenuShare(MenuItem item){
                Intent i = new Intent(getContext(), ShareActivity.class);
                startActivity(i);
                return true;
            }
    /**
     * Computes the gap between the last child's bottom and the visible bottom edge, and 0 means
     * fully scrolled down: a child bottom of 2000 with height 800 and scrollY 1200 gives 0.
     * loadingMore blocks new loads until resetSyncFlag runs.
     */
    private void onScrolledToBottom() {

        NestedScrollView scrollView=nestedScrollView;
        int diff = (scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() - (scrollView
                .getHeight() + scrollView.getScrollY()));

        if(diff == 0 && !loadingMore) {
            loadingMore = true;
            loadMoreMessages();
            AppUtils.showLoading(getActivity());
        }
    }

    private void onUpdateBandClick(View view)
    {
        Intent i = new Intent(getContext(), BandDataUpdateDetailsActivity.class);
        i.putExtra("lastActivity",1);
        startActivity(i);
    }

    /**
     * Both header setup buttons share the one-second debounce and open band setup.
     */
    private void onSyncButtonClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(getContext(), BandSetUpActivity.class);
        startActivity(intent);
    }

    private void onSyncButtonCommonClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(getContext(), BandSetUpActivity.class);
        startActivity(intent);
    }

    /**
     * Reports app info through LifestyleSyncClient. Only a true result sets the submitted flag, so
     * a false result or an error leaves it for the next view creation to retry. For a paired band
     * a success also reloads the seven-day summary and, after 250 ms, the first message page.
     */
    private void submitAppInfo() {
        LifestyleSyncClient.getInstance(getContext()).submitAppInfo(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean aBoolean) {
                if (aBoolean) {
                    // only mark as having been submitted when success
                    preferenceManager.setSubmitAppInfo(true);
                    if (preferenceManager.isBandPaired()) {
                        getActivity().runOnUiThread(() -> {
                            updateSevenDaySitting();
                            delayedFetchLifestyleMessages(250);
                        });
                    }
                }
            }
            @Override
            public void onError(Exception e) {
                String error = "submitAppInfo failed = " + e.toString();
            }
        });
    }

    /**
     * Replaces the adapter's models with a fully converted list and redraws all rows.
     */
    private void showMessages(List<LifeStyleBaseModel> item) {
        messageAdapter.setModels(item);
        messageAdapter.notifyDataSetChanged();
    }

    private void onSevenDayClick(View v) {
        Intent intent = new Intent(getContext(), SevenDaySittingActivity.class);
        startActivity(intent);
    }

    private void onBandClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(getContext(), BandActivity.class);
        startActivity(intent);
    }

    /**
     * Only for a paired band: it stores the greenbar's equivalent steps and personal goal from the
     * server. Penalty points and step count are stored only when the server's updatedAt falls on
     * today; otherwise the last synced penalty points are reset to 0. The adapter is then redrawn
     * on the UI thread.
     */
    private void fetchGreenbar() {
        final PreferenceManager prefs = PreferenceManager.getInstance();
        if(prefs.isBandPaired()) {
            lifestyleAdapter.setPreferences(prefs);
            LifestyleSyncClient.getInstance(getContext()).fetchGreenbar(new Callback<GetGreenbarQuery.GetGreenbar>() {
                @Override
                public void onResult(GetGreenbarQuery.GetGreenbar data) {
                    if (data != null) {
                        prefs.setEquivalentSteps(data.penaltyPointWithStepCountDeduction());
                        prefs.setNudgeNudgeBarPersonalGoal(data.personalGoal());

                        Date d = null;
                        long lastSyncedAtTs = 0;
                        try {
                            // An updatedAt that does not parse leaves lastSyncedAtTs at 0, which
                            // DateUtils.isToday reports as not today, so the stale-data branch is
                            // taken.
                            d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(data.updatedAt());
                            lastSyncedAtTs = d.getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(DateUtils.isToday(lastSyncedAtTs)) {
                            prefs.setNudgeNudgeBarPenaltyPoint(data.penaltyPoint());
                            prefs.setNudgeNudgeBarStepCount(data.stepCount());
                        } else {
                            prefs.setLastSyncedPenaltyPoints(0); // may want to clear bar on data lacking 'todayness'
                        }

                        getActivity().runOnUiThread(()->updateGreenbarUi());

                    }
                }

                @Override
                public void onError(Exception e) {
                }


                private void updateGreenbarUi() {
                    lifestyleAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Fetches the next page of ten cache-first using the stored token and appends it. A null token
     * means the last page was reached and ends the loading state at once. Every outcome, success
     * with or without data and error, ends with runOnUiThreadSyncEnd so loadingMore is cleared.
     */
    private void loadMoreMessages() {

        PreferenceManager prefs = PreferenceManager.getInstance();
        updateRecommendationFlag();
        if (prefs.isBandPaired()) {
            LifestyleSyncClient client = LifestyleSyncClient.getInstance(getContext());
            String nextToken = prefs.getLSMessageNextToken();
            if (nextToken != null) {
                client.fetchHistoryCacheFirst(10, nextToken, new Callback<QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data>() {
                    @Override
                    public void onResult(final QueryLifestyleHistoryWithSortedUpdatedAtQuery.Data data) {
                        if (data != null && data.queryLifestyleHistoryWithSortedUpdatedAt() != null) {
                            prefs.setLSMessageNextToken(data.queryLifestyleHistoryWithSortedUpdatedAt().nextToken());
                            getActivity().runOnUiThread(() -> {
                                if (data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount() != null) {
                                    Integer unreadCount = data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount();
                                    HomeActivity.setTabBadge(0, data.queryLifestyleHistoryWithSortedUpdatedAt().unreadCount());
                                }

                                markReadMessages(data, false); // mark as read if msg has just recently been received
                                if (messages == null) messages = new ArrayList<>();
                                messages.addAll(data.queryLifestyleHistoryWithSortedUpdatedAt().items());
                                refreshMessageList();
                            });
                        }
                        runOnUiThreadSyncEnd();
                    }

                    @Override
                    public void onError(Exception e) {
                        runOnUiThreadSyncEnd();
                    }
                });
            } else {
                runOnUiThreadSyncEnd();
            }
        }
    }

    // Fetches the first page of lifestyle messages after the given delay.
    private void delayedFetchLifestyleMessages(long delayMs) {
        // The recommendation flag and banner are refreshed even when unpaired; the fetch is
        // skipped then.
        final PreferenceManager prefs = PreferenceManager.getInstance();
        updateRecommendationFlag();
        if (prefs.isBandPaired()){
                new Handler(Looper.getMainLooper()).postDelayed(() -> {fetchLifestyleMessages(prefs);}, delayMs);
        }
    }

    /**
     * Sets updateRequired when any user needs a recommendation update and has a stored
     * recommendation DB version other than "0". Because updateRequired is checked first in the
     * condition, one match keeps it true for the remaining users. With no users it stays false.
     * The banner is then redrawn.
     */
    private void updateRecommendationFlag()
    {
        updateRequired = false;
        for (User listUser : CognitoAuthHelper.users) {
            if (updateRequired || preferenceManager.getIsRecommendUpdateRequired(listUser.sampleId) && !preferenceManager.getRecommendationDBVersion(listUser.sampleId).equals("0")) {
                updateRequired = true;
            } else {
                updateRequired = false;
            }
        }
        updateUpdateBanner();
    }

    /**
     * Converting on the caller's thread and then posting to the UI thread lets this be called from
     * any thread; on the UI thread runOnUiThread runs the update at once.
     */
    private void refreshMessageList() {
        if (messages != null && getActivity() != null) { // none once the screen is gone
            final List<LifeStyleBaseModel> items = convertMessages(messages);

            getActivity().runOnUiThread((() ->{
                showMessages(items);
            }) );
        }
    }

    /**
     * Reads the stored seven-day list and hides the card when the nudge-sit status is 0, the local
     * firmware is not supported, or the list is empty. Otherwise it totals sitting hours and steps
     * over non-placeholder days and picks the day with the largest step surplus as most active.
     * The most-active row needs at least 7 stored days.
     */
    private void updateSevenDaySitting() {
        PreferencesListStore listStore = new PreferencesListStore(ObdaLixApp.getAppContext());
        ArrayList<Object> items = listStore.getObjectList("sevenDaySittingData",
                SevenDaySittingModel.class);
        AnalyticsManager.recordSevenDaySittingHistory(items);

        if (preferenceManager.getNudgeSitStatus() == 0
                || !DNAServerManager.isFirmwareSupported(preferenceManager.getFirmwareVersionLocal())
                || items.size() == 0) {
            hasSevenDaySitting = false;
            sevenDaySittingLayout.setVisibility(View.GONE);
        } else {
            hasSevenDaySitting = true;
            sevenDaySittingLayout.setVisibility(View.VISIBLE);
            double totalHr = 0f;
            int totalSteps = 0;
            int maxPointGain = -1000000;
            int recordId = 0;
            for (int i = 0; i < items.size(); i++) {
                SevenDaySittingModel item = (SevenDaySittingModel) items.get(i);

                SevenDaySittingActivity.DayInfo dayInfo = SevenDaySittingActivity.buildDayInfo(item);
                if (!dayInfo.isPlaceholder) {
                    // Each penalty point counts as half an hour of sitting: points 5 and 3 give
                    // 4.0 hours, shown as "4".
                    totalHr += item.getPenaltyPoint() / 2.0;
                    totalSteps += item.getStepCount();
                }

                // A day's surplus is its steps minus the steps its penalty points cost: 6000 - 4 ×
                // 1000 = 2000. The start value of -1000000 lets any real day win. If every day is
                // a placeholder, recordId stays 0.
                int pointGain = (item.getStepCount() - item.getPenaltyPoint() * item.getStepsPerBonusPoint());
                if (pointGain > maxPointGain && !dayInfo.isPlaceholder) {
                    recordId = i;
                    maxPointGain = pointGain;
                }
            }

            NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
            String totalSteps_ = format.format(totalSteps);

            sittingTotalHr.setText(oneDecimalFormat.format(totalHr));
            sittingTotalSteps.setText(totalSteps_);
            seeLast7Days.setOnClickListener((view) -> {
                onSevenDayClick(view);
            });

            if (items.size() < 7) {
                mostActiveDayLayout.setVisibility(View.GONE);
            } else {
                mostActiveDayLayout.setVisibility(View.VISIBLE);
                updateMostActiveDay((SevenDaySittingModel)items.get(recordId));
            }

        }
    }

    /**
     * Shifts the record's seconds timestamp back by the default zone's DST savings plus 600000 ms,
     * 10 minutes, so 70 minutes in a zone with one hour of DST and 10 minutes otherwise. It then
     * reads the day in UTC. A year before 2021 hides the row and zeroes both totals. The day name
     * becomes "Today" when the UTC day-of-year of now equals that of the record.
     */
    private void updateMostActiveDay(SevenDaySittingModel recordMax) {
        Calendar recordMaxDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ENGLISH);
        long offSet = TimeZone.getDefault().getDSTSavings()+600000;
        recordMaxDate.setTimeInMillis((recordMax.getDatetime() * 1000L) - offSet);
        int year = recordMaxDate.get(Calendar.YEAR);
        if (year < 2021) {
            mostActiveDayLayout.setVisibility(View.GONE);
            sittingTotalHr.setText("0");
            sittingTotalSteps.setText("0");
        } else {
            mostActiveDayLayout.setVisibility(View.VISIBLE);

            String mostActiveDayOfWeek = DateFormat.format("EEEE", recordMaxDate).toString();
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int diffDays = now.get(Calendar.DAY_OF_YEAR) - recordMaxDate.get(Calendar.DAY_OF_YEAR);
            if (diffDays == 0) {
                mostActiveDayOfWeek = "Today";
            }
            // Same half-hour-per-point rule as the weekly total, printed with oneDecimalFormat.
            double recordMaxSitting = recordMax.getPenaltyPoint() / 2.0;
            NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
            String mostActiveCountSteps = format.format(recordMax.getStepCount());

            sittingMostActiveDay.setText(String.format("%s " + getResources().getString(R.string.most_active_day), mostActiveDayOfWeek));
            sittingMostActiveDayStats.setText(String.format("Sitting: %shr / Steps: %s", oneDecimalFormat.format(recordMaxSitting), mostActiveCountSteps));
            updateMostActivePBar(recordMax);
        }
    }

    /**
     * Points earned are total points minus steps converted at stepsPerPoint with integer division:
     * 10 - 6500/1000 = 4. A zero stepsPerPoint throws ArithmeticException, which is caught and
     * leaves 0. Progress is the earned share of the goal in percent: goal 8 and 2 points give
     * round(100 - 25) = 75, so 100 - 75 = 25. Reaching the goal gives 100.
     */
    private void updateMostActivePBar(SevenDaySittingModel recordMax) {
        int stepsPerPoint = recordMax.getStepsPerBonusPoint();
        int pointTotal = recordMax.getPenaltyPoint();
        float goal = recordMax.getPersonalGoal();
        int stepCount = recordMax.getStepCount();
        int pointEarned = 0;
        try {
            pointEarned = (pointTotal - (stepCount / stepsPerPoint));
        } catch (Exception f)
        {
            // no need to handle this exception
        }
        float points = pointEarned;
        int totalSteps = 100 - ((points >= goal && goal != 0) ? 0 : Math.round(100 - 100 / goal * points));
        // The secondary bar leads the primary by one when the progress is between 1 and 99 (25
        // gives 26) and is hidden at the ends.
        int secondaryActivityProgress = (totalSteps < 1 || totalSteps > 99) ? 0 : totalSteps + 1;
        mostActiveDayProgress.setSecondaryProgress(0);
        Animation a = new NudgeBarAdapter.ProgressAnimation(mostActiveDayProgress, 0, totalSteps, secondaryActivityProgress);
        a.setDuration((long) (1000));
        mostActiveDayProgress.startAnimation(a);
    }

    /**
     * Shows the update text when any of the DB, recommendation, firmware or banner flags is set.
     * The click listener on the frame is reset on every call, and the tap goes to the debounced
     * band screen.
     */
    private void updateUpdateBanner(){
        if (preferenceManager.getIsDbUpdateRequired() || updateRequired || preferenceManager.getUpdateFirmwareRequired() || preferenceManager.isUpdateBannerRequired()) {
            dataUpdateText.setVisibility(View.VISIBLE);
        } else {
            dataUpdateText.setVisibility(View.GONE);
        }
        updateAvailableFrame.setOnClickListener(LifestyleFragment.this::onBandClick);
    }

    /**
     * Starts a manual band sync: it checks for Bluetooth, lets a pending connection finish
     * instead, or else scans with a 20-second timeout and a callback that finishes the sync when
     * history arrives. syncing and syncCompleted are set before the debounce check, so a rejected
     * double tap still leaves syncing true.
     */
    @Override
    public void onSyncClick(View view) {

        syncing = true;
        syncCompleted = false;


        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        showSyncingState();


        preferenceManager.setNewFlowAutoConnectwithoutDialog(false);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth adapter on the device: the no-Bluetooth dialog is shown and the idle
        // buttons return.
        if (adapter == null) {
            syncing = false;
            showConnectionError(true);
            showSyncButton();
            if(listener2!=null)listener2.onSuccess3();
            return;
        }

        // When BandManager reports a pending connection it is resumed with the "none" sync type
        // and no scan or timer is started.
        if(BandManager.getInstance().isConnectionPending(adapter, getContext())) {
            syncing = false;
            if(listener2!=null)listener2.onSuccess3();
            BandManager.getInstance().connect(getContext(), BandManager.BandSyncType.BandSyncTypeNone.flag);
            showSyncButton();
            return;
        }

        if (!adapter.isEnabled()) {
            syncing = false;
            showConnectionError(true);
            showSyncButton();
            if(listener2!=null)listener2.onSuccess3();
        } else {
            // Any earlier timeout is cancelled first so only the current sync's deadline can fire.
            if(syncTimer != null) {
                syncTimer.cancel();
                syncTimer.purge();
            }
            syncTimer = new Timer();
            // After 20 seconds without a result, this detaches the band callback, cancels and
            // disconnects, then restores the idle UI and shows the "check the capsule" dialog. It
            // runs on the Timer's thread, so UI work goes through runOnUiThread. If the fragment
            // has no activity by then, the resulting exception is caught and only logged.
            syncTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        BandManager.getInstance().setBandCallback(null);
                        BandManager.getInstance().cancelSync();
                        BandManager.getInstance().disconnect();
                    } catch (Exception e) {

                    }
                    try {
                        getActivity().runOnUiThread(() -> {
                            syncing = false;
                            progressBar.setVisibility(View.INVISIBLE);
                            progressBar1.setVisibility(View.INVISIBLE);
                            syncButton.setEnabled(true);
                            syncButton1.setEnabled(true);
                            showConnectionError(false);
                            showSyncButton();
                            if (listener2 != null) listener2.onSuccess3();
                        });
                    } catch (Exception e) {
                        DebugLogger.debug("Sync failed", "Lifestyle sync failed");
                    }

                }
            }, 20000);

            BandManager.getInstance().startScan(getContext());

            BandManager.getInstance().setBandCallback(new DnaBandCallback() {
                @Override
                public void onUserChanged(String sampleId) {

                }



                @Override
                public void onConnected() {
                }

                @Override
                public void onDisconnected() {

                }

                @Override
                public void onError2(DnaBandError error) {
                    DebugLogger.verbose("ERROR", error.toString());
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onDataReceived(BandCommand command) {

                }

                // A successful sync: it stops the timeout, disconnects, uploads the seven-day data
                // and records the sync time as "HH:mm" in both the title and preferences. It
                // stores the unread count under "BandwMessageCount", shows the "Sync completed"
                // banner and then refreshes greenbar, summary, home band data and analytics. The
                // listener is notified through onFailure3 here.
                @Override
                public void onHistoryReceived(List history, int unreadCount) {
                    if(syncTimer!=null) {
                        syncTimer.cancel();
                        syncTimer = null;
                    }
                    long ts = System.currentTimeMillis();
                    BandManager.getInstance().disconnect();
                    AppUtils.uploadSevenDayData();

                    SimpleDateFormat dateFormat =
                            new SimpleDateFormat("HH:mm");
                    String date = dateFormat.format(ts);
                    syncTodayTitle.setText(String.format("Synced today %s", date));
                    getContext().getSharedPreferences("ObdaLixAppPrefs", Context.MODE_PRIVATE).edit().putInt("BandwMessageCount", unreadCount).apply();
                    preferenceManager.setBandTodaySyncTime(date);
                    preferenceManager.setBandSyncLastTime(ts);
                    newMessageLayout.setVisibility(View.VISIBLE);

                    // With unread messages and a visible seven-day card, the view scrolls to the
                    // card's on-screen top plus 40 dp.
                    if (unreadCount > 0 && hasSevenDaySitting) {
                        int[] neverMindPos = new int[2];
                        sevenDaySittingLayout.getLocationOnScreen(neverMindPos);
                        int marginTop = AppUtils.dpToPx(40, getContext());
                        nestedScrollView.scrollTo(0, neverMindPos[1] + marginTop);
                    }

                    String unreadMessageText = String.format("Sync completed");
                    newMessageCount.setText(unreadMessageText);
                    syncButton.setEnabled(true);
                    syncButton1.setEnabled(true);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar1.setVisibility(View.INVISIBLE);
                    syncing = false;
                    syncCompleted = true;
                    updateUpdateBanner();
                    if(listener2!=null)listener2.onFailure3();
                    SocialRepository.getInstance(getActivity()).updateGreenDnaBarFromLifestyle();
                    lifestyleAdapter.notifyDataSetChanged();
                    updateSevenDaySitting();
                    HomeActivity.refreshBandData(getActivity());
                    AnalyticsManager.recordNudgeSettings();
                }

                @Override
                public void onValueReceived(double value) {
                    // BandManager maps the raw value to a level. Each multiple of 10 from 10 to
                    // 100 has its own resource id for decodeResource, and any other level falls to
                    // the default id. Both battery icons always get the same bitmap.
                    int level = BandManager.getInstance().getBatteryLevel(value);
                    preferenceManager.setBatteryLevel(level);
                    Bitmap bandBtryImage = null;
                    switch (level) {
                        case 10:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230879);
                            break;
                        case 20:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230882);
                            break;
                        case 30:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230884);
                            break;
                        case 40:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230886);
                            break;
                        case 50:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230888);
                            break;
                        case 60:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230890);
                            break;
                        case 70:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230892);
                            break;
                        case 80:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230894);
                            break;
                        case 90:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230896);
                            break;
                        case 100:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230880);
                            break;
                        default:
                            bandBtryImage = BitmapFactory.decodeResource(getResources(),
                                    2131230877);
                            break;
                    }
                    if(bandBtryImage!=null)
                    {
                        bandBatteryIcon.setImageBitmap(bandBtryImage);
                        bandBatteryIcon1.setImageBitmap(bandBtryImage);
                    }
                }

                @Override
                public void onRecordAdded(BandCommand command, String sampleId, int slotNumber, int count, double value) {

                }

                @Override
                public void onRangeUpdated(int start, int end) {

                }

                // A cancel reported by the band stops the timeout and re-enables the buttons; it
                // does not swap the cancel buttons back or change syncing.
                @Override
                public void onSyncCancelled() {

                    if(syncTimer!=null) {
                        syncTimer.cancel();
                        syncTimer = null;
                    }

                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar1.setVisibility(View.INVISIBLE);
                    syncButton.setEnabled(true);
                    syncButton1.setEnabled(true);
                }

                @Override
                public void onSyncFinished() {

                }

                @Override
                public void onBandReady() {

                }

                // Any permission answer during a sync ends it on the UI side: the timeout is
                // stopped, the idle buttons return and the recommendation flag is refreshed,
                // whether or not the permission was granted.
                @Override
                public void onPermissionResult(String permission, boolean granted) {
                    if(syncTimer!=null) {
                        syncTimer.cancel();
                        syncTimer = null;
                    }
                    showSyncButton();
                    progressBar.setVisibility(View.INVISIBLE);
                    progressBar1.setVisibility(View.INVISIBLE);
                    syncButton.setEnabled(true);
                    syncButton1.setEnabled(true);
                    updateRecommendationFlag();
                }

                @Override
                public void onBatteryLevel(int battery) {

                }

                @Override
                public void onStepCountUpdated(int total) {

                }

                @Override
                public void onSlotsUpdated(List<BandManager.BandDataItem> slots) {

                }
            });

            // Only a non-null view shows the spinners; the updates are posted to the progress
            // bar's message queue.
            if(view != null) {
                progressBar1.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar1.setIndeterminate(true);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar1.setVisibility(View.VISIBLE);
                        syncButton.setEnabled(false);
                        syncButton1.setEnabled(false);
                    }
                });
            }

            // The sync type is set after scanning starts and the callback is installed, and it
            // asks for both band-match and history data.
            int type = BandManager.BandSyncType.BandSyncTypeBandMatch.flag | BandManager.BandSyncType.BandSyncTypeHistory.flag;
            BandManager.getInstance().setSyncType(type);
        }
    }

    /**
     * Idle state: both sync buttons visible and both cancel buttons removed from layout.
     */
    private void showSyncButton()
    {
        syncButton.setVisibility(View.VISIBLE);
        syncButton1.setVisibility(View.VISIBLE);
        syncCancelButton.setVisibility(View.GONE);
        syncCancelButton1.setVisibility(View.GONE);
    }

    /**
     * The debounce applies only when no sync is running, so a cancel during a sync always goes
     * through. Cancelling detaches the callback before stopping the band, so no late history
     * result reaches this fragment. The cancel buttons become INVISIBLE here (still taking space),
     * unlike GONE in showSyncButton.
     */
    @Override
    public void onSyncClickCancel(View view) {
        if (!syncing && SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        syncCompleted = true;
        syncing = false;

        {
            BandManager.getInstance().setBandCallback(null);
            BandManager.getInstance().cancelSync();//Cancel;
            BandManager.getInstance().disconnect();
        }
        progressBar.setVisibility(View.INVISIBLE);
        progressBar1.setVisibility(View.INVISIBLE);
        syncButton.setVisibility(View.VISIBLE);
        syncButton1.setVisibility(View.VISIBLE);
        syncCancelButton.setVisibility(View.INVISIBLE);
        syncCancelButton1.setVisibility(View.INVISIBLE);
        syncButton.setEnabled(true);
        syncButton1.setEnabled(true);

        if(syncTimer != null) {

            syncTimer.cancel();
            syncTimer = null;
        }

        if(listener2!=null)listener2.onFailure3();

    }

    /**
     * isNoBT chooses the Bluetooth message; otherwise the capsule message is shown. The dialog can
     * be closed only with Cancel (back to idle) or Try again (a new sync). A failure to show it is
     * swallowed, and the listener still gets onFailure3.
     */
    private void showConnectionError(boolean isNoBT) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            final AlertDialog alertDialog = builder.create();
            alertDialog.setTitle(getString(R.string.band_connection_failed));
            if (isNoBT)
                alertDialog.setMessage(getString(R.string.could_not_connect_by_bluetooth));
            else
                alertDialog.setMessage(getString(R.string.check_capsule_turned_on));
            alertDialog.setCancelable(false);

            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                LifestyleFragment.this.onCancelConnect(dialog, which);
            });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try again", (dialog, which) -> {
                LifestyleFragment.this.onRetryConnect(dialog, which);
            });
            try{
                alertDialog.show();
            }catch(Exception e){

            }
            if(listener2!=null)listener2.onFailure3();
        } catch (Exception e) {
        }
    }





    /**
     * Keeps the host activity only when the context is an Activity; otherwise activity stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity){
            this.activity = (Activity) context;
        }
    }
}

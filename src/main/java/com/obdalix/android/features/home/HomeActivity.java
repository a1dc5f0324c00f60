/*
 * Hosts the five-tab main screen: a bottom navigation bar drives a FragNavController, whose tab
 * root fragments come from k, and tabIdForIndex maps tab indexes to menu ids. onCreate sets the
 * layout and band-paired flags from the first copied user, builds the controller, attaches the tab
 * listeners and then applies the intent's tab choice; onNewIntent reuses that handling. Picking
 * MyDNA with a paired band runs refreshScores, which compares stored score percentages with the
 * server's and may chain a Cognito lookup and a sample fetch on background threads. The static
 * selectedTab, bottomNav and isUpdating are shared with the static helpers.
 */
package com.obdalix.android.features.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.billing.BillingClientLifecycle;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.more.MoreFragment;
import com.obdalix.android.features.myScan.MyScanFragment;
import com.obdalix.android.features.mydna.MyDnaChildFragment;
import com.obdalix.android.features.mydna.MyDnaLandingFragment;
import com.obdalix.android.features.social.SocialProfileFragment;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.NudgeReceiver;
import com.fragnav.FragNavController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeActivity extends BaseActivity implements FragNavController.TransactionListener,
        FragNavController.RootFragmentListener, BaseFragment.FragmentListener {
    private static final String className = HomeActivity.class.getSimpleName();
    /**
     * Index 0 to 4 of the chosen tab. It is static, so it outlives any single instance:
     * startWithTab writes it before a launch and onCreate reads it.
     */
    public static int selectedTab = 0;
    /**
     * Set to true when refreshScores starts. It is set back to false by the reset helpers, by a
     * failed details lookup, and by the sample fetch's result or error.
     */
    public static AtomicBoolean isUpdating = new AtomicBoolean(false);
    /**
     * Static so the static helpers can reach it; it holds the bar of the most recently created
     * instance and is null until onCreate runs.
     */
    private static BottomNavigationView bottomNav;
    private FragNavController fragNavController;
    private ArrayList<User> users;
    private PreferenceManager prefs;
    /**
     * Marks the update banner as required, stores the server's green percentage as the new
     * baseline, marks the feature as not added (0), asks for the report to be shown and ends the
     * update. With the banner required, later refreshScores calls skip the score comparison.
     */
    private void resetNutritionFeature(){
        prefs.setIsUpdateBannerRequired(true);
        prefs.setCurrentNutritionScorePerc(DNAServerManager.nudgeBarGreenPercentage());
        prefs.setNutritionFeatureAdded(0);
        prefs.setShowNutritionReport(true);
        isUpdating.set(false);
    }
    /**
     * Same as resetNutritionFeature, but for the cosmetic feature, using the skincare green
     * percentage.
     */
    private void resetCosmeticFeature(){
        prefs.setIsUpdateBannerRequired(true);
        prefs.setCurrentCosmeticScorePerc(DNAServerManager.nudgeBarSkincareGreenPercentage());
        prefs.setCosmeticFeatureAdded(0);
        prefs.setShowCosmeticReport(true);
        isUpdating.set(false);
    }

    public static BottomNavigationView getBottomNav() {
        return bottomNav;
    }

    public static void refreshBandData(Activity activity) {
        if (activity instanceof HomeActivity) ((HomeActivity) activity).refreshScores();
    }

    /**
     * Three asynchronous steps: fetch details for the user id stored in prefs, then fetch a
     * session for the pool's current user, then fetch samples on a new thread with the details
     * from the first step.
     */
    private void refreshRecommendations(final String sampleId) {
        CognitoUser cognitoUser = CognitoAuthHelper.userPool.getUser(prefs.getUserId());
        GetDetailsHandler detailsHandler = new GetDetailsHandler() {

            @Override
            public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                CognitoUser cognitoAuthUser = CognitoAuthHelper.userPool.getCurrentUser();
                final CognitoUserDetails userDetails = cognitoUserDetails;
                AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
                    @Override
                    public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                        // fetchSamples is moved off the session callback onto its own thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetchSamples(sampleId, userDetails);
                            }
                        }).start();
                    }

                    @Override
                    public void authenticationChallenge(ChallengeContinuation continuation) {
                        isUpdating.set(false);
                    }

                    @Override
                    public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                        isUpdating.set(false);
                    }

                    @Override
                    public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                        isUpdating.set(false);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        isUpdating.set(false);
                    }
                };
                cognitoAuthUser.getSession(authenticationHandler);
            }

            @Override
            public void onFailure(Exception exception) {
                // If the details lookup fails, the chain stops here and the update ends.
                isUpdating.set(false);
            }

        };
        cognitoUser.getDetailsInBackground(detailsHandler);
    }

    private void fetchSamples(String sampleId, final CognitoUserDetails optionalUserDetails) {
        CognitoAuthHelper.fetchUserSamples(getApplicationContext(), sampleId, optionalUserDetails, new CognitoAuthHelper.UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails cognitoUserDetails) {

                // For example, a stored nutrition score of 0 with a server value of 35 calls
                // resetNutritionFeature, which already clears isUpdating; the reset flag makes
                // sure the flag is still cleared when neither feature was reset.
                boolean reset = false;
                if(prefs.currentNutritionScorePerc() == 0 && DNAServerManager.nudgeBarGreenPercentage() > 0){
                    resetNutritionFeature();
                    reset = true;
                }
                if(prefs.currentCosmeticScorePerc() == 0 && DNAServerManager.nudgeBarSkincareGreenPercentage() > 0){
                    resetCosmeticFeature();
                    reset = true;
                }
                if(!reset)
                    isUpdating.set(false);
            }

            @Override
            public void onError(Exception cognitoParsingException) {

                DebugLogger.debug("Error parsing", "recommendations");
                isUpdating.set(false);
            }
        });
    }

    /**
     * Only the hour is set, so minutes and seconds keep the current time. At 14:30 the target
     * becomes 01:30 today, which has already passed, so it moves to 01:30 tomorrow and then
     * repeats roughly daily.
     */
    private void scheduleDailyNudge() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        int nudgeHour = 1;
        calendar.set(Calendar.HOUR_OF_DAY, nudgeHour);

        Calendar currentDate = Calendar.getInstance();
        boolean datePast = currentDate.after(calendar);
        if (datePast) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A fixed request code with the same intent gives the same PendingIntent on every call, so
        // rescheduling from onCreate and handleIntent replaces the earlier alarm instead of adding
        // another.
        int HELLO_ID = 100;

        Intent intent = new Intent(this, NudgeReceiver.class);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(this, HELLO_ID, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * A count of zero and any other count take separate calls on the menu id from tabIdForIndex;
     * only the non-zero path passes the count on.
     */
    public static void setTabBadge(int tabIndex, int numShowing) {
        if (numShowing == 0) {
            bottomNav.removeBadge(tabIdForIndex(tabIndex));
        } else {
            bottomNav.getOrCreateBadge(tabIdForIndex(tabIndex)).setNumber(numShowing);
        }
    }

    /**
     * Update the "Social" tab badge based on the pending match count.
     * A badge appears when there are pending matches; cleared otherwise.
     */
    public static void updateSocialBadge(Activity activity) {
        // Views are touched on the UI thread. Any exception is swallowed, including the one raised
        // when bottomNav is still null before the first onCreate. Tab 3 is Social.
        activity.runOnUiThread(() -> {
            try {
                PreferenceManager p = PreferenceManager.getInstance();
                if (p.deactivatedFromNudgeNetwork()) return;
                boolean hasPendingActions = p.getSocialPendingMatchCount() > 0;
                if (hasPendingActions) {
                    bottomNav.getOrCreateBadge(tabIdForIndex(3));
                } else {
                    bottomNav.removeBadge(tabIdForIndex(3));
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Builds a new list of clones so later changes to DnaUserManager.users do not reach this
     * screen. If one clone fails, the list keeps only the users copied before it.
     */
    public void copyUsers(List<User> newUsers) {
        users = new ArrayList<>();
        try {
            for (User user :
                    newUsers) {
                users.add((User) user.clone());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getInstance(this);
        SocialRepository.getInstance(this).refreshUserProfile();

        // The loop starts at the last index, so at most one key, the last one, is logged; an empty
        // array logs nothing.
        for(int i = DNAServerManager.allFileKeys.length-1; i< DNAServerManager.allFileKeys.length; i++){
            DNAServerManager.logS3FileContent(this,DNAServerManager.allFileKeys[i]);
        }

        BillingClientLifecycle billingClientLifecycle =
                BillingClientLifecycle.getInstance(getApplication());
        // The billing client follows this activity's lifecycle through the observer.
        getLifecycle().addObserver(billingClientLifecycle);
        this.prefs.setIsLifestyleMsgDownloaded(false);
        copyUsers(CognitoAuthHelper.users);
        PreferenceManager prefs1 = PreferenceManager.getInstance();
        // Only the first user is looked at
        for (User user :
               users) {
            if (user.isOwner()) {
                // A band counts as paired only when the user record says "1", the band product DB
                // version is not "0" and this is not the first band connection. If instead it was
                // paired from AWS under the same version and first-time conditions, only the AWS
                // flag is cleared and isBandPaired is left as it was.
                if (user.getBandPaired().equals("1") && !prefs1.getBandProductDBVersion().equals("0") && !prefs1.isFirstTimeConnectABand()){
                    prefs1.setIsBandPaired(true);
                    prefs1.setIsBandPairedFromAWS(true);
                }else if(prefs1.isBandPairedFromAWS() && !prefs1.getBandProductDBVersion().equals("0") && !prefs1.isFirstTimeConnectABand()){
                    prefs1.setIsBandPairedFromAWS(false);
                }else
                    prefs1.setIsBandPaired(false);
            }
            if (user.getIsChild().equals("0") && user.isOwner()) {
                prefs.setChildCheck(user.getIsChild());
                setContentView(R.layout.activity_home_child);

            } else {
                prefs.setChildCheck(user.getIsChild());
                setContentView(R.layout.activity_home);

            }
            break;
        }
        if (users.isEmpty()) setContentView(R.layout.activity_home);


        final boolean isFirstLaunch = savedInstanceState == null;
        BottomNavigationView bottomNav = findViewById(R.id.bottom_nav_view);
        HomeActivity.bottomNav = bottomNav;
        if (bottomNav != null) {
            // Remove the icon tint
            bottomNav.setItemIconTintList(null);
        }
        prefs1.setReconnectingBand(false);
        if (isFirstLaunch) {
            // No item listener is attached yet, so this only changes which item is highlighted and
            // does not switch fragments.
            bottomNav.setSelectedItemId(tabIdForIndex(HomeActivity.selectedTab));
        }
        // The controller must exist before the listeners and handleIntent, which both call it. It
        // receives the same bundle that onSaveInstanceState filled through r, and the callback
        // passed to n keeps the bar's selection in step with the controller's tab index.
        fragNavController = FragNavController.newBuilder(savedInstanceState, this.getSupportFragmentManager(), R.id.container)
                .transactionListener(this)
                .rootFragmentListener(this, 5)
                .selectedTabIndex(selectedTab)
                .switchController((index, transactionType) -> {
                    HomeActivity.bottomNav.setSelectedItemId(tabIdForIndex(index));
                })
                .build();


        bottomNav.setOnItemSelectedListener(this::onTabSelected);
        bottomNav.setOnItemReselectedListener(this::onTabReselected);

        // With the listener now attached, selecting an item runs onTabSelected. When the band is
        // unpaired and the saved tab is 0, MyDNA (index 1) opens instead.
        if (!PreferenceManager.getInstance().isBandPaired() & (selectedTab == 0)) {
            bottomNav.setSelectedItemId(tabIdForIndex(1));
        } else {
            bottomNav.setSelectedItemId(tabIdForIndex(selectedTab));
        }

        scheduleDailyNudge();
        handleIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            // A true Recreate extra resets the saved tab to 0 and rebuilds the activity, skipping
            // the rest of the handling.
            boolean recreate = intent.getBooleanExtra("Recreate", false);
            if (recreate) {
                HomeActivity.selectedTab = 0;
                getIntent().removeExtra("Recreate");
                recreate();
                return;
            }
            // With no Tab extra, the index falls back to the controller's l() value, and both the
            // controller and the bar are moved to it.
            int tabIndex = intent.getIntExtra("Tab", fragNavController.getCurrentStackIndex());
            HomeActivity.selectedTab = tabIndex;
            fragNavController.switchTab(tabIndex);
            bottomNav.setSelectedItemId(tabIdForIndex(tabIndex));
        }
        boolean isBandPaired = PreferenceManager.getInstance().isBandPaired();
        // An unpaired band always ends on MyDNA, overriding the Tab extra.
        if (!isBandPaired) {
            selectTab(1);
        }
        scheduleDailyNudge();
        // Only a present lastActivity selects a tab; a value of 3 opens tab 2, Scan.
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("lastActivity")) {
            int activity = extras.getInt("lastActivity");

            selectTab(activity - 1);
        }
    }

    /**
     * Indexes 1 to 4 map to their menu items; 0, negatives and anything above 4 all map to the
     * diary item.
     */
    public static int tabIdForIndex(int index) {
        switch (index) {
            case 1: return R.id.bb_menu_mydna;
            case 2: return R.id.bb_menu_scan;
            case 3: return R.id.bb_menu_social;
            case 4: return R.id.bb_menu_more;
            default: return R.id.bb_menu_diary;
        }
    }

    /**
     * Only the static selectedTab carries the tab: the intent has no extras, so handleIntent's
     * extras branch is skipped for it.
     */
    public static void startWithTab(Context context, int tabIndex) {
        if (context != null) {
            HomeActivity.selectedTab = tabIndex;
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The controller is null if onCreate stopped before building it.
        if (fragNavController != null) {
            fragNavController.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    public static void selectTab(int tabIndex) {
        try {
            // Negative indexes become 0. Any exception, such as bottomNav still being null, is
            // swallowed.
            HomeActivity.bottomNav.setSelectedItemId(HomeActivity.tabIdForIndex((tabIndex < 0) ? 0 : tabIndex));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returning true lets the bar show the item as selected; unknown ids return false.
     */
    private boolean onTabSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.bb_menu_more:
                fragNavController.switchTab(4);
                HomeActivity.selectedTab = 4;
                return true;
            case R.id.bb_menu_diary:
                fragNavController.switchTab(0);
                selectedTab = 0;
                return true;
            case R.id.bb_menu_mydna:
                // Scores are refreshed only when a band is paired.
                if(prefs.isBandPaired())
                    refreshScores();
                fragNavController.switchTab(1);
                selectedTab = 1;
                return true;
            case R.id.bb_menu_scan:
                fragNavController.switchTab(2);
                selectedTab = 2;
                return true;
            case R.id.bb_menu_social:
                fragNavController.switchTab(3);
                selectedTab = 3;
                return true;
        }
        return false;
    }

    private void onTabReselected(@NonNull MenuItem menuItem) {
        // Reselecting the current tab is passed to the controller's d rather than switching tabs.
        fragNavController.clearStack();
    }

    private void refreshScores(){
        try{
            // Each early exit below, and skipping the comparison, clears the flag again; otherwise
            // the flag is cleared later by the recommendation chain.
            isUpdating.set(true);
            // The comparison runs only when no update banner is pending and the server
            // recommendations have been parsed.
            if(!prefs.isUpdateBannerRequired() && DNAServerManager.recommendationParsed.get()) {
                boolean reloadRecommendations = false;
                // Example: a stored 0, a server value of 40 and the feature not yet marked added
                // (1) trigger a reset; otherwise the server value simply becomes the stored score.
                if (prefs.currentNutritionScorePerc() == 0 && DNAServerManager.nudgeBarGreenPercentage() > 0 && prefs.isNutritionFeatureAdded()!= 1) {
                    resetNutritionFeature();
                    reloadRecommendations = true;
                } else {
                    prefs.setCurrentNutritionScorePerc(DNAServerManager.nudgeBarGreenPercentage());
                }
                //cosmetic
                if(prefs.currentCosmeticScorePerc() == 0 && DNAServerManager.nudgeBarSkincareGreenPercentage() > 0 && prefs.isCosmeticFeatureAdded() != 1){
                    resetCosmeticFeature();
                    reloadRecommendations = true;
                }else{
                    prefs.setCurrentCosmeticScorePerc(DNAServerManager.nudgeBarSkincareGreenPercentage());
                }
                // After a reset there is nothing to fetch; the banner and report flags now carry
                // the change.
                if(reloadRecommendations){
                    isUpdating.set(false);
                    return;
                }
                CognitoAuthHelper.totalUserCount = 1;
                // The recommendations are fetched again only while at least one feature is not
                // marked added.
                if (prefs.isNutritionFeatureAdded() == 1 && prefs.isCosmeticFeatureAdded() == 1)
                    isUpdating.set(false);
                else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            refreshRecommendations(CognitoAuthHelper.getOwnerUser().sampleId);
                        }
                    }).start();
                }

            } else {
                isUpdating.set(false);
            }

        }catch (Exception ignored){
        }
        // Runs even after an exception or early return above: while a banner is pending and the
        // owner lacks either report, the report flags are refreshed on a background thread.
        if (prefs.isUpdateBannerRequired() && (!CognitoAuthHelper.getOwnerUser().isNutritionReport() || !CognitoAuthHelper.getOwnerUser().isSkincareReport())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CognitoAuthHelper.refreshReportFlags(HomeActivity.this.getApplicationContext());
                }
            }).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Social badge is recalculated every time the screen returns to the foreground.
        HomeActivity.updateSocialBadge(this);
        AppUtils.checkForAppUpdate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AppUtils.dismissLoading();
    }

    @Override
    public void onBackPressed() {
        // Root fragments of the tabs are not popped
        FragNavController fragNavController = this.fragNavController;
        // This is the fragment stack of the current tab, and its top is the fragment on screen.
        Stack<Fragment> fragmentStack = fragNavController.getCurrentStack();

        // A tab's root fragment is never popped, so back does nothing on a root screen and the
        // activity stays open.
        if (!(fragmentStack.peek() instanceof LifestyleFragment)
                && !(fragmentStack.peek() instanceof MyDnaLandingFragment)
                && !(fragmentStack.peek() instanceof MyDnaChildFragment)
                && !(fragmentStack.peek() instanceof MyScanFragment)
                && !(fragmentStack.peek() instanceof SocialProfileFragment)
                && !(fragmentStack.peek() instanceof MoreFragment)) {
            fragNavController.popFragment();
        }
    }

    /**
     * Pushes the fragment onto the current tab's stack; calls made before the controller is built
     * are ignored.
     */
    public void showFragment(Fragment fragment) {
        if (fragNavController != null) {
            fragNavController.pushFragment(fragment);
        }
    }

    @Override
    public void onTabTransaction(@Nullable Fragment currentFragment, int currentTab) {

    }

    @Override
    public Fragment getRootFragment(int index) {
        // Supplies one new root fragment for each of the five tab indexes, in the same order as
        // tabIdForIndex.
        switch (index) {
            case 0:
                return LifestyleFragment.newInstance(0);
            case 1:
                return MyDnaLandingFragment.newInstance(0);
            case 2:
                return MyScanFragment.newInstance(0);
            case 3:
                return SocialProfileFragment.newInstance(0);
            case 4:
                return MoreFragment.newInstance(0);
        }
        // Any index outside 0 to 4 fails here instead of returning null.
        throw new IllegalStateException("Need to send an index that we know");
    }

    @Override
    public void onFragmentTransaction(Fragment fragment, FragNavController.TransactionType transactionType) {
    }
}

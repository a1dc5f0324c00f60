/*
 * Sets up the application process at startup and keeps watching it afterwards. onCreate loads
 * config properties, opens local databases, writes a log header, starts Cognito and server
 * initialization and registers lifecycle hooks. Activity callbacks keep a per-activity network
 * callback map and the currently resumed activity, which later steps read through
 * getCurrentActivity. When an activity resumes or the process comes to the foreground with a
 * signed-in owner user, the user's Cognito groups are fetched to update the deactivated and
 * removed flags in PreferenceManager, and a set deactivated flag leads to logout. One shared
 * AppSync client, built lazily, carries a refresh-token subscription that reruns the same group
 * check on each event.
 */
package com.obdalix.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.amazonaws.amplify.generated.graphql.OnRefreshTokenSubscription;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.appsync.AWSAppSyncClient;
import com.amazonaws.mobileconnectors.appsync.AppSyncSubscriptionCall;
import com.amazonaws.mobileconnectors.appsync.ClearCacheException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.more.DisplayPersonalDetails;
import com.obdalix.android.features.social.SocialDatabaseHelper;
import com.obdalix.android.shared.utils.ActivityTracker;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.ConfigProperties;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.O)
public class ObdaLixApp extends Application implements LifecycleObserver {


    /**
     * Built in onCreate from this application; other code reads its properties through this static
     * field.
     */
    public static ConfigProperties appContainer;
    private static final String TAG = ObdaLixApp.class.getSimpleName();
    /**
     * Set on each activity resume and cleared on pause, so it is null while no activity is in the
     * foreground.
     */
    private Activity resumedActivity;
    private PreferenceManager preferenceManager;
    /**
     * Created at most once per process; the null check in onRefreshTokenSubscription keeps later
     * resumes from opening a second subscription.
     */
    private static AppSyncSubscriptionCall<OnRefreshTokenSubscription.Data> refreshTokenSubscription;

    @SuppressLint("StaticFieldLeak")
    private static Context applicationContext;
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    /**
     * Built lazily by getAppSyncClient and shared by every caller.
     */
    private static AWSAppSyncClient appSyncClient;
    /**
     * Only read and written through getTopActivity and setTopActivity; it is separate from the
     * resumed-activity tracking.
     */
    private Activity topActivity = null;
    /**
     * One callback per live activity, added when the activity is created and removed and
     * unregistered when it is destroyed.
     */
    private final Map<Activity, ConnectivityManager.NetworkCallback> networkCallbacks = new HashMap<>();

    /**
     * Requires getAppSyncClient to have built the client first; a failed clear is only printed.
     */
    public static void clearCaches(){
        try {
            appSyncClient.clearCaches();
        } catch (ClearCacheException e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext(){
        return applicationContext;
    }

    public static Context getStoredContext(){
        return appContext;
    }

    private void initServerManager() {
        // Runs on its own thread started from onCreate.
        DNAServerManager.handleParseFailure(getApplicationContext());
    }

    /**
     * Acts only when a group check has set the deactivated flag earlier. Both the success and
     * failure callbacks clear the flag and call AppUtils.logout, so one set flag leads to exactly
     * one logout.
     */
    private void checkDeactivatedUser() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        if (preferenceManager.deactivatedFromNudgeNetwork()) {

            CognitoAuthHelper.logoutUser(preferenceManager.getUserId(), new GenericHandler() {
                @Override
                public void onSuccess() {
                    PreferenceManager.getInstance().setDeactivatedFromNudgeNetwork(false);
                    AppUtils.logout(ObdaLixApp.getStoredContext());

                }

                @Override
                public void onFailure(Exception e) {
                    PreferenceManager.getInstance().setDeactivatedFromNudgeNetwork(false);
                    AppUtils.logout(ObdaLixApp.getStoredContext());
                }
            });
        }
    }

    /**
     * Sets the context that getStoredContext returns and that the logout paths in this class use.
     */
    public static void setStoredContext(Context activity) {
        appContext = activity;
    }
    /**
     * Each created activity gets its own callback that logs changes and shows the no-internet
     * dialog on that activity when the network is lost; resume and pause keep resumedActivity
     * current.
     */
    private void registerNetworkCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                ConnectivityManager.NetworkCallback networkCallback;
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        Log.i("Network Change","Connected");
                    }

                    @Override
                    public void onLost(Network network) {
                        Log.i("Network Change","Not Connected");
                        AppUtils.showNoInternetDialog(activity);
                    }
                };
                ConnectivityManager connectivityManager;
                // applicationContext is assigned later in onCreate than this registration, but
                // activity callbacks only fire after onCreate returns, so it is set by then.
                connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

                // From API 24 the default network is tracked; older versions instead watch
                // networks that have the internet capability.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                } else {
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    connectivityManager.registerNetworkCallback(builder.build(), networkCallback);
                }
                // Keyed by activity so onActivityDestroyed can find and unregister this exact
                // callback.
                networkCallbacks.put(activity, networkCallback);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                resumedActivity = activity;

                // Skips the group lookup when no user is signed in.
                if(CognitoAuthHelper.getOwnerUser()!=null) { //check if the signed-in user has been removed
                    refreshRemovedStatus();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                resumedActivity = null;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

                // remove returns null for an activity that was never registered, which the null
                // check below skips.
                ConnectivityManager.NetworkCallback networkCallback = networkCallbacks.remove(activity);
                if (networkCallback != null) {
                    ((ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
                }
            }
        });
    }
    /**
     * Reads the custom:groups attribute and updates two flags; a null attribute or a failed lookup
     * leaves both unchanged. For example "social_user_deactivated" sets deactivated and removed to
     * true, "social_user_unauthorized" runs checkDeactivatedUser and sets removed to true, and
     * "social_user_authorized" runs checkDeactivatedUser and sets removed to false.
     */
    private void refreshRemovedStatus() {
        CognitoAuthHelper.getUserDetails2(new GetDetailsHandler() {
            @Override
            public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                // Successfully retrieved user details
                String group = cognitoUserDetails.getAttributes().getAttributes().get("custom:groups");
                if (null != group) {
                   PreferenceManager preferenceManager = PreferenceManager.getInstance();
                    // These are substring tests on the whole attribute value;
                    // "social_user_unauthorized" does not contain "social_user_authorized", so the
                    // two groups stay distinct.
                    if(group.contains("social_user_deactivated")){
                        PreferenceManager.getInstance().setDeactivatedFromNudgeNetwork(true);
                    }else if(group.contains("social_user_authorized") || group.contains("social_user_unauthorized")  )
                        checkDeactivatedUser();
                    // The removed flag depends only on the authorized group, so any other value,
                    // deactivated included, marks the user removed.
                    if (group.contains("social_user_authorized")) {
                        preferenceManager.setRemovedFromNudgeNetwork(false);
                    } else {
                        preferenceManager.setRemovedFromNudgeNetwork(true);
                    }
                }

            }

            @Override
            public void onFailure(Exception exception) {
                // User Attributes failed to be retrieved
            }
        });
    }



    /**
     * Starts server initialization off the main thread, then opens the refresh-token subscription.
     */
    private class InitAsyncTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute: InitAsync");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // doInBackground only starts this thread and returns, so onPostExecute can run before
            // DNAServerManager.initialize has finished.
            @SuppressLint("StaticFieldLeak") Thread parseThread = new Thread(()->{

               refreshServerData();

            });
            parseThread.start();
            return null;
        }


        private void refreshServerData(){
             DNAServerManager.initialize(getApplicationContext());}

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread; it subscribes only if a signed-in owner user and a resumed
            // activity exist at that moment.
            onRefreshTokenSubscription();
        }
    }

    /**
     * Each subscription event rechecks the user's groups. A deactivated group sets the flag, shows
     * the deactivated popup when the tab for index 3 is selected and an activity is resumed, and
     * restarts DisplayPersonalDetails if it is the current screen. An authorized or unauthorized
     * group goes through checkDeactivatedUser.
     */
    private final AppSyncSubscriptionCall.Callback<OnRefreshTokenSubscription.Data> refreshTokenCallback = new AppSyncSubscriptionCall.Callback<OnRefreshTokenSubscription.Data>() {
        @Override
        public void onResponse(@NonNull Response<OnRefreshTokenSubscription.Data> response) {

            //handleResponse
            int cFrag = HomeActivity.getBottomNav().getSelectedItemId();
            // The selected tab is read before this asynchronous lookup, so the popup decision uses
            // the tab that was active when the event arrived.
            CognitoAuthHelper.getUserDetails2(new GetDetailsHandler() {
                @Override
                public void onSuccess(CognitoUserDetails cognitoUserDetails) {
                    // Successfully retrieved user details
                    String group = cognitoUserDetails.getAttributes().getAttributes().get("custom:groups");
                    if(group!=null){
                        if(group.contains("social_user_deactivated")){
                            PreferenceManager.getInstance().setDeactivatedFromNudgeNetwork(true);
                            if(cFrag==HomeActivity.tabIdForIndex(3) && getCurrentActivity()!=null){
                                AppUtils.showAccountDeactivatedPopup(getCurrentActivity());
                            }
                            // Any exception thrown while checking or restarting the screen is
                            // swallowed, including when no activity is resumed.
                            try {
                                if (getCurrentActivity().getClass() == DisplayPersonalDetails.class) {
                                    Intent intent = new Intent(ObdaLixApp.getStoredContext(), DisplayPersonalDetails.class);
                                    // CLEAR_TOP without SINGLE_TOP finishes the running
                                    // DisplayPersonalDetails and starts a new instance in its
                                    // place.
                                    intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getCurrentActivity().startActivity(intent);
                                }
                            } catch (Exception e) {
                                // do nothing
                            }
                        }else if(group.contains("social_user_authorized") || group.contains("social_user_unauthorized")){
                            checkDeactivatedUser();
                        }
                    }
                }

                @Override
                public void onFailure(Exception exception) {
                    // User Attributes failed to be retrieved
                }
            });
        }

        @Override
        public void onFailure(@NonNull ApolloException e) {

        }

        @Override
        public void onCompleted() {

        }
    };
    /**
     * Runs on the process ON_RESUME event and from InitAsyncTask; nothing happens without a
     * signed-in owner user. The subscription keyed by the owner's sampleId is opened only once,
     * while the removed-status check reruns on every call.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onRefreshTokenSubscription() {
        if(CognitoAuthHelper.getOwnerUser()!=null){
        if (refreshTokenSubscription == null && getCurrentActivity()!=null ) {
            OnRefreshTokenSubscription onRefreshTokenSubscription = OnRefreshTokenSubscription.builder().participant_id(CognitoAuthHelper.getOwnerUser().sampleId).build();
            refreshTokenSubscription = getAppSyncClient(getCurrentActivity()).subscribe(onRefreshTokenSubscription);
            refreshTokenSubscription.execute(refreshTokenCallback);
        }
        refreshRemovedStatus();
    }}

    /**
     * Builds the client on the first call and returns the same one afterwards, so later context
     * arguments are ignored. The builder is given the application context, not the caller's
     * activity.
     */
    public static AWSAppSyncClient getAppSyncClient(Context context) {

        Log.i(TAG, "getAWSAppSyncClient: starts");

        Log.i(TAG, "getAWSAppSyncClient: cognitoUserSession  " + CognitoAuthHelper.userSession);
        if (appSyncClient == null) {
            appSyncClient = AWSAppSyncClient.builder()
                    .context(context.getApplicationContext())
                    .awsConfiguration(new AWSConfiguration(context.getApplicationContext()))
                    .cognitoUserPoolsAuthProvider(() -> {
                        try {
                            return CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                        } catch (Exception e) {
                            Log.i("APPSYNC_ERROR", e.getLocalizedMessage());
                            return null;
                        }
                    })
                    .mutationQueueExecutionTimeout(60L * 15000L)
                    .subscriptionsAutoReconnect(true)
                    .build();
        }
        Log.i(TAG, "getAWSAppSyncClient: ends");
        return appSyncClient;
    }

    /**
     * When the whole app goes to the background, the Cognito session refresh timer is stopped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState() {
        CognitoAuthHelper.stopSessionRefreshTimer();
    }

    /**
     * Relies on preferenceManager, which onCreate assigns before any activity can bring the
     * process to resume. Only logged-in users trigger the details fetch, whose result is just
     * logged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appInResumeState() {

        // only fetch the user details when the user is logged in

        if (preferenceManager.isLoggedIn()) {
            Log.i(TAG, "onCreate: DNAUserManager.getUserDetails Starts ");

            CognitoAuthHelper.getUserDetails(getApplicationContext(),preferenceManager.getUserId(), new CognitoAuthHelper.UserDetailsCallback() {
                @Override
                public void onDetails(CognitoUserDetails cognitoUserDetails){
                    Log.i(TAG, "onCreate: DNAUserManager.getUserDetails Response success ");

                }

                @Override
                public void onError(Exception e) {
                    if (e != null)
                    {
                        e.printStackTrace();
                    }

                }
            });
            Log.i(TAG, "onCreate: DNAUserManager.getUserDetails Ends ");

        }
    }

    /**
     * Returns null between an activity's pause and the next resume.
     */
    public Activity getCurrentActivity() {
        return resumedActivity;
    }
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        // The activity callbacks are registered first so every activity created afterwards gets a
        // network callback; adding this object as a process lifecycle observer wires up its
        // ON_RESUME and ON_PAUSE methods.
        registerNetworkCallbacks();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appContainer = new ConfigProperties(this);
        // Two AppUtils static fields are filled from the loaded properties here, before any
        // activity can use them.
        AppUtils.apiSecret = appContainer.getProperty("API_SECRET");
        AppUtils.signingSecret = appContainer.getProperty("SIGNING_SECRET");
        applicationContext = getApplicationContext();

        // The log file lives in the cache directory and gets its header only when it does not
        // exist yet, so later starts keep the same file. The header is three label,value rows, the
        // last reading "1.3.3 (74)".
        final String logFile = getCacheDir() +File.separator+ "nudgeapp.log";
        try {

            File file = new File(logFile);
            if (!file.exists()) {
                FileWriter out = new FileWriter(logFile,true);
                final String headerFormat = "Device:,%s\nOS version:,%s\nApp version:,%s";
                final String header = String.format(headerFormat,
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        String.format("%s (%d)","1.3.3",Integer.valueOf(74)));
                out.write(header);
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }



        // Cognito settings are initialized before InitAsyncTask runs, since the subscription in
        // its onPostExecute asks CognitoAuthHelper for the owner user.
        CognitoAuthHelper.initAwsSettings(ObdaLixApp.this);

        new InitAsyncTask().execute();

        // One tracker serves both as activity lifecycle callbacks and as component callbacks.
        ActivityTracker tracker = new ActivityTracker();
        //register activity callbacks to track activity lifecycle
        registerActivityLifecycleCallbacks(tracker);
        //register component callbacks to track out of memory
        registerComponentCallbacks(tracker);

        ShoppingLogDbManager.getInstance(getApplicationContext()); // create the table
        LifestyleMessagesDbManager.getInstance(getApplicationContext()); // create the table
        // Created at startup alongside the two table managers above.
        NudgeDbManager.getInstance(getApplicationContext());
        // Assigned here so appInResumeState, which reads this field, finds it set by the first
        // process resume.
        preferenceManager=PreferenceManager.getInstance(getApplicationContext());

        // create instance of server manager
        Thread serverManagerThread = new Thread(()->{
            initServerManager();
        });

        // This thread is separate from the one InitAsyncTask starts, so the two server manager
        // calls have no fixed order.
        serverManagerThread.start();

        SocialDatabaseHelper.getInstance(this);
    }

    /**
     * Returns whatever setTopActivity last stored, or null if it was never called.
     */
    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity topActivity) {
        this.topActivity = topActivity;
    }
}

/*
 * Signs users in and out of a Cognito user pool, keeps the resulting session, and uses its ID
 * token to authorise CloudApiClient requests for friends, reports and recommendation files. All
 * state is static and shared across threads: userPool, currentUser, userSession, the users list
 * (owner plus friends) and a picture cache. userPool must be built by initAwsSettings first;
 * loginUser and getSessionForUser build it when it is missing, but most other methods dereference
 * it directly. Network helpers follow one path: ensureSession or a getSession call yields a
 * session, its JWT becomes the client's access token, and the request's outcome is passed to a
 * caller callback. The rest covers sign-up, confirmation, password reset, allergen-code
 * compaction, report flags and dialogs shown on the main thread.
 */
package com.obdalix.android.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognito.exceptions.NetworkException;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GetDetailsHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.UpdateAttributesHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentityprovider.model.CodeMismatchException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidParameterException;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.LimitExceededException;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.amazonaws.services.cognitoidentityprovider.model.UserLambdaValidationException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.amazonaws.util.IOUtils;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.NudgeDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.friends.Friends;
import com.obdalix.android.dataTypes.friends.MutualFriends;
import com.obdalix.android.dataTypes.friends.Receiver;
import com.obdalix.android.dataTypes.friends.Sender;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.dataTypes.model.DNAFriendRequest;
import com.obdalix.android.dataTypes.model.Sample;
import com.obdalix.android.dataTypes.model.VersionNumbers;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.profile.ProfileActivity;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.features.signup.SignUpCfmActivity;
import com.obdalix.android.features.signup.TermsAndConditionsActivity;
import com.obdalix.android.features.social.SocialRepository;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.json.JSONException;

public class CognitoAuthHelper {
    private static final String className = "s0";
    /**
     * Holds the last friends response parsed by fetchMutualFriends, and getMutualFriends returns
     * it; it stays null until a fetch succeeds.
     */
    static MutualFriends mutualFriends;
    static String logTag = "DNAUserManager";
    /**
     * Built in initAwsSettings from the bundled configuration. Any method that reads it before
     * then without a null check throws a NullPointerException.
     */
    public static CognitoUserPool userPool;
    /**
     * Many flows overwrite this: loginUser, refreshUserSession, getSessionForUser, the sign-up
     * success handlers, authenticateUser and logoutUser. It holds whichever pool user was fetched
     * last, which may not be the signed-in one.
     */
    public static CognitoUser currentUser = null;
    /**
     * Set by a successful login or session refresh and set to null when authenticateUser fails.
     * ensureSession checks isValid() on it, and every token reader calls getIdToken() on it
     * directly.
     */
    public static CognitoUserSession userSession;
    public static long lastSyncTime;
    /**
     * Captured in forgotPassword's getResetCode callback. confirmPasswordReset continues it, so a
     * forgotPassword round must reach getResetCode first. resetState drops it.
     */
    private static ForgotPasswordContinuation forgotPasswordContinuation;
    private static IdentityManager identityManager;
    private static AWSConfiguration awsConfiguration;
    /**
     * Each start method cancels the previous Timer before creating a new one, so repeated logins
     * keep only one hourly refresh timer and one minute-based auto-check timer.
     */
    private static Timer sessionRefreshTimer;
    private static TimerTask sessionRefreshTask;
    private static Timer autoCheckTimer;
    private static TimerTask autoCheckTask;
    /**
     * A synchronized map from picture id to decoded bitmap. Writes come from cachePicture, and
     * replaceUserProfile clears it when the account changes.
     */
    private static Map<String, Bitmap> pictureCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * The owner entry (isOwner) comes first after a friends fetch, followed by one entry per
     * friend. initAwsSettings reassigns it from persisted JSON, fetchMutualFriends clears and
     * refills the same object, and replaceUserProfile empties it.
     */
    public static List<User> users = Collections.synchronizedList(new ArrayList<User>());
    /**
     * syncUserData sets this to users.size() at the start of each sync round, together with
     * pendingUserCount, and resets the loaded and completed counters to zero.
     */
    public static int totalUserCount = 0;
    public static int processedCount;
    public static int failedCount;
    public static int totalCount;
    public static boolean sessionReady;
    static int recommendationsLoaded = 0;
    private static int pendingUserCount = 0;
    private static int completedUserCount = 0;
    /**
     * refreshUserSession sets this to true when its blocking getSession produced a session and to
     * false when it did not. Other threads can read it without locking.
     */
    public static AtomicBoolean sessionAvailable = new AtomicBoolean(false);
    /**
     * Guards the find-then-add in addOrUpdateUser. Without it, two threads adding the same sample
     * id could both miss it and insert duplicates.
     */
    private static final Object userListLock = new Object();

    public enum TimeRange {
        DAYS30,
        WEEK,
        MONTH,
        YEAR,
        ALL
    }

    /**
     * onDetails receives the pool user's details when ProfileDetailsHandler delivers them. It
     * receives null where only success matters, such as ensureSession with a still-valid session
     * and downloadRecommendations.
     */
    public interface UserDetailsCallback {
        void onDetails(CognitoUserDetails details);

        void onError(Exception e);
    }

    /**
     * getSampleReport and getSampleInBackground call onSampleList with the samples streamed from
     * the report JSON array, and onError on a bad status, an I/O failure or a session failure.
     */
    public interface SampleCallback {
        void onSampleList(ArrayList<Sample> sample);

        void onError(Exception e);
    }

    /**
     * Runs initFileProvider, which exports logs to a file through LogExporter, on an AsyncTask
     * worker so the file work stays off the calling thread.
     */
    private static class FileProviderTask extends AsyncTask<Void, Void, Void> {
        private final Context context;

        public FileProviderTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CognitoAuthHelper.initFileProvider(context);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Scheduled by startAutoCheckTimer. Each tick, one minute apart, starts a new
     * FileProviderTask.
     */
    private static class AutoCheckTimerTask extends TimerTask {
        private Context context;

        public AutoCheckTimerTask(Context context) {
            this.context = context;
        }
        @Override
        public void run() {
            DebugLogger.info("AWSTimerTask", "Auto check timer start");
            new FileProviderTask(context).execute();

        }
    }

    /**
     * Scheduled hourly by startSessionRefreshTimer. It calls authenticateUser with the username
     * captured at login, which signs in again with the stored password.
     */
    private static class SessionRefreshTimerTask extends TimerTask {
        private Context context;
        private CognitoUserPool userPool;
        private String username;

        public SessionRefreshTimerTask(Context context, CognitoUserPool userPool, String username) {
            this.context = context;
            this.userPool = userPool;
            this.username = username;
        }

        @Override
        public void run() {
            DebugLogger.info("AWSTimerTask", "Auto check timer start");
            CognitoAuthHelper.authenticateUser(context, userPool, username);
        }
    }
    /**
     * Used by refreshUserSession with the blocking getSession call. onSuccess stores the session,
     * and refreshUserSession reads it back through getSession2 after getSession returns. Any path
     * that needs credentials or a code leaves the session null.
     */
    private static class SessionRefreshHandler implements AuthenticationHandler {
        private Context context;
        private CognitoUserSession session = null;

        private SessionRefreshHandler(Context context) {
            this.context = context;
        }

        /**
         * Returns null until onSuccess has run on this handler instance.
         */
        private CognitoUserSession getSession2() {
            return session;
        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            DebugLogger.info(CognitoAuthHelper.logTag, "Refresh flow can not trigger request for authentication challenge.");
        }

        @Override
        public void getAuthenticationDetails(final AuthenticationContinuation continuation, final String userId) {
            DebugLogger.verbose(CognitoAuthHelper.logTag, "Can't refresh the session silently, due to authentication details needed.");
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            DebugLogger.info(CognitoAuthHelper.logTag, "Refresh flow can not trigger request for MFA code.");
        }

        @Override
        public void onSuccess(final CognitoUserSession userSession, final CognitoDevice newDevice) {
            session = userSession;
        }

        /**
         * Only logs, then starts an asynchronous getSessionForUser using the stored password. The
         * caller that reads getSession2 right after getSession still sees null, because this
         * fallback finishes later on another thread.
         */
        @Override
        public void onFailure(final Exception e) {
            DebugLogger.debug(CognitoAuthHelper.logTag, "Can't refresh session." + e);

            CognitoAuthHelper.getSessionForUser(context, new AuthenticationHandler() {
                @Override
                public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                    AppUtils.dismissLoading();
                    // The fallback session replaces the shared one first, because
                    // initCognitoCredentials reads its ID token to link the identity pool login.
                    CognitoAuthHelper.userSession = userSession;
                    DebugLogger.info(CognitoAuthHelper.logTag, "session valid: " + userSession.isValid());
                    CognitoAuthHelper.initCognitoCredentials(context);
                }

                @Override
                public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation,
                                                     String userId) {
                    PreferenceManager pm = PreferenceManager.getInstance(context);
                    // Continues only when both the user id and the stored password exist.
                    // Otherwise the continuation is left pending and the fallback does not go on.
                    if (userId != null && pm.getPassword() != null) {
                        AuthenticationDetails authDetail = new AuthenticationDetails(userId, pm.getPassword(), null);
                        authenticationContinuation.setAuthenticationDetails(authDetail);

                        authenticationContinuation.continueTask();
                    }
                }

                @Override
                public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                    // Continues without setting a code, so an account that really requires MFA
                    // cannot complete here.
                    multiFactorAuthenticationContinuation.continueTask();

                }

                @Override
                public void onFailure(Exception e) {
                    AppUtils.dismissLoading();
                    DebugLogger.debug(CognitoAuthHelper.logTag, "[RefreshSessionAuthenticationHandler] Failed to login." + e);
                }

                @Override
                public void authenticationChallenge(ChallengeContinuation continuation) {
                }
            });
        }
    }

    /**
     * When the signed-in name differs from the stored user id and the first-time tour flag is
     * false, all local data for the previous account is wiped through replaceUserProfile, which
     * also stores the new id. The method then returns false. Otherwise it stores the id and
     * returns true.
     */
    private static boolean switchUserIfNeeded(Context context, String username) {
        PreferenceManager pm = PreferenceManager.getInstance();
        String storedUserId = pm.getUserId();
        if (!username.equals(storedUserId) && !pm.isFirstTimeTour()) {
            replaceUserProfile(username);
            return false;
        }

        pm.setUserId(username);
        return true;
    }

    /**
     * Works on the pool's cached current user, not on the currentUser field. The handler receives
     * the result on the SDK's callback path.
     */
    public static void updateUserAttributes(CognitoUserAttributes attributes, UpdateAttributesHandler updateAttributesHandler) {
        userPool.getCurrentUser().updateAttributesInBackground(attributes, updateAttributesHandler);
    }

    /**
     * Builds gender, birth month and allergen attributes and pushes them in one update. On success
     * it clears the questionnaire flag, opens the terms screen and finishes the caller. The
     * context must therefore be an Activity, or the cast in the success handler throws.
     */
    public static void updateUserProfile(final Context context, String gender, String birthday, String gAllergens, String yAllergens) {
        AppUtils.showLoading(context);

        CognitoUserAttributes attributes = new CognitoUserAttributes();

        // An empty string leaves the attribute out. genderCode maps exactly "Male" to 1 and
        // "Female" to 2, and any other text to 0.
        if (gender.length() > 0) {
            attributes.addAttribute("gender", String.valueOf(genderCode(gender)));
        }

        // Expects two month digits at index 0–1 and the year from index 3. For example, "04/1985"
        // gives month 4 (Calendar index 3) and year 1985, which format as "Apr 1985" in an English
        // locale. Non-numeric parts throw NumberFormatException.
        if (birthday.length() > 0) {
            Calendar calendar = Calendar.getInstance();
            // The day is set to 1 before the month. On the 31st, setting a 30-day month would
            // otherwise roll the lenient Calendar into the next month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(birthday.substring(3)));

            calendar.set(Calendar.MONTH, Integer.parseInt(birthday.substring(0, 2)) - 1);

            Date date = calendar.getTime();
            CharSequence formattedDate = DateFormat.format("MMM yyyy", date);
            attributes.addAttribute("custom:birthdate", formattedDate.toString());
        }

        StringBuilder allerbuilder = new StringBuilder();

        // Both lists are first reduced to their compact unpadded form, for example "G0001,H0002"
        // becomes "G1H2", so the joined value is as short as possible.
        gAllergens = compressGAllergens(gAllergens);
        yAllergens = compressYAllergens(yAllergens);

        // A comma appears only when both parts are present. For example, "G1G12G13" and "Y5" give
        // "G1G12G13,Y5", while an empty Y part gives just "G1G12G13".
        if (gAllergens.length() > 0 && yAllergens.length() > 0) {
            allerbuilder.append(gAllergens);
            allerbuilder.append(",");
            allerbuilder.append(yAllergens);
        } else if (gAllergens.length() > 0 && yAllergens.length() == 0) {
            allerbuilder.append(gAllergens);
        } else if (gAllergens.length() == 0 && yAllergens.length() > 0) {
            allerbuilder.append(yAllergens);
        } else {
            allerbuilder.append("");
        }

        // The value is cut to at most 2048 characters, the longest string a Cognito custom
        // attribute can hold, so an oversized list is truncated rather than rejected.
        String allergens = (allerbuilder.length() > 2048) ? allerbuilder.substring(0, 2048) : allerbuilder.toString();
        attributes.addAttribute("custom:ita", allergens);

        UpdateAttributesHandler updateAttributesHandler = new UpdateAttributesHandler() {
            @Override
            public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {
                AppUtils.dismissLoading();
                DebugLogger.info(logTag, "updateUserProfile success");

                PreferenceManager pm = PreferenceManager.getInstance(context);
                pm.setQuestionair(false);

                // The terms screen starts before the cast. A non-Activity context would throw a
                // ClassCastException only after the new screen was launched.
                context.startActivity(new Intent(context, TermsAndConditionsActivity.class));
                ((Activity) context).finish();
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.dismissLoading();
                DebugLogger.info(logTag, "updateUserProfile failed : " + exception);
                showMessage(context, "Error", exception.getMessage());
            }
        };

        userPool.getCurrentUser().updateAttributesInBackground(attributes, updateAttributesHandler);
    }

    /**
     * Returns the first user whose sample id equals the argument, or null when none matches. A
     * user with a null sample id in the list throws a NullPointerException during the search.
     */
    public static User findUserBySampleId(final String sampleId) {
        User user = CollectionUtils.find(users, new Predicate<User>() {
            @Override
            public boolean evaluate(User user) {
                return user.getSampleId().equals(sampleId);
            }
        });
        return user;
    }

    /**
     * Requires an owner in users, or it throws a NullPointerException. It returns true only when
     * the owner is selected and DNAServerManager reports the product as amber for the owner's
     * sample under the stored maximum bin number.
     */
    public static boolean isProductNudgeBarVisible(String productId) {
        User ownerUser = getOwnerUser();
        PreferenceManager pm = PreferenceManager.getInstance();
        return ownerUser.isSelected() && DNAServerManager.isAmberProductNudgeBar(productId, ownerUser.getSampleId(), pm.getNudgeBarMaxBinNoAllowed());
    }

    /**
     * The first run comes one hour (3,600,000 ms) after login and then every hour at a fixed rate.
     * Any earlier timer is cancelled and purged so refreshes never double up.
     */
    public static void startSessionRefreshTimer(Context context, CognitoUserPool userPool, String username) {
        if (CognitoAuthHelper.sessionRefreshTimer != null) {
            CognitoAuthHelper.sessionRefreshTimer.cancel();
            CognitoAuthHelper.sessionRefreshTimer.purge();
        }

        CognitoAuthHelper.sessionRefreshTimer = new Timer();
        CognitoAuthHelper.sessionRefreshTask = new SessionRefreshTimerTask(context, userPool, username);
        if (CognitoAuthHelper.sessionRefreshTask != null) {
            CognitoAuthHelper.sessionRefreshTimer.scheduleAtFixedRate(CognitoAuthHelper.sessionRefreshTask, 3600000L, 3600000L);
        }
    }

    /**
     * Cancels the timer but keeps the reference. A later start cancels it again, which has no
     * further effect, and then replaces it.
     */
    public static void stopSessionRefreshTimer() {
        if (sessionRefreshTimer != null) {
            sessionRefreshTimer.cancel();
        }
    }

    /**
     * 60,000 ms gives a one-minute initial delay and a one-minute period between log-export runs.
     */
    public static void startAutoCheckTimer(Context context) {
        if (autoCheckTimer != null) {
            autoCheckTimer.cancel();
            autoCheckTimer.purge();
        }

        autoCheckTimer = new Timer();
        autoCheckTask = new AutoCheckTimerTask(context);
        if (autoCheckTask != null) {
            autoCheckTimer.scheduleAtFixedRate(autoCheckTask, 60000, 60000L);
        }
    }

    public static void stopAutoCheckTimer() {
        if (autoCheckTimer != null) {
            autoCheckTimer.cancel();
        }
    }

    /**
     * Restores the saved user list, checks that the cached recommendation files still parse,
     * builds the user pool, installs a default IdentityManager if none exists, and starts a
     * Pinpoint analytics session. Every failure is caught and logged, so userPool can remain null
     * after this returns.
     */
    public static void initAwsSettings(final Context context) {
        try {
            PreferenceManager pm = PreferenceManager.getInstance(context);
            String userJsonInfo = pm.getUserInfoJson();

            // A null or empty stored JSON leaves users unchanged. The Gson result replaces the
            // list object that was there before.
            if (userJsonInfo != null && userJsonInfo.length() > 0) {
                users = new Gson().fromJson(userJsonInfo, new TypeToken<ArrayList<User>>(){}.getType());
                // A failed parse of any cached recommendation file is only logged.
                // recommendationParsed then stays unset until a later download parses
                // successfully.
                if (users != null && !areRecommendationsParsed(context)) {
                    DebugLogger.debug(logTag, "Load user recommendation failed");
                }
            }

            awsConfiguration = new AWSConfiguration(context);

            // Region, PoolId, AppClientId and AppClientSecret all come from the "CognitoUserPool"
            // section. A missing key throws a JSONException, and an unknown region name makes
            // Regions.fromName throw; both are caught below.
            Regions regions = Regions.fromName(awsConfiguration.optJsonObject("CognitoUserPool").getString("Region"));

            userPool = new CognitoUserPool(
                    context,
                    awsConfiguration.optJsonObject("CognitoUserPool").getString("PoolId"),
                    awsConfiguration.optJsonObject("CognitoUserPool").getString("AppClientId"),
                    awsConfiguration.optJsonObject("CognitoUserPool").getString("AppClientSecret"),
                    regions);

            // Only the first call creates an IdentityManager. After that the existing default is
            // kept, until initCognitoCredentials replaces it with a user-linked one.
            if (IdentityManager.getDefaultIdentityManager() == null) {
                identityManager = new IdentityManager(context, awsConfiguration);
                IdentityManager.setDefaultIdentityManager(identityManager);
            }

            PinpointConfiguration pinpointConfig;

            // Analytics failures are caught separately, so the user pool already built above
            // remains usable when Pinpoint cannot start.
            try {
                pinpointConfig = new PinpointConfiguration(context, IdentityManager.getDefaultIdentityManager().getCredentialsProvider(), awsConfiguration);
                AnalyticsManager.pinpointManager = new PinpointManager(pinpointConfig);
                AnalyticsManager.pinpointManager.getSessionClient().startSession();
                AnalyticsManager.pinpointManager.getAnalyticsClient().submitEvents();
            } catch (final AmazonClientException e) {
                DebugLogger.debug(logTag, "Unable to initialize PinpointManager. " + e.getMessage());
            } catch (Exception ex) {
                DebugLogger.debug(logTag, "Unable to initialize PinpointManager. " + ex.getMessage());
            }
        } catch (JSONException pe) {
            DebugLogger.debug(logTag, "initAwsSetting with JSONException : " + pe);
        } catch (Exception e) {
            DebugLogger.debug(logTag, "initAwsSetting with error : " + e);
        }
    }

    /**
     * Builds a caching credentials provider for the identity pool in
     * "CredentialsProvider.CognitoIdentity.Default" and links it to the current user pool ID
     * token. It installs an IdentityManager around it as the default and refreshes credentials in
     * the background. userSession must be non-null here; only a JSONException is caught.
     */
    public static void initCognitoCredentials(Context context) {
        DebugLogger.info(logTag, "Inside authentication For User");
        awsConfiguration = new AWSConfiguration(context);
        try {
            Regions idpRegion = Regions.fromName(awsConfiguration.optJsonObject("CredentialsProvider").optJSONObject("CognitoIdentity").optJSONObject("Default").getString("Region"));
            DebugLogger.info(logTag, "*** region *** " + idpRegion);

            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    awsConfiguration.optJsonObject("CredentialsProvider").optJSONObject("CognitoIdentity").optJSONObject("Default").getString("PoolId"),
                    idpRegion);

            Map<String, String> loginsMap = new HashMap<>();
            // The logins key is the standard user-pool provider name, for example
            // "cognito-idp.<region>.amazonaws.com/<poolId>". The value is the ID token JWT from
            // the shared session.
            String key = "cognito-idp." + awsConfiguration.optJsonObject("CognitoUserPool").getString("Region") + ".amazonaws.com/" + awsConfiguration.optJsonObject("CognitoUserPool").getString("PoolId");
            String value = userSession.getIdToken().getJWTToken();
            loginsMap.put(key, value);

            DebugLogger.info(logTag, "key : " + key);
            DebugLogger.info(logTag, "value present : " + (value != null));

            // clear() drops the cached identity id and credentials from any earlier login. Without
            // it, a new user could keep the previous user's federated identity.
            credentialsProvider.clear();
            credentialsProvider.setLogins(loginsMap);

            ClientConfiguration cc = new ClientConfiguration();
            // SDK clients made through this manager retry up to 5 times, wait 30 s to connect and
            // 60 s on a socket read.
            cc.setMaxErrorRetry(5);
            cc.setConnectionTimeout(30 * 1000); // 30 seconds
            cc.setSocketTimeout(60 * 1000); // 60 seconds

            identityManager = new IdentityManager(context, credentialsProvider, cc);

            IdentityManager.setDefaultIdentityManager(identityManager);

            // refresh() makes a blocking network call, so it runs on its own thread rather than on
            // the caller, which is often the main thread. A failure is only logged.
            new Thread(() -> {
                try {
                    credentialsProvider.refresh();
                } catch (Exception e) {
                    DebugLogger.debug(logTag, "credentialsProvider cannot refresh : " + e.getMessage());
                }
            }).start();
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * On a new thread, requests the combined recommendations version for one sample, sending that
     * sample's stored ETag. The response goes to a RecommendationHandler, which also gets the
     * caller's callback and details.
     */
    public static void fetchUserSamples(final Context context,
                                        String sampleId,
                                        final CognitoUserDetails details,
                                        final UserDetailsCallback callback) {
        new Thread(() -> {
            PreferenceManager pm = PreferenceManager.getInstance();

            // A one-element array gives the handler a mutable flag object that it can update.
            final boolean[] recommendationParsed = {false};
            fetchAuthorizedData(context, sampleId, pm.getETagWithKay(sampleId), new RecommendationHandler(context, sampleId, pm, callback, recommendationParsed, details));
        }).start();
    }

    /**
     * Resets the counters for a new round and fetches the owner's reports. On success it copies
     * the scores into the owner, saves users as JSON, updates the report flags and then loads
     * every user's samples. With no owner in users, nothing happens and the callback is never
     * called.
     */
    static void syncUserData(final Context context,
                             final CognitoUserDetails details,
                             final UserDetailsCallback callback) {
        totalUserCount = users.size();
        recommendationsLoaded = 0;
        pendingUserCount = users.size();
        completedUserCount = 0;
        final User owner = getOwnerUser();

        if (owner != null) {
            getSampleReport(context, owner.sampleId, new SampleCallback() {
                @Override
                public void onSampleList(ArrayList<Sample> sample) {
                    for (Sample s : sample) {
                        // A null or "1" report type is treated as the nutrition report and "2" as
                        // skincare. Other types are ignored, and a list holding both types sets
                        // both flags.
                        if (s.getReportType() == null || s.getReportType().equals("1")) {
                            owner.setObesity(s.getObesity());
                            owner.setCaffeineMetabolism(s.getCaffeineMetabolism());
                            owner.setCalorieSensitivity(s.getCalorieSensitivity());
                            owner.setCarbohydrateSensitivity(s.getCarbohydrateSensitivity());
                            owner.setFatSensitivity(s.getFatSensitivity());
                            owner.setSaltSensitivity(s.getSaltSensitivity());
                            owner.setSaturatedFatSensitivity(s.getSaturatedFatSensitivity());
                            owner.setSugarSensitivity(s.getSugarSensitivity());
                            owner.setBandMatch(s.getBandMatch());
                            owner.setNutritionReport(true);
                        } else if (s.getReportType().equals("2")) {
                            owner.setFineLines(s.getFineLines());
                            owner.setDeepWrinkles(s.getDeepWrinkles());
                            owner.setCollagenDegradation(s.getCollagenDegradation());
                            owner.setOxidativeStress(s.getOxidativeStress());
                            owner.setPhotoageing(s.getPhotoageing());
                            owner.setSkinIrritation(s.getSkinIrritation());
                            owner.setLossOfHydration(s.getLossOfHydration());
                            owner.setEyelidSagging(s.getEyelidSagging());
                            owner.setCrowFeet(s.getCrowFeet());
                            owner.setStretchMarks(s.getStretchMarks());
                            owner.setCosmeticBandMatch(s.getBandMatch());
                            owner.setSkincareReport(true);
                        }
                    }

                    PreferenceManager pm = PreferenceManager.getInstance(context);
                    // The whole users list is saved, so the next initAwsSettings restores these
                    // scores without a network call.
                    String userJsonString = new Gson().toJson(CognitoAuthHelper.users);
                    pm.setUserInfoJson(userJsonString);
                    if (owner.isNutritionReport()) {
                        pm.setShowNutritionReport(true);
                    } else {
                        pm.setShowNutritionReport(false);
                    }
                    if (owner.isSkincareReport()) {
                        pm.setShowCosmeticReport(true);
                    } else {
                        pm.setShowCosmeticReport(false);
                    }

                    loadAllUserSamples(context, details, callback);
                }

                @Override
                public void onError(Exception e) {
                    DebugLogger.debug(logTag, "get sample failed i : " + owner.getSampleId());
                    if (callback != null) { callback.onError(e); }
                }
            });
        }
    }

    /**
     * For each user, including the owner, starts a photo load and a separate fetchUserSamples
     * thread. The callback can therefore be called once per user, in any order.
     */
    private static void loadAllUserSamples(final Context context, final CognitoUserDetails details, final UserDetailsCallback callback) {
        for (User user : users) {
            DNAServerManager.loadUserPhoto(context, user.getPictureId(), null);
            fetchUserSamples(context, user.getSampleId(), details, callback);
        }
    }

    /**
     * Signs in again with the stored password through initiateUserAuthentication, running the
     * returned Runnable on the calling thread, which is the refresh Timer thread. Success is only
     * logged and does not replace userSession. Failure clears userSession and marks the user as
     * logged out.
     */
    public static void authenticateUser(final Context context, CognitoUserPool userPool, String username) {
        final PreferenceManager pm = PreferenceManager.getInstance(context);

        currentUser = userPool.getUser(username);
        AuthenticationDetails authDetail = new AuthenticationDetails(username, pm.getPassword(), null);
        currentUser.initiateUserAuthentication(authDetail, new AuthenticationHandler() {
            @Override
            public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            }

            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                DebugLogger.info(logTag, "initiateUserAuthentication: Success.");
            }

            @Override
            public void onFailure(Exception exception) {

                String message;
                DebugLogger.info(logTag, "AAAAAA ");

                if (exception instanceof AmazonServiceException) {
                    AmazonServiceException exAws = (AmazonServiceException)exception;
                    // Service errors give the server's own message text, not the formatted
                    // exception string with request metadata that getMessage returns.
                    message = exAws.getErrorMessage();
                } else {
                    message = exception.getMessage();
                }

                DebugLogger.info(logTag, "initiateUserAuthentication: failed with " + message);

                CognitoAuthHelper.userSession = null;
                pm.setLoggedIn(false);
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
            }
        }, true).run();
    }

    /**
     * Builds the pool if needed, then asks for the stored user's session in the background. Cached
     * tokens are used or refreshed by the SDK. If the SDK needs a password, it calls the caller's
     * handler through getAuthenticationDetails.
     */
    public static void getSessionForUser(Context context, AuthenticationHandler authHandler) {
        PreferenceManager pm = PreferenceManager.getInstance(context);
        if (CognitoAuthHelper.userPool == null) {
            initAwsSettings(context);
        }
        CognitoAuthHelper.currentUser = CognitoAuthHelper.userPool.getUser(pm.getUserId());
        CognitoAuthHelper.currentUser.getSessionInBackground(authHandler);
    }

    /**
     * With a valid cached session, the callback gets onDetails(null) at once on the calling
     * thread. A missing or expired session triggers a silent login with the stored user id and
     * password, and the callback then fires from refreshUserSession's thread.
     */
    public static void ensureSession(Context context, UserDetailsCallback callback) {
        PreferenceManager pm = PreferenceManager.getInstance(context);

        if (userSession != null) {
            if (!userSession.isValid()) {
                loginUser(context, true, false, pm.getUserId(), pm.getPassword(), callback);
            } else {
                callback.onDetails(null);
            }
        } else {
            loginUser(context, true, false, pm.getUserId(), pm.getPassword(), callback);
        }
    }

    /**
     * Signs in through getSessionInBackground. On success it stores the session, links identity
     * credentials, saves the password, restarts both timers, switches local data if the account
     * changed and loads user details before calling back. allowTermsScreen is not read in this
     * method.
     */
    public static void loginUser(
            final Context context,
            final boolean silent,
            final boolean allowTermsScreen,
            final String username,
            final String password,
            final UserDetailsCallback callback) {

        // When offline, the method returns without calling the callback, so silent callers such as
        // ensureSession never hear onDetails or onError.
        if (!AppUtils.isNetworkAvailable(context)) {
            if (!silent) {
                showMessage(context, "", context.getString(R.string.offline));
            }
            return;
        }
        if (!silent) AppUtils.showLoading(context);
        final PreferenceManager pm = PreferenceManager.getInstance(context);

        if (CognitoAuthHelper.userPool == null) {
            initAwsSettings(context);
        }

        CognitoAuthHelper.currentUser = CognitoAuthHelper.userPool.getUser(username);

        AuthenticationHandler authenticationHandler = new AuthenticationHandler() {

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                // Custom challenges are continued without answers.
                continuation.continueTask();
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
                // Supplies the password passed in. Without a user id or a password, the
                // continuation stays pending and neither onSuccess nor onFailure is reached from
                // here.
                if (userId != null && password != null) {
                    AuthenticationDetails authentication = new AuthenticationDetails(userId, password, null);
                    continuation.setAuthenticationDetails(authentication);
                    continuation.continueTask();
                }
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                continuation.continueTask();
            }

            @Override
            public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
                // The session must be stored before initCognitoCredentials, which reads its ID
                // token for the identity pool login.
                CognitoAuthHelper.userSession = cognitoUserSession;

                CognitoAuthHelper.initCognitoCredentials(context);

                pm.setLoggedIn(true);
                // The saved password is what the hourly refresh, ensureSession and the fallback
                // refresh handler use for later silent sign-ins.
                pm.setPassword(password);

                CognitoAuthHelper.startSessionRefreshTimer(context, CognitoAuthHelper.userPool, username);
                CognitoAuthHelper.startAutoCheckTimer(context);
                // Runs before details are loaded, so when a different account signs in, the
                // previous account's logs, cache and preferences are already wiped.
                CognitoAuthHelper.switchUserIfNeeded(context, username);
                String tag = className;
                String message = "onSuccess: Context value for getUserDetails()  " + String.valueOf(context);
                // The callback is called from refreshUserSession's worker thread after the user
                // details load. The loading indicator is dismissed there, not here.
                CognitoAuthHelper.refreshUserSession(context, username, new UserDetailsCallback() {
                    @Override
                    public void onDetails(CognitoUserDetails details) {
                        if (!silent) AppUtils.dismissLoading();
                        callback.onDetails(details);
                    }

                    @Override
                    public void onError(Exception e) {
                        if (!silent) AppUtils.dismissLoading();
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFailure(Exception exception) {
                if (!silent) AppUtils.dismissLoading();

                // Unlike the success path, this checks callback for null, so a null callback is
                // tolerated only on failure.
                if (callback != null)
                    callback.onError(exception);
            }
        };
        CognitoAuthHelper.currentUser.getSessionInBackground(authenticationHandler);
    }

    /**
     * On a new thread, runs the blocking getSession with a SessionRefreshHandler. With a session
     * it stores it and loads the pool user's details into the callback through
     * ProfileDetailsHandler. Without one it clears sessionAvailable, signs out globally, logs the
     * app out and reports "user identity is not found".
     */
    public static void refreshUserSession(final Context context, String username, final UserDetailsCallback callback) {
        String startMessage = "getUserDetails:  Context " + context;
        new Thread(() -> {
            CognitoAuthHelper.currentUser = CognitoAuthHelper.userPool.getUser(username);
            CognitoAuthHelper.SessionRefreshHandler refreshSessionAuthenticationHandler = new CognitoAuthHelper.SessionRefreshHandler(context);
            // getSession blocks until the handler returns, which is why this runs on a worker
            // thread and why getSession2 can be read right after it.
            CognitoAuthHelper.currentUser.getSession(refreshSessionAuthenticationHandler);
            String sessionMessage = "refreshSessionAuthenticationHandler.getUserSession() value is  " + String.valueOf(refreshSessionAuthenticationHandler.getSession2());
            if (refreshSessionAuthenticationHandler.getSession2() != null) {
                sessionAvailable.set(true);
                CognitoAuthHelper.userSession = refreshSessionAuthenticationHandler.getSession2();

                String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                DebugLogger.info(logTag, "sIdToken present : " + (sIdToken != null));
                GetDetailsHandler getDetailsHandler = new ProfileDetailsHandler(context, callback);
                CognitoAuthHelper.currentUser.getDetailsInBackground(getDetailsHandler);
            }
            else {
                String elseMessage = "refreshSessionAuthenticationHandler.getUserSession() value is  else part " + String.valueOf(refreshSessionAuthenticationHandler.getSession2());
                sessionAvailable.set(false);
                // The global sign-out result is ignored. The local logout and the error callback
                // below run without waiting for it.
                CognitoAuthHelper.logoutUser(PreferenceManager.getInstance().getUserId(), new GenericHandler() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onFailure(Exception exception) { }
                });
                String contextMessage = "refreshSessionAuthenticationHandler.getUserSession() Context value is  " + context;
                AppUtils.logout(context);
                callback.onError(new Exception("user identity is not found"));
            }
        }).start();
    }

    /**
     * getUserDetails, loadProfile and fetchUserProfile all delegate unchanged to
     * refreshUserSession.
     */
    public static void getUserDetails(final Context context, String username, final UserDetailsCallback callback) {
        refreshUserSession(context, username, callback);
    }

    public static void loadProfile(final Context context, String username, final UserDetailsCallback callback) {
        refreshUserSession(context, username, callback);
    }

    public static void fetchUserProfile(final Context context, String username, final UserDetailsCallback callback) {
        refreshUserSession(context, username, callback);
    }

    /**
     * A direct alias for loginUser with the same arguments.
     */
    public static void signIn(final Context context, final boolean silent, final boolean allowTermsScreen,
                              final String username, final String password, final UserDetailsCallback callback) {
        loginUser(context, silent, allowTermsScreen, username, password, callback);
    }

    public static User getUserProfile() {
        return getOwnerUser();
    }

    /**
     * Drops a pending forgot-password continuation. A later confirmPasswordReset then needs a new
     * forgotPassword round first.
     */
    public static void resetState() {
        forgotPasswordContinuation = null;
    }

    /**
     * Reuses currentUser whenever it is set. If another flow left a different pool user there,
     * details are fetched for that user and not for the stored id.
     */
    public static void getUserDetails2(final GetDetailsHandler authenticationHandler) {
        if (currentUser == null) {
            currentUser = userPool.getUser(PreferenceManager.getInstance().getUserId());
        }

        currentUser.getDetailsInBackground(authenticationHandler);
    }

    /**
     * Rejects empty input with a dialog before any network call. The loading indicator shown here
     * is not dismissed in this method; the handler receives the result.
     */
    public static void confirmSignUp(Context context, String code, String username, GenericHandler handler) {
        if (username.equals("")) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_username_empty));
            return;
        }

        if (code.equals("")) {
            showMessage(context, context.getString(R.string.title_missing_info), context.getString(R.string.account_confirm_user_confirmation_code_empty));
            return;
        }

        AppUtils.showLoading(context);

        CognitoUser user = userPool.getUser(username);
        // Passing false for forced alias creation makes confirmation fail, rather than take over
        // an email or phone alias already used by another account.
        user.confirmSignUpInBackground(code, false, handler);
    }

    /**
     * Confirms the sign-up code and, on success, signs straight in with the given password through
     * LoginAuthHandler. The loading indicator stays up across both steps; only the confirmation
     * failure path dismisses it here.
     */
    public static void confirmSignUpWithUi(final Context context, final String code, final String username, final String password) {
        if (username.equals("")) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_username_empty));
            return;
        }

        if (code.equals("")) {
            showMessage(context, context.getString(R.string.title_missing_info), context.getString(R.string.account_confirm_user_confirmation_code_empty));
            return;
        }

        AuthenticationHandler authenticationHandler = new LoginAuthHandler(context, username, password);

        AppUtils.showLoading(context);

        CognitoUser user = userPool.getUser(username);

        GenericHandler confirmationCallback = new GenericHandler() {
            @Override
            public void onSuccess() {
                DebugLogger.info(logTag, "confirmSignUpInBackground success");

                CognitoAuthHelper.currentUser = CognitoAuthHelper.userPool.getUser(username);
                CognitoAuthHelper.currentUser.getSessionInBackground(authenticationHandler);
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.dismissLoading();
                DebugLogger.info(logTag, "confirmSignUpInBackground failed : " + exception);

                // Maps known errors to specific messages: code mismatch, unknown user and invalid
                // password. Any other failure is shown as a network error.
                if (exception instanceof CodeMismatchException) {
                    DebugLogger.debug(logTag, "UserNotFoundException" + exception);
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_confirm_user_code_mismatch));
                } else if (exception instanceof UserNotFoundException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_confirm_user_input_invalid));
                } else if(exception instanceof InvalidPasswordException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_invalid));
                }else {
                    showMessage(context, "", context.getString(R.string.network_error));
                }
            }
        };

        user.confirmSignUpInBackground(code, false, confirmationCallback);
    }

    /**
     * Asks Cognito to send a new confirmation code and shows where it went. Failures other than
     * the three types handled below only dismiss the loading indicator, with no message.
     */
    public static void resendConfirmationCode(Context context, String username) {
        if (username == null || username.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_resend_code));
            return;
        }

        AppUtils.showLoading(context);
        CognitoUser cognitoUser = userPool.getUser(username);

        VerificationHandler verificationHandler = new VerificationHandler() {

            @Override
            public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
                AppUtils.dismissLoading();

                showMessage(context, "Code Resent", "Code resent to: " + verificationCodeDeliveryMedium.getDestination());
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.dismissLoading();
                if (exception instanceof InvalidParameterException) {
                    showMessage(context, "Code Resent Error", "User already confirmed");
                } else if (exception instanceof UserNotFoundException) {
                    showMessage(context, "Code Resent Error", "Username/client id combination not found.");
                } else if (exception instanceof LimitExceededException) {
                    showMessage(context, "Code Resent Error", "Attempt limit exceeded, please try after some time.");
                }
            }
        };

        cognitoUser.resendConfirmationCodeInBackground(verificationHandler);
    }

    /**
     * Ensures a session, then requests friend requests for the sample id through
     * getFriendRequests, passing the response or error to the caller through a relay callback. Any
     * exception while preparing the call is reported through onError.
     */
    public static void fetchRecommendations(final Context context, final String sampleId, final CloudApiClient.ResponseCallback callback) {
        CognitoAuthHelper.ensureSession(context, new UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                try {
                    CloudApiClient client = CloudApiClient.getInstance(context);
                    String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                    client.setAccessToken(sIdToken);
                    CloudApiClient.ResponseCallback temCallBack = new CloudApiClient.ResponseCallback() {
                        @Override
                        public void onResponse(ApiResponse response) {
                            callback.onResponse(response);
                        }

                        @Override
                        public void onError(Exception e) {
                            callback.onError(e);
                        }
                    };
                    client.getFriendRequests(sampleId, temCallBack);
                } catch (Exception ex) {
                    DebugLogger.debug(logTag, "Exception : " + ex);
                    callback.onError(ex);
                }
            }
            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }

        });
    }

    /**
     * Does not ensure a session. It reads userSession directly, so a null session throws a
     * NullPointerException before getFriends is called for the sample id.
     */
    public static void fetchUserRecommendations(
            final Context context,
            final String sSampleId,
            final CloudApiClient.ResponseCallback callBack) {

        CloudApiClient client = CloudApiClient.getInstance(context);
        String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
        client.setAccessToken(sIdToken);
        client.getFriends(sSampleId, callBack);
    }

    /**
     * Builds a friend request with the owner as sender, the given friend as receiver and status
     * "pending". It serialises the request with Gson and posts it under the friend's user id. A
     * missing owner throws inside the try and reaches callBack.onError.
     */
    public static void sendFriendRequest(final Context context, final Friends friend, final CloudApiClient.ResponseCallback callBack) {
        CognitoAuthHelper.ensureSession(context, new UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                try {
                    CloudApiClient client = CloudApiClient.getInstance(context);
                    String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                    client.setAccessToken(sIdToken);

                    User pf = getOwnerUser();

                    DNAFriendRequest friendRequest = new DNAFriendRequest();
                    Sender sender = new Sender();
                    Receiver receiver = new Receiver();

                    sender.setName(pf.getScreenName());
                    sender.setPictureId(pf.getPictureId());
                    sender.setSampleId(pf.getSampleId());
                    sender.setUserId(pf.getUserId());

                    receiver.setName(friend.getName());
                    receiver.setPictureId(friend.getPictureId());
                    receiver.setSampleId(friend.getSampleId());
                    receiver.setUserId(friend.getUserId());

                    friendRequest.setSender(sender);
                    friendRequest.setReceiver(receiver);
                    friendRequest.setStatus("pending");

                    Gson gson = new Gson();

                    String body = gson.toJson(friendRequest);

                    DebugLogger.info(logTag, "body : " + body);
                    DebugLogger.info(logTag, "pf.getSub() : " + pf.getUserId());
                    DebugLogger.info(logTag, "sIdToken present : " + (sIdToken != null));

                    client.postFriendRequest(friend.getUserId(), body, callBack);
                } catch (Exception ex) {
                    DebugLogger.debug(logTag, "Exception : " + ex);
                    callBack.onError(ex);
                }
            }
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });

    }

    /**
     * Ensures a session, then patches the friend request identified by requestId with the new
     * status and payload. Exceptions while preparing are reported to callBack.
     */
    public static void postSampleData(final Context context, final String requestId, final String status, final String payload, final CloudApiClient.ResponseCallback callBack){
        CognitoAuthHelper.ensureSession(context, new UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                try {
                    CloudApiClient client = CloudApiClient.getInstance(context);
                    String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                    client.setAccessToken(sIdToken);
                    CloudApiClient.ResponseCallback temCallBack = callBack;
                    client.patchFriendRequest(requestId, status, payload, temCallBack);
                } catch (Exception ex) {
                    DebugLogger.debug(logTag, "Exception : " + ex);
                    callBack.onError(ex);
                }
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Sets the band-paired attribute on the pool's current user. Success and failure are both
     * ignored, so callers get no confirmation.
     */
    public static void updateBandPaired(final String bandPaired) {
        CognitoUserAttributes attributes = new CognitoUserAttributes();
        attributes.addAttribute("custom:band_paired", bandPaired);

        UpdateAttributesHandler updateAttributesHandler = new UpdateAttributesHandler() {
            @Override
            public void onSuccess(List<CognitoUserCodeDeliveryDetails> attributesVerificationList) {

            }

            @Override
            public void onFailure(Exception exception) {

            }
        };

        userPool.getCurrentUser().updateAttributesInBackground(attributes, updateAttributesHandler);
    }

    /**
     * Returns two comma-separated, zero-padded lists: G and H codes at index 0 and Y codes at
     * index 1. For example, "G1H2,G12,Y5" becomes {"G0001,H0002,G0012,G0013", "Y0005"}. The string
     * is split on Y first; a digit-only piece is a Y code, and any other piece is split further on
     * G and then H.
     */
    public static String[] compressAllergens(String allergens) {
        String[] listAfterY = allergens.replaceAll(",", "").split("Y");

        StringBuilder builder = new StringBuilder();

        StringBuilder builder2 = new StringBuilder();

        for (String y : listAfterY) {
            if (y.length() == 0) {
                continue;
            }

            if (y.matches("\\d+")) {
                builder2.append(String.format("Y%04d,", Integer.parseInt(y)));
            } else {
                String[] listAfterG = y.split("G");

                for (String g : listAfterG) {
                    if (g.length() == 0) {
                        continue;
                    }

                    String[] listAfterH = g.split("H");
                    try {
                        int i = Integer.parseInt(listAfterH[0]);
                        // Codes 12 and 13 are always written as a pair. Whichever of the two is
                        // already present, only the missing one is added, so the list never holds
                        // just one of them.
                        if (i == 12 || i == 13) {
                            if ((builder.indexOf("G0012") == -1 && builder.indexOf("G0013") == -1)) {
                                builder.append("G0012,");
                                builder.append("G0013,");
                            } else if (builder.indexOf("G0012") > -1 && builder.indexOf("G0013") == -1) {
                                builder.append("G0013,");
                            } else if (builder.indexOf("G0012") == -1 && builder.indexOf("G0013") > -1) {
                                builder.append("G0012,");
                            }
                        } else {
                            builder.append(String.format("G%04d,", i));
                        }
                    } catch (Exception e) {
                    }

                    if (listAfterH.length > 1) {
                        for (int j = 1; j < listAfterH.length; j++) {
                            builder.append(String.format("H%04d,", Integer.parseInt(listAfterH[j])));
                        }
                    }
                }
            }
        }

        String g = builder.toString();

        // Removes one leading comma if present, then the trailing comma the loop always leaves, so
        // "G0001,H0002," becomes "G0001,H0002".
        if (g.contains(",") && (g.substring(0,1)).equals(",")) {
            g = g.substring(1,g.length());
        }
        if (g.contains(",")) {
            g = g.substring(0,g.length()-1);
        }

        String y = builder2.toString();

        if (y.contains(",") && (y.substring(0,1)).equals(",")) {
            y = y.substring(1,y.length());
        }
        if (y.contains(",")) {
            y = y.substring(0,y.length()-1);
        }

        DebugLogger.info(logTag, "compressAllergens code: " + g);
        DebugLogger.info(logTag, "compressCosmeticAllergens code: " + y);

        String[] result = {g, y};
        return result;
    }

    /**
     * Produces the unpadded G/H form stored in the profile attribute. For example,
     * "G0001H0002,G0012" becomes "G1H2G12G13": commas are removed, the string is split on G,
     * leading zeros are dropped by parsing, and 12 or 13 always brings its pair.
     */
    public static String compressGAllergens(String allergens) {

        String[] listAfterY = allergens.replaceAll(",", "").split("G");

        StringBuilder builder = new StringBuilder();

        for (String g : listAfterY) {
            if (g.length() == 0) {
                continue;
            }

            String[] listAfterH = g.split("H");
            // A piece whose number before H does not parse is skipped silently. Its H parts are
            // still parsed, and a bad H part throws.
            try {
                int i = Integer.parseInt(listAfterH[0]);
                if (i == 12 || i == 13) {
                    if ((builder.indexOf("G12") == -1 && builder.indexOf("G13") == -1)) {
                        builder.append("G12");
                        builder.append("G13");
                    } else if (builder.indexOf("G12") > -1 && builder.indexOf("G13") == -1) {
                        builder.append("G13");
                    } else if (builder.indexOf("G12") == -1 && builder.indexOf("G13") > -1) {
                        builder.append("G12");
                    }
                } else {
                    builder.append("G" + i);
                }
            } catch (Exception e) {
            }

            if (listAfterH.length > 1) {
                for (int j = 1; j < listAfterH.length; j++) {
                    builder.append("H" + Integer.parseInt(listAfterH[j]));
                }
            }
        }

        String g = builder.toString();

        DebugLogger.info(logTag, "compressAllergens code: " + g);

        return  g;
    }

    /**
     * Produces the unpadded Y form. For example, "Y0005,Y0010" becomes "Y5Y10". A piece that is
     * not a whole number, such as one holding G codes, is dropped silently.
     */
    public static String compressYAllergens(String allergens) {
        String[] listAfterY = allergens.replaceAll(",", "").split("Y");

        StringBuilder builder = new StringBuilder();

        for (String y : listAfterY) {
            if (y.length() == 0) {
                continue;
            }

            try {
                builder.append("Y" + Integer.parseInt(y));
            } catch (Exception e) {
            }
        }

        String y = builder.toString();

        DebugLogger.info(logTag, "compressAllergens code: " + y);

        return  y;
    }

    /**
     * Ensures a session, then asks the API to delete the friend entry identified by id for the
     * given sample id.
     */
    public static void fetchRecommendationFor(final Context context,
                                              final String id,
                                              final String sampleId,
                                              final CloudApiClient.ResponseCallback callBack) {
        CognitoAuthHelper.ensureSession(context, new UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                try {
                    CloudApiClient client = CloudApiClient.getInstance(context);
                    String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                    client.setAccessToken(sIdToken);
                    CloudApiClient.ResponseCallback temCallBack = callBack;
                    client.deleteFriend(id, sampleId, temCallBack);
                } catch (Exception ex) {
                    DebugLogger.debug(logTag, "Exception : " + ex);
                    callBack.onError(ex);
                }
            }
            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    public static MutualFriends getMutualFriends() {
        return  CognitoAuthHelper.mutualFriends;
    }

    /**
     * Calls the blocking getSession on the pool's current user, with a SignInHandler built from
     * the sample id, ETag and callback. It therefore runs on the calling thread and must not be
     * called from the main thread.
     */
    public static void getRecommendations(Context context, String sampleId, String etag,
                                          final CloudApiClient.ResponseCallback callback) {
        String message = "getRecommendations: Context value " + context;
        CognitoAuthHelper.userPool.getCurrentUser().getSession(new SignInHandler(context, sampleId, etag, callback));
    }

    /**
     * Same as getRecommendations, but uses SignInFallbackHandler for the session outcome.
     */
    public static void requestRecommendations(Context context, String sampleId, String etag,
                                              final CloudApiClient.ResponseCallback callback) {
        CognitoAuthHelper.userPool.getCurrentUser().getSession(new SignInFallbackHandler(context, sampleId, etag, callback));
    }

    /**
     * Clears everything kept for the previous account: shopping, nudge and lifestyle logs, the
     * seven-day sitting list, users, cached pictures and app preferences. It then writes default
     * preference values and the new user id.
     */
    public static void replaceUserProfile(String username) {
        PreferenceManager pm = PreferenceManager.getInstance();
        
        pm.setLogHistoryDownload(false);

        ShoppingLogDbManager.getInstance().destroyAllLog(aBoolean -> DebugLogger.info(logTag, "new user , destroy shopping log if exist"));
        NudgeDbManager.getInstance().destroyNudgeDbLog(aBoolean -> DebugLogger.info(logTag, "new user , destroy nudge log if exist"));
        LifestyleMessagesDbManager.getInstance().destroyLifestyleHistoryDbLog(aBoolean -> DebugLogger.info(logTag, "new user , destroy lifestyle history if exist"));

        PreferencesListStore localStore = new PreferencesListStore(ObdaLixApp.getAppContext());
        ArrayList<Object> objList = localStore.getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
        objList.clear();
        localStore.putObjectList("sevenDaySittingData", objList);

        users.clear();
        clearPictureCache();

        DebugLogger.info(logTag, "Replace user profile");
        // App preferences are cleared before the defaults below are written. Reversing the order
        // would wipe the defaults and the new user id.
        pm.clearAllAppSpecificPreferenceData();
        
        pm.setETag("");
        pm.setETagLog("");
        pm.setIdentityId("");
        pm.setUserId(username);
        pm.setLogHistoryDownload(false);
        pm.setEquivalentSteps(1000);
        pm.setRecommendationsReq(false);
        pm.setNudgeSitStatus(0);
        pm.setNudgeNudgeBarPersonalGoal(0);
        pm.setNudgeNudgeBarStepCount(0);
        pm.setNudgeBarMaxBinNoAllowed(0);
        pm.setLastSyncedPenaltyPoints(0);
        pm.setChildCheck("1");
        pm.setDNABarOnOff(false);
        // The sleep and wake defaults are minute counts: 1320 is 22 hours and 360 is 6 hours.
        pm.setNudgeSitMaxPenalty(12);
        pm.setSleepTimeInMinutes(1320);
        pm.setWakeTimeInMinutes(360);
        pm.setBatteryTime(2);
        pm.setIsBandPaired(false);
        pm.setDeviceName("");
        pm.setDeviceAddress("");
        pm.setTempParticipantIndex(0);
        pm.isDbUpdateRequired(false);
        pm.setUpdateFirmwareRequired(false);
        pm.setReconnectingBand(false);
        pm.setFirstTimeConnectABand(true);
        pm.setIsLifestyleMsgDownloaded(false);
        pm.setLogHistoryDownload(false);
        pm.setIsUpdateBannerRequired(false);
        pm.setLSMessageNextToken("");
        pm.setLSMessageLocalCacheNextToken("");
    }

    /**
     * Checks the code and the new password locally, then continues the pending forgot-password
     * flow. The outcome arrives through the ForgotPasswordHandler set up in forgotPassword. That
     * flow must have reached getResetCode, or forgotPasswordContinuation is null and this throws.
     */
    public static void confirmPasswordReset(Context context, String userId, String code, String newPassword, String newConfPassword) {
        // With matches(), the pattern requires 8 to 20 characters including at least one digit.
        // "abcdefg1" passes; "abcdefgh" fails for having no digit, and a 21-character password
        // fails on length.
        Matcher matcher = Pattern.compile("((?=.*\\d).{8,20})").matcher(newPassword);

        if (code == null || code.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_confirm_user_confirmation_code_empty));
            return;
        }

        if (newPassword == null || newPassword.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_password_empty));
            return;
        }

        // A missing confirmation or any difference from the new password shows the mismatch
        // message before the strength check runs.
        if (newPassword.length() == 0 || newConfPassword == null || newConfPassword.length() == 0
                || !newPassword.equals(newConfPassword)) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_mismatch));
            return;
        }

        boolean isPasswordValid;
        isPasswordValid = (newPassword.length() >= 8) && matcher.matches();
        if (!isPasswordValid) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_invalid));
            return;
        }

        AppUtils.showLoading(context);

        forgotPasswordContinuation.setPassword(newPassword);
        forgotPasswordContinuation.setVerificationCode(code);
        forgotPasswordContinuation.continueTask();
    }

    /**
     * Starts a password reset for the user id. When Cognito asks for the code, the continuation is
     * stored and the account layout is swapped for the code and new-password fields. Final success
     * shows an alert whose Ok opens the sign-in screen and finishes this Activity.
     */
    public static void forgotPassword(final Context context, String userId, final LinearLayout hideAccountLayout, final LinearLayout showNewPasswordLayout, final LinearLayout showVerificationCodeLayout) {
        if (userId == null || userId.length() == 0) {
            showMessage(context, context.getString(R.string.title_missing_info), context.getString(R.string.account_forgot_pwd_input_empty));
            return;
        }

        AppUtils.showLoading(context);

        CognitoUser cognitoUser = userPool.getUser(userId);
        ForgotPasswordHandler handler = new ForgotPasswordHandler() {

            @Override
            public void onSuccess() {
                AppUtils.dismissLoading();
                DebugLogger.info(logTag, "forgotPw success");
                DebugLogger.info(logTag, "cfmForgotPw success");
                showAlert(context, "Password Reset Complete", "Password Reset was completed successfully.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent(context, SignInActivity.class);
                        intent.putExtra("CALLER", "DNAUSerManager");
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                });
            }

            @Override
            public void getResetCode(ForgotPasswordContinuation continuation) {
                AppUtils.dismissLoading();
                // Stored for confirmPasswordReset, which supplies the code and password and
                // continues this same flow. Its outcome comes back to onSuccess or onFailure here.
                forgotPasswordContinuation = continuation;
                hideAccountLayout.setVisibility(View.GONE);
                showNewPasswordLayout.setVisibility(View.VISIBLE);
                showVerificationCodeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Exception exception) {
                AppUtils.dismissLoading();
                DebugLogger.info(logTag, "forgotPwInBackground failed : " + exception);

                // A UserLambdaValidationException is handled separately, with no message shown;
                // every other unmatched failure is reported as a network error.
                if (exception instanceof UserNotFoundException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_forgot_pwd_user_not_found));
                } else if (exception instanceof UserLambdaValidationException) {

                } else if (exception instanceof CodeMismatchException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_confirm_user_code_mismatch));
                } else if(exception instanceof InvalidPasswordException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_mismatch));
                }else {
                    showMessage(context, "", context.getString(R.string.network_error));
                }
            }
        };

        cognitoUser.forgotPasswordInBackground(handler);
    }

    /**
     * Changes the password of the named pool user in the background. The loading indicator is
     * shown here but only the caller's handler sees the result. An empty name shows a warning and
     * makes no call.
     */
    public static void changePassword(final Context context, final String email, String oldPassword, String newPassword, final GenericHandler callback) {
        if (email != null && email.length() != 0) {

            AppUtils.showLoading(context);
            CognitoUser cognitoUser = userPool.getUser(email);
            cognitoUser.changePasswordInBackground(oldPassword, newPassword, callback);
            return;
        }

        showMessage(context, "WARNING!", "Please enter your username.");
    }

    /**
     * Does nothing when the pool was never built. It resets the device token, clears app caches,
     * signs out the identity manager and then signs the user out globally. Any exception,
     * including a null identityManager, is only logged and skips the remaining steps.
     */
    public static void logoutUser(final String userId, final GenericHandler logoutCallback) {
        if (userPool != null) {
            try {
                SocialRepository.resetDeviceToken();
                ObdaLixApp.clearCaches();
                identityManager.signOut();

                currentUser = userPool.getUser(userId);

                currentUser.globalSignOutInBackground(logoutCallback);
            } catch (NullPointerException ex) {
                DebugLogger.debug(logTag, "logout NullPointerException : " + ex);
            } catch (Exception ex) {
                DebugLogger.debug(logTag, "logout Exception : " + ex);
            }
        }
    }

    /**
     * Validates in a fixed order: username, username format, password, confirmation, email, access
     * code, then strength. Only the first failing check's message is shown. It then registers the
     * user with initials, nickname, access code, optional test id and email attributes.
     */
    public static void signUp(final Context context, final String email, final String username, final String password, final String confirmedPassword, final String accessCode, final String testId) {
        Pattern pattern = Pattern.compile("((?=.*\\d).{8,20})");
        Matcher matcher = pattern.matcher(password);

        if (username == null || username.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_username_empty));
            return;
        }

        // Allows only ASCII letters, digits, dots and underscores, with at least two characters;
        // "jo" passes and "j" or "jo-smith" fail.
        if (!username.matches("^[A-Z0-9a-z._]{2,}")) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_username_invalid));
            return;
        }

        if (password == null || password.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_password_empty));
            return;
        }

        if (confirmedPassword == null
                || !password.equals(confirmedPassword)) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_mismatch));
            return;
        }


        if (email == null || email.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_email_empty));
            return;
        }


        if (accessCode == null || accessCode.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_accesscode_invalid));
            return;
        }

        boolean isPasswordValid;
        isPasswordValid = (password.length() >= 8) && matcher.matches();
        if (!isPasswordValid) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_invalid));
            return;
        }

        AppUtils.showLoading(context);

        String initials;

        // The format check already guarantees at least two characters, so initials are the first
        // two characters, for example "jo.smith" gives "jo".
        if (username.length() >= 2) {
            initials = username.substring(0, 2);
        } else {
            initials = username.substring(0, 1);
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();

        if (initials.length() > 0) {
            userAttributes.addAttribute("custom:initials", initials);
        }

        if (username.length() > 0) {
            userAttributes.addAttribute("nickname", username);
        }

        if (accessCode.length() > 0) {
            userAttributes.addAttribute("custom:access_code", accessCode);
        }

        if (testId.length() > 0) {
            userAttributes.addAttribute("custom:test_id", testId);
        }

        if (email.length() > 0) {
            userAttributes.addAttribute("email", email);
        }

        SignUpHandler signUpHandler = new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser cognitoUser, SignUpResult signUpResult) {
                DebugLogger.info(logTag, "SignUp Success signUpConfirmationState : " + signUpResult.getUserConfirmed());
                AppUtils.dismissLoading();

                currentUser = cognitoUser;

                PreferenceManager pm = PreferenceManager.getInstance(context);
                pm.setUserId(username);
                pm.setPassword(password);
                pm.setQuestionair(true);

                // A user confirmed at sign-up goes straight to the profile screen. Otherwise the
                // confirmation screen opens with the address or number the code was sent to.
                if (signUpResult.getUserConfirmed()) {
                    context.startActivity(new Intent(context, ProfileActivity.class));
                } else {
                    Intent intent = new Intent(context, SignUpCfmActivity.class);
                    intent.putExtra("sendTo", signUpResult.getCodeDeliveryDetails().getDestination());
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                DebugLogger.debug(logTag, "Exception on signup : " + exception);

                AppUtils.dismissLoading();

                if (exception instanceof UsernameExistsException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_username_exists));
                } else if (exception instanceof UserLambdaValidationException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_waitrose_invalid));
                } else {
                    showMessage(context, "", context.getString(R.string.network_error));
                }
            }
        };

        userPool.signUpInBackground(username, password, userAttributes, null, signUpHandler);
    }

    /**
     * Same validation and registration path as signUp, but it stores a registration code attribute
     * instead of access code and test id. It also saves the code in preferences and passes the
     * username to the confirmation screen.
     */
    public static void signUpWithRegistrationCode(final Context context, final String email, final String username, final String password, final String confirmedPassword, final String registrationCode) {
        Pattern pattern = Pattern.compile("((?=.*\\d).{8,20})");
        pattern.matcher(password);

        if (username == null || username.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_username_empty));
            return;
        }

        if (!username.matches("^[A-Z0-9a-z._]{2,}")) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_username_invalid));
            return;
        }

        if (password == null || password.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_password_empty));
            return;
        }

        if (confirmedPassword == null
                || !password.equals(confirmedPassword)) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_password_mismatch));
            return;
        }


        if (email == null || email.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_email_empty));
            return;
        }


        if (registrationCode == null || registrationCode.length() == 0) {
            showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_participantid_invalid));
            return;
        }

        AppUtils.showLoading(context);

        String initials;

        if (username.length() >= 2) {
            initials = username.substring(0, 2);
        } else {
            initials = username.substring(0, 1);
        }

        CognitoUserAttributes userAttributes = new CognitoUserAttributes();

        if (initials.length() > 0) {
            userAttributes.addAttribute("custom:initials", initials);
        }

        if (username.length() > 0) {
            userAttributes.addAttribute("nickname", username);
        }

        if (registrationCode.length() > 0) {
            userAttributes.addAttribute("custom:registration_code", registrationCode);
        }

        if (email.length() > 0) {
            userAttributes.addAttribute("email", email);
        }

        SignUpHandler signUpHandler = new SignUpHandler() {
            @Override
            public void onSuccess(CognitoUser cognitoUser, SignUpResult signUpResult) {
                DebugLogger.info(logTag, "SignUp Success signUpConfirmationState : " + signUpResult.getUserConfirmed());
                AppUtils.dismissLoading();

                currentUser = cognitoUser;

                PreferenceManager pm = PreferenceManager.getInstance(context);
                pm.setUserId(username);
                pm.setPassword(password);
                pm.setQuestionair(true);
                pm.setRegistrationCode(registrationCode);

                if (signUpResult.getUserConfirmed()) {
                    context.startActivity(new Intent(context, ProfileActivity.class));
                } else {
                    Intent intent = new Intent(context, SignUpCfmActivity.class);
                    intent.putExtra("sendTo", signUpResult.getCodeDeliveryDetails().getDestination());
                    intent.putExtra("userName",username);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                DebugLogger.debug(logTag, "Exception on signup : " + exception);

                AppUtils.dismissLoading();

                if (exception instanceof UsernameExistsException) {
                    showMessage(context, context.getString(R.string.title_error), context.getString(R.string.account_signup_username_exists));
                } else if (exception instanceof AmazonServiceException) {
                    String errMessage = ((AmazonServiceException) exception).getErrorMessage();
                    // When a service message wraps text in <m>…</m>, only the inner text is shown.
                    // For example, "PreSignUp failed with error <m>Code already used</m>." shows
                    // "Code already used".
                    if (errMessage.contains("<m>")) {
                        errMessage = errMessage.substring(errMessage.indexOf("<m>") + 3);
                        errMessage = errMessage.substring(0, errMessage.indexOf("</m>"));
                    }
                    showMessage(context, context.getString(R.string.title_error), errMessage);
                } else {
                    showMessage(context, "", context.getString(R.string.network_error));
                }
            }
        };

        userPool.signUpInBackground(username, password, userAttributes, null, signUpHandler);
    }

    /**
     * Ensures a session and fetches the owner's friends, then rebuilds users as the owner followed
     * by one selected entry per friend. It starts a recommendation download for each friend and
     * syncs the new list to DNAServerManager. The loading indicator shown here is not dismissed in
     * this method.
     */
    public static void fetchMutualFriends(final Context context, final CloudApiClient.ResponseCallback callback) {
        AppUtils.showLoading(context);
        CognitoAuthHelper.ensureSession(context, new UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                CloudApiClient client = CloudApiClient.getInstance(context);
                String sIdToken = CognitoAuthHelper.userSession.getIdToken().getJWTToken();
                client.setAccessToken(sIdToken);
                client.getFriends(getOwnerUser().getUserId(), new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Only status codes 101 to 399 are parsed. Anything else, and any parse
                        // failure, reaches the callback as onError with an empty Exception.
                        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
                            InputStream istr = null;
                            boolean parsed = false;
                            try {
                                istr = response.getRawContent();
                                JsonReader reader = new JsonReader(new InputStreamReader(istr, "UTF-8"));
                                CognitoAuthHelper.mutualFriends = new GsonBuilder().create().fromJson(reader, MutualFriends.class);
                                List<User> originUserList = new ArrayList<>();
                                List<String> sampleList = new ArrayList<>();
                                List<String> eTagList = new ArrayList<>();

                                originUserList.add(getOwnerUser());

                                for (MutualFriends.FriendResult friend : mutualFriends.getResults()) {
                                    User user = new User();
                                    user.setSelected(true);
                                    // Friend names use "screen name;;initials". For example, "Ann
                                    // Lee;;AL" gives screen name "Ann Lee" and initials "AL".
                                    // Without the separator, initials come from the first letters
                                    // of the first two words ("Ann Lee" gives "AL"), otherwise the
                                    // first two characters ("Bob" gives "Bo").
                                    String[] parts = friend.name.split(";;");
                                    user.setPictureId(friend.pictureId);
                                    user.setUserId(friend.userId);
                                    user.setSampleId(friend.sampleId);
                                    user.setRequestId(friend.requestId);
                                    if (parts != null && parts.length > 0) {
                                        user.screenName = parts[0];
                                        String[] strInitials = parts[0].trim().split("\\s+");
                                        if (strInitials != null && strInitials.length >= 2) {
                                            user.initials = String.format("%s%s", strInitials[0].substring(0, 1), strInitials[1].substring(0, 1));
                                        } else {
                                            if (parts[0].length() > 1) {
                                                user.initials = String.format("%s", parts[0].substring(0, 2));
                                            } else {
                                                user.initials = parts[0];
                                            }
                                        }
                                    }

                                    if (parts.length > 1) {
                                        user.initials = parts[1];
                                    }

                                    originUserList.add(user);
                                    sampleList.add(friend.sampleId);
                                    eTagList.add(PreferenceManager.getInstance().getETagWithKay(friend.sampleId));

                                    String sampleId = friend.sampleId;
                                    // Each friend's recommendation download runs on its own and
                                    // may finish after users has been replaced and the callback
                                    // has fired. Its errors are ignored.
                                    getRecommendations(context, sampleId, PreferenceManager.getInstance().getETagWithKay(sampleId), new CloudApiClient.ResponseCallback() {
                                        @Override
                                        public void onResponse(ApiResponse response) {
                                            File file = new File(context.getFilesDir(), DNAServerManager.getRecommendationFileName(sampleId));
                                            if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
                                                if (response.getHeaders().containsKey("Content-Type")) {
                                                    String mimeType = response.getHeaders().get("Content-Type");

                                                    // Only gzip bodies are used. A response with no
                                                    // Content-Type header, or any other type, is dropped
                                                    // without touching the stored file or ETag.
                                                    if (!mimeType.equals("application/x-gzip")) {
                                                        return;
                                                    }
                                                } else {
                                                    return;
                                                }

                                                // A 304 reuses the file already on disk and parses
                                                // it again with the owner's sample id. A 304 that
                                                // lacks the gzip Content-Type header is dropped by
                                                // the check above.
                                                if (response.getStatusCode() == 304) {
                                                    DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, sampleId, getOwnerUser().getSampleId());
                                                } else {
                                                    // Reading the body and writing the file happen on a
                                                    // new thread, so the response callback is not held
                                                    // up by disk work.
                                                    new Thread(() -> {
                                                        try {
                                                            InputStream istr1 = response.getRawContent();
                                                            byte[] dataBuf = IOUtils.toByteArray(istr1);
                                                            boolean saved = DNAServerManager.save(file.getPath(),
                                                                    dataBuf,
                                                                    (int) dataBuf.length,
                                                                    false,
                                                                    true);

                                                            if (saved) {
                                                                boolean bParsed = DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, sampleId, getOwnerUser().getSampleId());
                                                                if (!bParsed) {
                                                                    DebugLogger.debug(logTag, "Error parsing recommendation");
                                                                } else {
                                                                    DebugLogger.verbose(logTag, "Success parsing recommendation");

                                                                    // The new ETag is saved only after the file parses.
                                                                    // A failed parse keeps the old tag, so the next
                                                                    // request does not get a 304 for a bad file.
                                                                    String eTag = response.getHeaders().containsKey("ETag") ? response.getHeaders().get("ETag") : "";

                                                                    PreferenceManager.getInstance().setETagWithKay(sampleId, eTag);
                                                                }
                                                            } else {
                                                                DebugLogger.debug(logTag, "Error saving recommendation");
                                                            }

                                                            if (istr1 != null) {
                                                                try {
                                                                    istr1.close();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception ex) {
                                                            DebugLogger.debug(logTag, "Error parsing recommendation");
                                                        }
                                                    }).start();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });
                                }

                                // The existing list object is cleared and refilled instead of
                                // being replaced, so code holding a reference to users sees the
                                // new entries.
                                CognitoAuthHelper.users.clear();
                                CognitoAuthHelper.users.addAll(originUserList);

                                DNAServerManager.syncUserList(originUserList);
                                parsed = true;
                            } catch (Exception ex) {
                                DebugLogger.info(logTag, "mutualFriends ex: " + ex.getMessage());
                            } finally {
                                if (istr != null) {
                                    try {
                                        istr.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs after the stream is closed, whether parsing succeeded or
                                // threw, so the caller always gets exactly one onResponse or
                                // onError for a success-range response.
                                if (callback != null) {
                                    if (parsed) {
                                        callback.onResponse(response);
                                    } else {
                                        callback.onError(new Exception());
                                    }
                                }
                            }
                        } else {
                            if (callback != null)
                                callback.onError(new Exception());
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        // Any transport error is reported as a NetworkException, whatever the
                        // original cause.
                        if (callback != null)
                            callback.onError(new NetworkException("Network Exception"));
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Returns the first user flagged as owner, or null for an empty list or no owner. Many callers
     * dereference the result without checking.
     */
    public static User getOwnerUser() {
        User user = CollectionUtils.find(users, new Predicate<User>() {
            @Override
            public boolean evaluate(User pf) {
                return pf.isOwner();
            }
        });

        return user;
    }

    /**
     * Returns true only when every user's cached recommendation file exists and parses. Only then
     * is recommendationParsed set. An empty list also counts as all parsed, and the first failure
     * returns false at once.
     */
    private static boolean areRecommendationsParsed(final Context context) {
        // Iterates over a copy, so other threads changing users during the slow file parses do not
        // disturb the loop.
        ArrayList<User> userList = new ArrayList<>(users);
        for (User user : userList) {
            File file = new File(context.getFilesDir(), DNAServerManager.getRecommendationFileName(user.getSampleId()));
            if (!file.exists() || !DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, user.getSampleId(), getOwnerUser().getSampleId())) {
                return false;
            }
        }

        DNAServerManager.recommendationParsed.set(true);
        return true;
    }

    /**
     * Calls the blocking getSession on the calling thread, then fetches the report list for
     * sampleId with the global stored ETag, not the per-sample one. When a password, MFA code or
     * challenge is required, these handlers only log and the callback is never called.
     */
    public static void getSampleReport(final Context context, String sampleId, final SampleCallback callback) {
        CognitoAuthHelper.userPool.getCurrentUser().getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                String sIdToken = userSession.getIdToken().getJWTToken();
                CloudApiClient client = CloudApiClient.getInstance(context);
                client.setAccessToken(sIdToken);

                PreferenceManager pm = PreferenceManager.getInstance(context);
                DebugLogger.info(logTag, " ============================== ");
                DebugLogger.info(logTag, " getSample sampleId : " +sampleId);
                DebugLogger.info(logTag, " getSample getETag : " +pm.getETag());
                client.getReport(sampleId, pm.getETag(), new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
                            InputStream istr = null;
                            try {
                                istr = response.getRawContent();

                                JsonReader reader = new JsonReader(new InputStreamReader(istr, "UTF-8"));
                                ArrayList<Sample> sampleList = new ArrayList<>();
                                // Reads the JSON array one element at a time, turning each into a
                                // Sample, and passes the whole list only after the closing bracket
                                // is read.
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    Sample sample = new GsonBuilder().create().fromJson(reader, Sample.class);
                                    sampleList.add(sample);
                                }
                                reader.endArray();
                                callback.onSampleList(sampleList);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onError(e);
                            } finally {
                                if (istr != null) {
                                    try {
                                        istr.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            DebugLogger.info(logTag, "response.getStatusCode() : " +response.getStatusCode());
                            DebugLogger.info(logTag, "response.getRawContent() : " + null);
                            callback.onError(new Exception("not success response code"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                DebugLogger.info(CognitoAuthHelper.logTag, authenticationContinuation.toString());

            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, multiFactorAuthenticationContinuation.toString());

            }

            @Override
            public void onFailure(Exception e) {
                DebugLogger.info(CognitoAuthHelper.logTag, e.toString());
                callback.onError(e);
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, challengeContinuation.toString());

            }
        });
    }

    /**
     * The same report fetch as getSampleReport, wrapped in a new thread so the blocking getSession
     * does not run on the caller's thread. Callbacks come from that thread or the client's
     * callback thread.
     */
    public static void getSampleInBackground(final Context context, String sampleId, final SampleCallback callback) {
        Thread thread = new Thread(() -> CognitoAuthHelper.userPool.getCurrentUser().getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                String sIdToken = userSession.getIdToken().getJWTToken();
                CloudApiClient client = CloudApiClient.getInstance(context);
                client.setAccessToken(sIdToken);

                PreferenceManager pm = PreferenceManager.getInstance(context);
                DebugLogger.info(logTag, " ============================== ");
                DebugLogger.info(logTag, " getSample sampleId : " +sampleId);
                DebugLogger.info(logTag, " getSample getETag : " +pm.getETag());
                client.getReport(sampleId, pm.getETag(), new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
                            InputStream istr = null;
                            try {
                                istr = response.getRawContent();

                                JsonReader reader = new JsonReader(new InputStreamReader(istr, "UTF-8"));
                                ArrayList<Sample> sampleList = new ArrayList<>();
                                reader.beginArray();
                                while (reader.hasNext()) {
                                    Sample sample = new GsonBuilder().create().fromJson(reader, Sample.class);
                                    sampleList.add(sample);
                                }
                                reader.endArray();
                                callback.onSampleList(sampleList);
                            } catch (IOException e) {
                                e.printStackTrace();
                                callback.onError(e);
                            } finally {
                                if (istr != null) {
                                    try {
                                        istr.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            DebugLogger.info(logTag, "response.getStatusCode() : " +response.getStatusCode());
                            DebugLogger.info(logTag, "response.getRawContent() : " + null);
                            callback.onError(new Exception("not success response code"));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                DebugLogger.info(CognitoAuthHelper.logTag, authenticationContinuation.toString());

            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, multiFactorAuthenticationContinuation.toString());

            }

            @Override
            public void onFailure(Exception e) {
                DebugLogger.info(CognitoAuthHelper.logTag, e.toString());
                callback.onError(e);
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, challengeContinuation.toString());

            }
        }));
        thread.start();
    }

    /**
     * Matches on sample id under userListLock. A new sample id is appended, while an existing
     * entry gets only allergens, screen name and initials updated and keeps all its report scores.
     */
    public static void addOrUpdateUser(User user) {
        synchronized (userListLock) {
            User findUser = CollectionUtils.find(users, new Predicate<User>() {
                @Override
                public boolean evaluate(User user1) {
                    return user1.getSampleId().equals(user.getSampleId());
                }
            });
            if (findUser == null) {
                users.add(user);
            } else {
                findUser.setAllergens(user.getAllergens());
                findUser.setScreenName(user.getScreenName());
                findUser.setInitials(user.getInitials());
            }
        }
    }

    /**
     * Fetches the owner's reports in the background, copies the scores into the owner entry and
     * updates the two report flags. Unlike syncUserData, it does not save users as JSON, and
     * errors are ignored. Each getOwnerUser call searches the list again.
     */
    public static void refreshReportFlags(final Context context) {
        CognitoAuthHelper.getSampleInBackground(context, getOwnerUser().sampleId, new SampleCallback() {
            @Override
            public void onSampleList(ArrayList<Sample> sample) {
                for (Sample s : sample) {
                    if (s.getReportType() == null || s.getReportType().equals("1")) {
                        getOwnerUser().setObesity(s.getObesity());
                        getOwnerUser().setCaffeineMetabolism(s.getCaffeineMetabolism());
                        getOwnerUser().setCalorieSensitivity(s.getCalorieSensitivity());
                        getOwnerUser().setCarbohydrateSensitivity(s.getCarbohydrateSensitivity());
                        getOwnerUser().setFatSensitivity(s.getFatSensitivity());
                        getOwnerUser().setSaltSensitivity(s.getSaltSensitivity());
                        getOwnerUser().setSaturatedFatSensitivity(s.getSaturatedFatSensitivity());
                        getOwnerUser().setSugarSensitivity(s.getSugarSensitivity());
                        getOwnerUser().setBandMatch(s.getBandMatch());
                        getOwnerUser().setNutritionReport(true);
                    } else if (s.getReportType().equals("2")) {
                        getOwnerUser().setFineLines(s.getFineLines());
                        getOwnerUser().setDeepWrinkles(s.getDeepWrinkles());
                        getOwnerUser().setCollagenDegradation(s.getCollagenDegradation());
                        getOwnerUser().setOxidativeStress(s.getOxidativeStress());
                        getOwnerUser().setPhotoageing(s.getPhotoageing());
                        getOwnerUser().setSkinIrritation(s.getSkinIrritation());
                        getOwnerUser().setLossOfHydration(s.getLossOfHydration());
                        getOwnerUser().setEyelidSagging(s.getEyelidSagging());
                        getOwnerUser().setCrowFeet(s.getCrowFeet());
                        getOwnerUser().setStretchMarks(s.getStretchMarks());
                        getOwnerUser().setCosmeticBandMatch(s.getBandMatch());
                        getOwnerUser().setSkincareReport(true);
                    }
                }

                PreferenceManager pm = PreferenceManager.getInstance();
                if (getOwnerUser().isNutritionReport()) {
                    pm.setShowNutritionReport(true);
                } else {
                    pm.setShowNutritionReport(false);
                }
                if (getOwnerUser().isSkincareReport()) {
                    pm.setShowCosmeticReport(true);
                } else {
                    pm.setShowCosmeticReport(false);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Keyed by picture id. Putting a bitmap under an existing id replaces the earlier one.
     */
    public static void cachePicture(String pictureId, Bitmap bitmap) {
        CognitoAuthHelper.pictureCache.put(pictureId, bitmap);
    }

    /**
     * Returns null both when the id is absent and when it maps to null.
     */
    public static Bitmap getCachedPicture(String pictureId) {
        if (CognitoAuthHelper.pictureCache.get(pictureId) != null) {
            return CognitoAuthHelper.pictureCache.get(pictureId);
        }
        return null;
    }

    public static void removeCachedPicture(String pictureId) {
        if (pictureCache.get(pictureId) != null) {
            pictureCache.remove(pictureId);
        }
    }

    public static void clearPictureCache() {
        CognitoAuthHelper.pictureCache.clear();
    }

    /**
     * Matching is exact and case-sensitive, so "male" or "MALE" gives 0.
     */
    private static int genderCode(String gender) {
        switch (gender) {
            case "Male":
                return 1;
            case "Female":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Called from FileProviderTask on a worker thread. The log export inside does file I/O.
     */
    public static void initFileProvider(Context context) {
        String authority = context.getApplicationContext().getPackageName() + ".FileProvider";
        LogExporter.extractLogToFile(context);
    }

    /**
     * First fetches the recommendations version for a sample and saves the response as the version
     * file. It stores the expected version from that file, then downloads the recommendation file
     * itself. A 304 reuses the file on disk; otherwise the gzip body is saved and parsed, and the
     * ETag is stored. The callback gets onDetails(null) on success and onError, often with null,
     * on failure.
     */
    static void downloadRecommendations(final Context context,
                                        final String sampleId,
                                        final CognitoUserDetails details,
                                        final UserDetailsCallback callback) {
        final PreferenceManager pm = PreferenceManager.getInstance();
        fetchAuthorizedData(context, sampleId, pm.getETagWithKay(sampleId), new CloudApiClient.ResponseCallback() {
            @Override
            public void onResponse(final ApiResponse response) {
                final File file = new File(context.getFilesDir(), DNAServerManager.getRecommendationVersionKey(sampleId));

                // Reading the body and writing files happen on the AsyncTask pool, not on the
                // response callback thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream istr = null;

                        try {
                            istr = response.getRawContent();
                            byte[] dataBuf = IOUtils.toByteArray(istr);
                            boolean saved = DNAServerManager.save(file.getPath(),
                                    dataBuf,
                                    (int) dataBuf.length,
                                    false, false);

                            if (saved) {
                                // The version number comes from the file just written, not from
                                // the in-memory buffer, so what is stored always matches the file
                                // on disk.
                                VersionNumbers vsNo = new Gson().fromJson(new JsonReader(new FileReader(file)), VersionNumbers.class);
                                pm.setExpectedRecommendVersionNo(vsNo.version, sampleId);
                                getRecommendations(context, sampleId, pm.getETagWithKay(sampleId), new CloudApiClient.ResponseCallback() {
                                    @Override
                                    public void onResponse(ApiResponse response) {
                                        DebugLogger.info(logTag, "get recommendationn : " +response);
                                        File file = new File(context.getFilesDir(), DNAServerManager.getRecommendationFileName(sampleId));
                                        if (response.getStatusCode() < 400 && response.getStatusCode() > 100) {
                                            // A non-gzip Content-Type reports onError(null). A
                                            // response with no Content-Type header returns with no
                                            // callback at all.
                                            if (response.getHeaders().containsKey("Content-Type")) {
                                                String mimeType = response.getHeaders().get("Content-Type");
                                                DebugLogger.verbose(logTag, "mimeType" + " : " + mimeType);

                                                if (!mimeType.equals("application/x-gzip")) {
                                                    callback.onError(null);
                                                    return;
                                                }
                                            } else {
                                                return;
                                            }

                                            // Reuses the file only when it exists and the server
                                            // answered 304. A 304 with no file falls through to
                                            // the save branch.
                                            if (file.exists() && response.getStatusCode() == 304) {
                                                boolean bParsed = DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, sampleId, getOwnerUser().getSampleId());

                                                if (!bParsed) {
                                                    DebugLogger.debug(logTag, "Error parsing recommendation");
                                                    callback.onError(null);
                                                } else {
                                                    DebugLogger.verbose(logTag, "Success parsing recommendation");
                                                    callback.onDetails(null);
                                                }
                                            } else {
                                                // A one-element array lets the inner Runnable assign
                                                // the stream and the finally block close it.
                                                final InputStream[] istr = {null};

                                                AsyncTask.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            istr[0] = response.getRawContent();
                                                            byte[] dataBuf = IOUtils.toByteArray(istr[0]);
                                                            boolean saved = DNAServerManager.save(file.getPath(),
                                                                    dataBuf,
                                                                    (int) dataBuf.length,
                                                                    false,
                                                                    true);

                                                            if (saved) {
                                                                boolean bParsed = DNAServerManager.parseJson(file.getPath(), DNAServerManager.DataFileType.kUserScore.getValue(), true, true, sampleId, getOwnerUser().getSampleId());

                                                                if (!bParsed) {
                                                                    DebugLogger.debug(logTag, "Error parsing recommendation");
                                                                    callback.onError(null);
                                                                } else {
                                                                    DebugLogger.verbose(logTag, "Success parsing recommendation");

                                                                    // A missing ETag header is stored as an empty
                                                                    // string, which clears the previous tag for this
                                                                    // sample.
                                                                    String eTag = response.getHeaders().containsKey("ETag") ? response.getHeaders().get("ETag") : "";

                                                                    pm.setETagWithKay(sampleId, eTag);

                                                                    callback.onDetails(null);
                                                                }
                                                            } else {
                                                                DebugLogger.debug(logTag, "Error saving recommendation");
                                                                callback.onError(null);
                                                            }
                                                        } catch (Exception ex) {
                                                            DebugLogger.debug(logTag, "Error parsing recommendation");
                                                            callback.onError(null);
                                                        } finally {
                                                            if (istr[0] != null) {
                                                                try {
                                                                    istr[0].close();
                                                                } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            callback.onError(null);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        e.printStackTrace();
                                        callback.onError(e);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Calls the blocking getSession on the calling thread, then requests the combined
     * recommendations version for sampleId with eTag and relays the response or error. When a
     * password, MFA code or challenge is required, these handlers only log and the callback is
     * never called.
     */
    public static void fetchAuthorizedData(final Context context, String sampleId, String eTag, final CloudApiClient.ResponseCallback callback) {
        CognitoAuthHelper.userPool.getCurrentUser().getSession(new AuthenticationHandler() {
            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                String sIdToken = userSession.getIdToken().getJWTToken();
                CloudApiClient client = CloudApiClient.getInstance(context);
                client.setAccessToken(sIdToken);
                client.getCombinedRecommendationsVersion(sampleId, eTag, new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                DebugLogger.info(CognitoAuthHelper.logTag, authenticationContinuation.toString());

            }
            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, multiFactorAuthenticationContinuation.toString());

            }

            @Override
            public void onFailure(Exception e) {
                DebugLogger.info(CognitoAuthHelper.logTag, e.toString());
                callback.onError(e);
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
                DebugLogger.info(CognitoAuthHelper.logTag, challengeContinuation.toString());

            }
        }
        );
    }

    /**
     * Throws when there is no owner. Returns null when the owner's picture has not been cached.
     */
    public static Bitmap getOwnerPicture() {
        return getCachedPicture(getOwnerUser().getPictureId());
    }

    /**
     * Shows a dialog with a single Ok button that only closes it. Back and outside taps do not
     * dismiss it.
     */
    public static void showMessage(final Context context, String title, String message) {
        CognitoAuthHelper.showMessageDialog(context, title, message, false);
    }

    public static void showAlert(final Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        CognitoAuthHelper.showAlertDialog(context, title, message, false, onClickListener);
    }

    /**
     * Posts to the main looper, so SDK callbacks and worker threads can call it. okEnabled feeds
     * setCancelable; false means only Ok closes the dialog. Any failure to show it, such as a
     * finished Activity or a non-Activity context, is swallowed.
     */
    public static void showMessageDialog(final Context context, final String title, final String bodyText, final boolean okEnabled) {
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);

                builder.setMessage(bodyText)
                        .setCancelable(okEnabled)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (Exception e) {
            }
        });
    }

    /**
     * The same posting and cancelable rules as showMessageDialog, but Ok runs the caller's
     * listener. The listener is then responsible for closing the dialog and for any navigation.
     */
    public static void showAlertDialog(final Context context,
                                       final String title,
                                       final String bodyText,
                                       final boolean okEnabled,
                                       final DialogInterface.OnClickListener onClickListener) {

        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);

                builder.setMessage(bodyText)
                        .setCancelable(okEnabled)
                        .setPositiveButton("Ok", onClickListener)
                ;

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } catch (Exception e) {
                // show failed to AlertDialog Error
            }
        });
    }
}

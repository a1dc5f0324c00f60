/*
 * Static helpers shared across screens. One loading dialog at a time is kept in loadingDialog:
 * showing a message replaces it, and every dismiss alias ends in dismissLoading. Both of these,
 * and every alert built by showAlert, switch to the main thread through CloudApiClient. The public
 * static friend, blocked-user and pending-message fields are app-wide state, which logout resets
 * together with the session and the band and server timers. The rest are stateless conversions for
 * sizes, colours, strings, ISO 8601 timestamps and zip files.
 */
package com.obdalix.android.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserDetails;
import com.amazonaws.util.DateUtils;
import com.amazonaws.util.IOUtils;
import com.google.gson.Gson;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.lifestyle.bandmatch.LifeStyleMessagesAdapter;
import com.obdalix.android.features.login.StartActivity;
import com.obdalix.android.shared.ui.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** App-wide helpers: the shared loading dialog, alerts, network state, sign-out, formatting and file utilities. */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    public static String apiSecret;
    public static String signingSecret;
    /**
     * Shared friend cache searched by NudgeMatchActivity; logout swaps in a new empty list rather
     * than clearing this one, so anyone holding the old list keeps its contents.
     */
    public static ArrayList<GetFriendsQuery.Friend> friendsList = new ArrayList<>();
    public static List<GetUserProfileQuery.Blocked_user> blockedUsers = new ArrayList<>();
    public static String pendingMessage = "";

    /**
     * Only one dialog is tracked; a new show dismisses the previous one before replacing it, so no
     * dialog is left open without a reference.
     */
    private static LoadingDialog loadingDialog;

    public static void showLoading(Context context) {
        showMessageDialog(context, "Loading...", null);
    }

    public static void showProgress(Context context) {
        showLoading(context);
    }

    public static void showProgressDialog(Context context, String message) {
        showMessageDialog(context, message, null);
    }

    /**
     * Runs on the main thread, where any current dialog is dismissed before the new one is created
     * and recorded; the loading variants pass a null buttonText.
     */
    public static void showMessageDialog(Context context, String message, String buttonText) {
        CloudApiClient.runOnMainThread(() -> {
            dismissLoading();
            loadingDialog = LoadingDialog.create(context, message, buttonText, null);
        });
    }

    public static void dismissLoading() {
        CloudApiClient.runOnMainThread(() -> {
            if (loadingDialog != null) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    DebugLogger.debug(TAG, "dismissLoading : " + e);
                }
                loadingDialog = null;
            }
        });
    }

    public static void hideProgress() {
        dismissLoading();
    }

    public static void dismissProgress() {
        dismissLoading();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showNoInternetDialog(Context context) {
        showAlert(context, context.getString(R.string.no_internet_connection),
                "Please check your internet connection and try again.", "OK", null, null, null, true);
    }

    public static void showSimpleDialog(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        showAlert(context, title, message, button, listener, null, null, true);
    }

    public static void showTwoButtonDialog(Context context, String title, String message, String positiveButton, String negativeButton,
                                           DialogInterface.OnClickListener onPositiveClick, DialogInterface.OnClickListener onNegativeClick) {
        showAlert(context, title, message, positiveButton, onPositiveClick, negativeButton, onNegativeClick, false);
    }

    public static void showErrorPopup(Context context, String message) {
        // Ignores the given context apart from reaching the application, which must be ObdaLixApp,
        // and shows on the top activity kept by ActivityTracker; that is null when nothing is
        // resumed, and showAlert logs any exception from building the dialog.
        Activity topActivity = ((ObdaLixApp) context.getApplicationContext()).getTopActivity();
        showAlert(topActivity, "Error", message, "OK", null, null, null, true);
    }

    public static void showAccountDeactivatedPopup(Activity activity) {
        showAlert(activity, "Account deactivated",
                "Your account has been deactivated. Please contact " + activity.getString(R.string.support_email_Address) + " for help.",
                "OK", null, null, null, true);
    }

    private static void showAlert(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener onPositiveClick,
                                  String negativeButton, DialogInterface.OnClickListener onNegativeClick, boolean cancelable) {
        CloudApiClient.runOnMainThread(() -> {
            // Any exception while building or showing the dialog is logged, not thrown, so callers
            // on any thread carry on.
            try {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(cancelable)
                        .setPositiveButton(positiveButton, onPositiveClick)
                        .setNegativeButton(negativeButton, onNegativeClick)
                        .show();
            } catch (Exception e) {
                DebugLogger.debug(TAG, "showAlert : " + e);
            }
        });
    }

    /**
     * The loading dialog and the session, auto-check and DNA refresh timers are stopped before the
     * session and login flag are cleared and the shared lists are reset. NEW_TASK lets a
     * non-activity context start StartActivity, and CLEAR_TASK removes every earlier screen of the
     * task.
     */
    public static void logout(Context context) {
        dismissLoading();
        CognitoAuthHelper.stopSessionRefreshTimer();
        CognitoAuthHelper.stopAutoCheckTimer();
        DNAServerManager.cancelRefreshTimer();
        CognitoAuthHelper.userSession = null;
        PreferenceManager.getInstance(context).setLoggedIn(false);
        friendsList = new ArrayList<>();
        blockedUsers = new ArrayList<>();
        pendingMessage = "";

        Intent intent = new Intent(context, StartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void checkForAppUpdate(Activity activity) {
        DNAServerManager.asyncCheckVersionWithForceUpdate(activity.getApplicationContext(), true);
    }

    public static void uploadSevenDayData() {
        Context context = ObdaLixApp.getAppContext();
        // Reads the records that BandManager.storeHistory keeps under the same
        // "sevenDaySittingData" key, at most seven, before the session check.
        ArrayList<Object> records = new PreferencesListStore(context).getObjectList("sevenDaySittingData", SevenDaySittingModel.class);
        CognitoAuthHelper.ensureSession(context, new CognitoAuthHelper.UserDetailsCallback() {
            @Override
            public void onDetails(CognitoUserDetails details) {
                CloudApiClient client = CloudApiClient.getInstance(context);
                // Uses the id token of the session made sure of above as the access token; the
                // response status or error is only logged and nothing is retried.
                client.setAccessToken(CognitoAuthHelper.userSession.getIdToken().getJWTToken());
                client.putStepsAndSittingRecords(CognitoAuthHelper.getOwnerUser().getUserId(), new Gson().toJson(records), new CloudApiClient.ResponseCallback() {
                    @Override
                    public void onResponse(ApiResponse httpResponse) {
                        DebugLogger.info(TAG, "uploadSevenDayData status : " + httpResponse.getStatusCode());
                    }

                    @Override
                    public void onError(Exception exception) {
                        DebugLogger.debug(TAG, "uploadSevenDayData error : " + exception);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                DebugLogger.debug(TAG, "uploadSevenDayData session error : " + e);
            }
        });
    }

    public static int dpToPx(float dp, Context context) {
        // For example, 16 dp at density 2.625 gives 42 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static ColorFilter createSaturationFilter(int saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 gives greyscale and 1 leaves colours unchanged.
        matrix.setSaturation(saturation);
        return new ColorMatrixColorFilter(matrix);
    }

    public static ColorFilter getColorFilter(int saturation) {
        return createSaturationFilter(saturation);
    }

    public static int getScoreColor(double score, Context context) {
        // The thresholds are strict: 71 gets the first colour, 70 and 31 the second, and 30 or
        // below the third.
        if (score > 70) return 0xFFA8C647;
        if (score > 30) return 0xFFEF8332;
        return 0xFFE41318;
    }

    public static String getFirstTwoChars(String text) {
        // "abc" gives "ab"; strings of two characters or fewer are returned whole.
        return text.length() > 2 ? text.substring(0, 2) : text;
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Counts non-overlapping matches because each search resumes after the previous match: "aaaa"
     * with "aa" gives 2.
     */
    public static int countOccurrences(String text, String part) {
        int count = 0;
        int index = text.indexOf(part);
        while (index >= 0) {
            count++;
            index = text.indexOf(part, index + part.length());
        }
        return count;
    }

    /**
     * Returns column 1 of the first row whose column 0 equals key, or "" when no row matches; rows
     * are expected to hold the key at index 0 and the value at index 1.
     */
    public static String lookupByFirstField(ArrayList<ArrayList<String>> rows, String key) {
        for (ArrayList<String> row : rows) {
            if (row.get(0).equals(key)) {
                return row.get(1);
            }
        }
        return "";
    }

    public static String convertMarkupToHtml(String text) {
        // Only line breaks are converted; every other character passes through unchanged.
        return text.replace("\n", "<br>");
    }

    /**
     * Returns epoch milliseconds, or 0 for any text that doesn't parse, so callers that format the
     * result show the time for 0 ms instead of getting an error.
     */
    public static long parseUtcTimestamp(String timestamp) {
        try {
            return DateUtils.parseISO8601Date(timestamp).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseDateToMillis(String timestamp) {
        return parseUtcTimestamp(timestamp);
    }

    public static String formatUtcTimestamp(long seconds) {
        // The input is whole seconds; for example, 90 becomes 90000 ms before formatting.
        return DateUtils.formatISO8601Date(new Date(seconds * 1000L));
    }

    public static String formatTimeOfDay(String timestamp) {
        // Formats in the device's default time zone using a 24-hour pattern.
        return DateFormat.format("HH:mm", parseUtcTimestamp(timestamp)).toString();
    }

    public static String formatDateLabel(String timestamp) {
        Date date = new Date(parseUtcTimestamp(timestamp));
        // Today and yesterday are checked first; any other date falls back to the full day, month
        // and year pattern.
        if (DateChecks.isToday(date)) return "Today";
        if (DateChecks.isYesterday(date)) return "Yesterday";
        return DateFormat.format("d MMMM yyyy", date).toString();
    }

    public static String formatRelativeTime(String timestamp) {
        return LifeStyleMessagesAdapter.timeAgo(parseUtcTimestamp(timestamp));
    }

    public static String formatSyncedTime(String timestamp) {
        long millis = parseUtcTimestamp(timestamp);
        // The same millisecond value goes to LifestyleFragment.formatSyncTime both as a number and
        // as its "HH:mm" text, and the result gets the "Synced " prefix.
        return String.format("Synced %s", LifestyleFragment.formatSyncTime(millis, DateFormat.format("HH:mm", millis).toString()));
    }

    public static boolean deleteRecursive(File file) {
        return DNAServerManager.deleteRecursively(file);
    }

    public static void zipFile(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        // try-with-resources closes the stream before the catch block runs, so a failed archive is
        // deleted after its file handle is released.
        try (ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipPath)))) {
            addToZip(out, source, source.getName());
        } catch (IOException e) {
            e.printStackTrace();
            new File(zipPath).delete();
        }
    }

    /**
     * Entries are named by their path from the source's own name: a folder "logs" holding "a.txt"
     * gives the entry "logs/a.txt". Directories add no entry of their own, so an empty folder
     * leaves nothing in the archive.
     */
    private static void addToZip(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                addToZip(out, child, entryName + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        // Each file is copied into the current entry and closed before closeEntry.
        try (FileInputStream in = new FileInputStream(file)) {
            IOUtils.copy(in, out);
        }
        out.closeEntry();
    }
}

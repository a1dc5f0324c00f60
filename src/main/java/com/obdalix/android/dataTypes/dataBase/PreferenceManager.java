/*
 * Keeps the app's persisted settings in two SharedPreferences files: most values go in the
 * app-specific file, and only the sign-up email and user name go in the sign-up file. Each getter
 * reads one key and returns a fixed default when the key is absent. Each setter writes one key
 * through an editor committed with apply(), which updates the in-memory view at once and saves to
 * disk in the background. Several keys are built by appending a caller's id, type or sample id to
 * a contract prefix, giving one entry per id. getInstance(Context) must run before the no-argument
 * getInstance() returns non-null. The tempGreenbarStatus map lives only in memory.
 */
package com.obdalix.android.dataTypes.dataBase;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdalix.android.dataTypes.profile.SignUpDetails;
import com.obdalix.android.dataTypes.sharePref.SharePrefContract;

import java.util.HashMap;

// Singleton access to the app's SharedPreferences files, one accessor per stored setting.
public class PreferenceManager {
    /**
     * These keys are defined in this class instead of SharePrefContract but live in the same
     * app-specific file, so none may equal a contract key.
     */
    private static final String KEY_BATTERY_LEVEL = "batteryLevel";
    private static final String KEY_LS_MESSAGE_NEXT_TOKEN = "LSMessageNextToken";
    private static final String KEY_LS_MESSAGE_LOCAL_CACHE_NEXT_TOKEN = "LSMessageLocalCacheNextToken";
    private static final String KEY_IS_BAND_CALLED_NUDGE = "isBandCalledNudge";
    private static final String KEY_IS_BAND_PAIRED_FROM_AWS = "isBandPairedFromAWS";
    private static final String KEY_IS_METAL_BAND = "isMetalBand";
    private static final String KEY_IS_TOKEN_VALID = "isTokenValid";
    private static final String KEY_IS_LIFESTYLE_MSG_DOWNLOADED = "isLifestyleMsgDownloaded";
    private static final String KEY_SETUP_IS_DNA_BAR_ON_OFF = "setupIsDNABarOnOff";
    private static final String KEY_TEMP_CURRENTLY_CONNECTING = "tempCurrentlyConnecting";
    private static final String KEY_TEMP_DEVICE_ADDRESS = "tempDeviceAddress";

    /**
     * Created by the first getInstance(Context) call and kept for the life of the process.
     */
    private static PreferenceManager sharedInstance = null;

    private final Context context;
    private final SharedPreferences appPrefs;
    private final SharedPreferences signUpPrefs;
    /**
     * In memory only; it is never written to preferences, so it starts empty in each process.
     */
    private final HashMap<String, Boolean> tempGreenbarStatus = new HashMap<>();

    /**
     * Synchronized so that two threads cannot create two instances. Only the Context from the
     * first call is kept; later contexts are ignored.
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new PreferenceManager(context);
        }
        return sharedInstance;
    }

    /**
     * Returns null until getInstance(Context) has run at least once.
     */
    public static synchronized PreferenceManager getInstance() {
        return sharedInstance;
    }

    /**
     * Both files are opened once here. MODE_PRIVATE limits them to this app, and every accessor
     * afterwards reuses these two objects.
     */
    private PreferenceManager(Context context) {
        this.context = context;
        appPrefs = context.getSharedPreferences(SharePrefContract.SHARE_PREF_APP_SPECIFIC, Context.MODE_PRIVATE);
        signUpPrefs = context.getSharedPreferences(SharePrefContract.SHARE_PREF_SIGNUP_DETAILS, Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    /** Clears the previous user's app data; the sign-in just made (logged in, password) stays. */
    public void clearAllAppSpecificPreferenceData() {
        // Editor.clear() is applied before the puts regardless of call order. isLoggedIn() and
        // getPassword() are evaluated before apply(), so they still return the old values. For
        // example, a logged-in user keeps true and the stored password while every other app key
        // is removed. A null password writes null, which removes that key.
        appPrefs.edit().clear()
                .putBoolean(SharePrefContract.COL_APP_IS_LOGGED_IN, isLoggedIn())
                .putString(SharePrefContract.COL_APP_PASSWORD, getPassword())
                .apply();
    }

    /**
     * Saves only the email and user name; signUpDetails must be non-null because both getters are
     * called on it.
     */
    public void setSignupDetails(SignUpDetails signUpDetails) {
        signUpPrefs.edit()
                .putString(SharePrefContract.SIGNUP_PROFILE_EMAIL, signUpDetails.getEmail())
                .putString(SharePrefContract.SIGNUP_PROFILE_USERNAME, signUpDetails.getUserName())
                .apply();
    }

    /**
     * Reads whatever key the caller passes from the sign-up file and returns an empty string when
     * it is absent. getUserName behaves the same way, so the key alone decides which value comes
     * back.
     */
    public String getEmail(String key) {
        return signUpPrefs.getString(key, "");
    }

    public String getUserName(String key) {
        return signUpPrefs.getString(key, "");
    }

    /**
     * Empties only the sign-up file; the app-specific file is left untouched.
     */
    public void removeUserDetails() {
        signUpPrefs.edit().clear().apply();
    }

    /**
     * Writes under the caller's exact key in the app-specific file, as setBleDetail also does.
     * That key must therefore not clash with the keys this class names.
     */
    public void setSampleID(String key, String sampleId) {
        appPrefs.edit().putString(key, sampleId).apply();
    }

    public void setBleDetail(String key, String value) {
        appPrefs.edit().putString(key, value).apply();
    }

    /**
     * The key is COL_APP_ETAG followed directly by the caller's key. getETagByType inserts an
     * underscore, so getETagByType("x") reads the same entry as getETagWithKay("_x").
     */
    public String getETagWithKay(String key) {
        return appPrefs.getString(SharePrefContract.COL_APP_ETAG + key, "");
    }

    public void setETagWithKay(String key, String eTag) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG + key, eTag).apply();
    }

    public String getETagByType(String type) {
        return appPrefs.getString(SharePrefContract.COL_APP_ETAG + "_" + type, "");
    }

    public void setETagByType(String type, String eTag) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG + "_" + type, eTag).apply();
    }

    /**
     * Unlike most string getters here, this returns null rather than an empty string when no ETag
     * is stored for the id.
     */
    public String getUserImageETagLog(String id) {
        return appPrefs.getString(SharePrefContract.COL_APP_ETAG_USER_IMAGE + id, null);
    }

    public void setUserImageETagLog(String id, String eTag) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG_USER_IMAGE + id, eTag).apply();
    }

    /**
     * Keyed by the product-image prefix plus the id, so it is kept apart from the user-image
     * entries that share an id.
     */
    public void setProductImageETagLog(String id, String eTag) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG_PRODUCT_IMAGE + id, eTag).apply();
    }

    /**
     * Stored per sample: the sample id is appended to the prefix, and "0" is returned when that
     * sample has no entry.
     */
    public String getExpectedRecommendVersionNo(String sampleId) {
        return appPrefs.getString(SharePrefContract.UPDATE_EXPECTED_RECOMMEND_VERSION + sampleId, "0");
    }

    public void setExpectedRecommendVersionNo(String version, String sampleId) {
        appPrefs.edit().putString(SharePrefContract.UPDATE_EXPECTED_RECOMMEND_VERSION + sampleId, version).apply();
    }

    public String getRecommendationDBVersion(String sampleId) {
        return appPrefs.getString(SharePrefContract.DATABASE_VERSION_RECOMMENDATIONS + sampleId, "0");
    }

    public void setRecommendationDBVersion(String version, String sampleId) {
        appPrefs.edit().putString(SharePrefContract.DATABASE_VERSION_RECOMMENDATIONS + sampleId, version).apply();
    }

    /**
     * A per-sample flag that is false when unset; isRecommendUpdateRequired(boolean, String)
     * writes the same key.
     */
    public boolean getIsRecommendUpdateRequired(String sampleId) {
        return appPrefs.getBoolean(SharePrefContract.UPDATE_RECOMMENDATIONS_REQUIRED + sampleId, false);
    }

    public void isRecommendUpdateRequired(boolean recommendUpdateRequired, String sampleId) {
        appPrefs.edit().putBoolean(SharePrefContract.UPDATE_RECOMMENDATIONS_REQUIRED + sampleId, recommendUpdateRequired).apply();
    }

    public int getLifeStyleViewCount(String key) {
        return appPrefs.getInt(SharePrefContract.LIFESTYLE_VIEW_COUNT + key, 0);
    }

    /**
     * Increments by reading then writing: a stored 3 becomes 4, and a missing count, read as 0,
     * becomes 1.
     */
    public void setLifeStyleViewCount(String key) {
        appPrefs.edit().putInt(SharePrefContract.LIFESTYLE_VIEW_COUNT + key, getLifeStyleViewCount(key) + 1).apply();
    }

    /**
     * Stored as a float, so the double given to the setter is narrowed; for example, 0.1 comes
     * back as 0.10000000149011612.
     */
    public double currentNutritionScorePerc() {
        return appPrefs.getFloat(SharePrefContract.REC_NUTRITION_SCORE_PERC, 0);
    }

    /**
     * The cast to float happens here; setCurrentCosmeticScorePerc narrows its score the same way.
     */
    public void setCurrentNutritionScorePerc(double scorePerc) {
        appPrefs.edit().putFloat(SharePrefContract.REC_NUTRITION_SCORE_PERC, (float) scorePerc).apply();
    }

    public double currentCosmeticScorePerc() {
        return appPrefs.getFloat(SharePrefContract.REC_COSMETIC_SCORE_PERC, 0);
    }

    public void setCurrentCosmeticScorePerc(double scorePerc) {
        appPrefs.edit().putFloat(SharePrefContract.REC_COSMETIC_SCORE_PERC, (float) scorePerc).apply();
    }

    public boolean isAllergenSynced() {
        return appPrefs.getBoolean(SharePrefContract.ALLERGEN_SYNCED, false);
    }

    /**
     * Only ever writes true. The flag returns to its false default when
     * clearAllAppSpecificPreferenceData removes the key.
     */
    public void setAllergensSynced() {
        appPrefs.edit().putBoolean(SharePrefContract.ALLERGEN_SYNCED, true).apply();
    }

    /**
     * True only when the nutrition report is shown and the cosmetic one is not; both true or both
     * false gives false. isSkincareReportOnly is the mirror case.
     */
    public boolean isNutritionReportOnly() {
        return showNutritionReport() && !showCosmeticReport();
    }

    public boolean isSkincareReportOnly() {
        return showCosmeticReport() && !showNutritionReport();
    }

    /**
     * Returns the live map, not a copy, so a change made by any caller is seen by every user of
     * the singleton.
     */
    public HashMap<String, Boolean> getTempGreenbarStatus() {
        return tempGreenbarStatus;
    }

    public boolean deactivatedFromNudgeNetwork() {
        return appPrefs.getBoolean(SharePrefContract.DEACTIVATED_FROM_NUDGENETWORK, false);
    }

    public void setDeactivatedFromNudgeNetwork(boolean deactivatedFromNudgeNetwork) {
        appPrefs.edit().putBoolean(SharePrefContract.DEACTIVATED_FROM_NUDGENETWORK, deactivatedFromNudgeNetwork).apply();
    }

    public int get7DaySittingHistoryCount() {
        return appPrefs.getInt(SharePrefContract.SEVEN_DAY_SITTING_HISTORY_COUNT, 0);
    }

    public String getAccessCode() {
        return appPrefs.getString(SharePrefContract.COL_APP_DATE_ACCESS_CODE, "");
    }

    public void setAccessCode(String accessCode) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_DATE_ACCESS_CODE, accessCode).apply();
    }

    public String getAllergensCode() {
        return appPrefs.getString(SharePrefContract.ALLERGENS_CODE, "");
    }

    public void setAllergensCode(String allergensCode) {
        appPrefs.edit().putString(SharePrefContract.ALLERGENS_CODE, allergensCode).apply();
    }

    /**
     * Returns -1 when nothing is stored, which keeps an unset value apart from a stored index 0.
     */
    public int getAllergySlotIndex() {
        return appPrefs.getInt(SharePrefContract.COL_APP_DATE_ALLERGY_SLOT_INDEX, -1);
    }

    public void setAllergySlotIndex(int allergySlotIndex) {
        appPrefs.edit().putInt(SharePrefContract.COL_APP_DATE_ALLERGY_SLOT_INDEX, allergySlotIndex).apply();
    }

    public long getAppLastUpdateTime() {
        return appPrefs.getLong(SharePrefContract.COL_LAST_UPDATE_TIME, 0);
    }

    public void setAppLastUpdateTime(long appLastUpdateTime) {
        appPrefs.edit().putLong(SharePrefContract.COL_LAST_UPDATE_TIME, appLastUpdateTime).apply();
    }

    /**
     * Version strings default to "0" when unset, as do the other database and firmware version
     * getters.
     */
    public String getBandProductDBVersion() {
        return appPrefs.getString(SharePrefContract.DATABASE_VERSION_PRODUCTS_BAND, "0");
    }

    public void setBandProductDBVersion(String bandProductDBVersion) {
        appPrefs.edit().putString(SharePrefContract.DATABASE_VERSION_PRODUCTS_BAND, bandProductDBVersion).apply();
    }

    public long getBandSyncLastTime() {
        return appPrefs.getLong(SharePrefContract.BANDSYNC_LAST_TIME, 0);
    }

    public void setBandSyncLastTime(long bandSyncLastTime) {
        appPrefs.edit().putLong(SharePrefContract.BANDSYNC_LAST_TIME, bandSyncLastTime).apply();
    }

    public String getBandTodaySyncTime() {
        return appPrefs.getString(SharePrefContract.BANDSYNC_TODAY_TIME, "");
    }

    public void setBandTodaySyncTime(String bandTodaySyncTime) {
        appPrefs.edit().putString(SharePrefContract.BANDSYNC_TODAY_TIME, bandTodaySyncTime).apply();
    }

    public String getBandTypeLastSynced() {
        return appPrefs.getString(SharePrefContract.BANDTYPE_LAST_SYNCED, "");
    }

    /**
     * Uses a key local to this class rather than a contract key; setBatteryLevel writes the same
     * key.
     */
    public int getBatteryLevel() {
        return appPrefs.getInt(KEY_BATTERY_LEVEL, 0);
    }

    public void setBatteryLevel(int batteryLevel) {
        appPrefs.edit().putInt(KEY_BATTERY_LEVEL, batteryLevel).apply();
    }

    public int getBatteryTime() {
        return appPrefs.getInt(SharePrefContract.NEW_FLOW_BATTERY_TIME, 2);
    }

    public void setBatteryTime(int batteryTime) {
        appPrefs.edit().putInt(SharePrefContract.NEW_FLOW_BATTERY_TIME, batteryTime).apply();
    }

    public String getCapsuleIDRegister() {
        return appPrefs.getString(SharePrefContract.COL_APP_DATE_CAPSULE_ID_REGISTER, "");
    }

    public void setCapsuleIDRegister(String capsuleIDRegister) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_DATE_CAPSULE_ID_REGISTER, capsuleIDRegister).apply();
    }

    public String getCapsuleTestID() {
        return appPrefs.getString(SharePrefContract.COL_APP_DATE_CAPSULE_TEST_ID, "");
    }

    public String getChildCheck() {
        return appPrefs.getString(SharePrefContract.CHILD_CHECK, "");
    }

    public void setChildCheck(String childCheck) {
        appPrefs.edit().putString(SharePrefContract.CHILD_CHECK, childCheck).apply();
    }

    public String getCosmeticAllergensCode() {
        return appPrefs.getString(SharePrefContract.COSMETIC_ALLERGENS_CODE, "");
    }

    public void setCosmeticAllergensCode(String cosmeticAllergensCode) {
        appPrefs.edit().putString(SharePrefContract.COSMETIC_ALLERGENS_CODE, cosmeticAllergensCode).apply();
    }

    public String getDeviceAddress() {
        return appPrefs.getString(SharePrefContract.BAND_DEVICE_ADDRESS, "");
    }

    public void setDeviceAddress(String deviceAddress) {
        appPrefs.edit().putString(SharePrefContract.BAND_DEVICE_ADDRESS, deviceAddress).apply();
    }

    public String getDeviceName() {
        return appPrefs.getString(SharePrefContract.BAND_DEVICE_NAME, "");
    }

    public void setDeviceName(String deviceName) {
        appPrefs.edit().putString(SharePrefContract.BAND_DEVICE_NAME, deviceName).apply();
    }

    /**
     * Reads the bare COL_APP_ETAG key, which is a different entry from the suffixed ones used by
     * getETagWithKay and getETagByType.
     */
    public String getETag() {
        return appPrefs.getString(SharePrefContract.COL_APP_ETAG, "");
    }

    public void setETag(String eTag) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG, eTag).apply();
    }

    public String getETagLog() {
        return appPrefs.getString(SharePrefContract.COL_APP_ETAG_LOG, "");
    }

    public void setETagLog(String eTagLog) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_ETAG_LOG, eTagLog).apply();
    }

    public int getEquivalentSteps() {
        return appPrefs.getInt(SharePrefContract.COL_APP_DATE_EQUIVALENT_STEPS, 1000);
    }

    public void setEquivalentSteps(int equivalentSteps) {
        appPrefs.edit().putInt(SharePrefContract.COL_APP_DATE_EQUIVALENT_STEPS, equivalentSteps).apply();
    }

    public String getExpectedDbVersionNo() {
        return appPrefs.getString(SharePrefContract.UPDATE_EXPECTED_DB_VERSION, "0");
    }

    public void setExpectedDbVersionNo(String expectedDbVersionNo) {
        appPrefs.edit().putString(SharePrefContract.UPDATE_EXPECTED_DB_VERSION, expectedDbVersionNo).apply();
    }

    public String getFirmwareVersionCloud() {
        return appPrefs.getString(SharePrefContract.FIRMWARE_UPDATE_VERSION_CLOUD, "0");
    }

    public void setFirmwareVersionCloud(String firmwareVersionCloud) {
        appPrefs.edit().putString(SharePrefContract.FIRMWARE_UPDATE_VERSION_CLOUD, firmwareVersionCloud).apply();
    }

    public String getFirmwareVersionLocal() {
        return appPrefs.getString(SharePrefContract.FIRMWARE_UPDATE_VERSION_LOCAL, "0");
    }

    public void setFirmwareVersionLocal(String firmwareVersionLocal) {
        appPrefs.edit().putString(SharePrefContract.FIRMWARE_UPDATE_VERSION_LOCAL, firmwareVersionLocal).apply();
    }

    public void setFirmwareVersionDescription(String firmwareVersionDescription) {
        appPrefs.edit().putString(SharePrefContract.FIRMWARE_UPDATE_VERSION_DESCRIPTION, firmwareVersionDescription).apply();
    }

    public boolean getIsDbUpdateRequired() {
        return appPrefs.getBoolean(SharePrefContract.UPDATE_DATABASE_REQUIRED, false);
    }

    public void isDbUpdateRequired(boolean dbUpdateRequired) {
        appPrefs.edit().putBoolean(SharePrefContract.UPDATE_DATABASE_REQUIRED, dbUpdateRequired).apply();
    }

    /**
     * Returns null, not an empty string, when no token is stored. Storing null removes the key, so
     * the getter then returns null again.
     */
    public String getLSMessageNextToken() {
        return appPrefs.getString(KEY_LS_MESSAGE_NEXT_TOKEN, null);
    }

    public void setLSMessageNextToken(String lsMessageNextToken) {
        appPrefs.edit().putString(KEY_LS_MESSAGE_NEXT_TOKEN, lsMessageNextToken).apply();
    }

    public void setLSMessageLocalCacheNextToken(String lsMessageLocalCacheNextToken) {
        appPrefs.edit().putString(KEY_LS_MESSAGE_LOCAL_CACHE_NEXT_TOKEN, lsMessageLocalCacheNextToken).apply();
    }

    public int getLastSyncedPenaltyPoints() {
        return appPrefs.getInt(SharePrefContract.NUDGESIT_LAST_PENALTY_SYNC, 0);
    }

    public void setLastSyncedPenaltyPoints(int lastSyncedPenaltyPoints) {
        appPrefs.edit().putInt(SharePrefContract.NUDGESIT_LAST_PENALTY_SYNC, lastSyncedPenaltyPoints).apply();
    }

    public String getMetalFirmwareVersionCloud() {
        return appPrefs.getString(SharePrefContract.FIRMWARE_METAL_UPDATE_VERSION_CLOUD, "0");
    }

    public void setMetalFirmwareVersionCloud(String metalFirmwareVersionCloud) {
        appPrefs.edit().putString(SharePrefContract.FIRMWARE_METAL_UPDATE_VERSION_CLOUD, metalFirmwareVersionCloud).apply();
    }

    public String getMetalFirmwareVersionLocal() {
        return appPrefs.getString(SharePrefContract.FIRMWARE_METAL_UPDATE_VERSION_LOCAL, "0");
    }

    public void setMetalFirmwareVersionDescription(String metalFirmwareVersionDescription) {
        appPrefs.edit().putString(SharePrefContract.FIRMWARE_METAL_UPDATE_VERSION_DESCRIPTION, metalFirmwareVersionDescription).apply();
    }

    public boolean getMyDnaExpandSetting() {
        return appPrefs.getBoolean(SharePrefContract.COL_MY_DNA_EXPAND_SETTING, false);
    }

    public void setMyDnaExpandSetting(boolean myDnaExpandSetting) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_MY_DNA_EXPAND_SETTING, myDnaExpandSetting).apply();
    }

    public boolean getNewFlowAutoConnectwithoutDialog() {
        return appPrefs.getBoolean(SharePrefContract.NEW_FLOW_AUTO_CONNECT_WITHOUT_DIALOG, false);
    }

    public void setNewFlowAutoConnectwithoutDialog(boolean newFlowAutoConnectwithoutDialog) {
        appPrefs.edit().putBoolean(SharePrefContract.NEW_FLOW_AUTO_CONNECT_WITHOUT_DIALOG, newFlowAutoConnectwithoutDialog).apply();
    }

    public int getNudgeBarMaxBinNoAllowed() {
        return appPrefs.getInt(SharePrefContract.NUDGEBAR_MAX_BIN_NO, 0);
    }

    public void setNudgeBarMaxBinNoAllowed(int nudgeBarMaxBinNoAllowed) {
        appPrefs.edit().putInt(SharePrefContract.NUDGEBAR_MAX_BIN_NO, nudgeBarMaxBinNoAllowed).apply();
    }

    public int getNudgeNudgeBarPenaltyPoint() {
        return appPrefs.getInt(SharePrefContract.NUDGEBAR_PENALTY_POINT, 0);
    }

    public void setNudgeNudgeBarPenaltyPoint(int nudgeNudgeBarPenaltyPoint) {
        appPrefs.edit().putInt(SharePrefContract.NUDGEBAR_PENALTY_POINT, nudgeNudgeBarPenaltyPoint).apply();
    }

    public int getNudgeNudgeBarPersonalGoal() {
        return appPrefs.getInt(SharePrefContract.NUDGEBAR_PEARSONAL_GOAL, 0);
    }

    public void setNudgeNudgeBarPersonalGoal(int nudgeNudgeBarPersonalGoal) {
        appPrefs.edit().putInt(SharePrefContract.NUDGEBAR_PEARSONAL_GOAL, nudgeNudgeBarPersonalGoal).apply();
    }

    public int getNudgeNudgeBarStepCount() {
        return appPrefs.getInt(SharePrefContract.NUDGEBAR_STEP_COUNT, 0);
    }

    public void setNudgeNudgeBarStepCount(int nudgeNudgeBarStepCount) {
        appPrefs.edit().putInt(SharePrefContract.NUDGEBAR_STEP_COUNT, nudgeNudgeBarStepCount).apply();
    }

    public int getNudgeSitMaxPenalty() {
        return appPrefs.getInt(SharePrefContract.NUDGESIT_MAX_PENALTY, 12);
    }

    public void setNudgeSitMaxPenalty(int nudgeSitMaxPenalty) {
        appPrefs.edit().putInt(SharePrefContract.NUDGESIT_MAX_PENALTY, nudgeSitMaxPenalty).apply();
    }

    public int getNudgeSitStatus() {
        return appPrefs.getInt(SharePrefContract.NUDGESIT_STATUS, 0);
    }

    public void setNudgeSitStatus(int nudgeSitStatus) {
        appPrefs.edit().putInt(SharePrefContract.NUDGESIT_STATUS, nudgeSitStatus).apply();
    }

    /**
     * Null when absent. clearAllAppSpecificPreferenceData reads this value and writes it back so
     * that it survives the clear.
     */
    public String getPassword() {
        return appPrefs.getString(SharePrefContract.COL_APP_PASSWORD, null);
    }

    public void setPassword(String password) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_PASSWORD, password).apply();
    }

    public String getPhoneProductDBVersion() {
        return appPrefs.getString(SharePrefContract.DATABASE_VERSION_PRODUCTS_PHONE, "0");
    }

    public void setPhoneProductDBVersion(String phoneProductDBVersion) {
        appPrefs.edit().putString(SharePrefContract.DATABASE_VERSION_PRODUCTS_PHONE, phoneProductDBVersion).apply();
    }

    public long getResentRegCodeTimeRemaining() {
        return appPrefs.getLong(SharePrefContract.RESEND_REG_CODE, 0);
    }

    public void setResentRegCodeTimeRemaining(long resentRegCodeTimeRemaining) {
        appPrefs.edit().putLong(SharePrefContract.RESEND_REG_CODE, resentRegCodeTimeRemaining).apply();
    }

    /**
     * The 1320 default applies only when the key is absent; any stored value, even 0, replaces it.
     * getWakeTimeInMinutes works the same way with 360.
     */
    public int getSleepTimeInMinutes() {
        return appPrefs.getInt(SharePrefContract.NEW_FLOW_SLEEP_TIME, 1320);
    }

    public void setSleepTimeInMinutes(int sleepTimeInMinutes) {
        appPrefs.edit().putInt(SharePrefContract.NEW_FLOW_SLEEP_TIME, sleepTimeInMinutes).apply();
    }

    public int getSocialPendingMatchCount() {
        return appPrefs.getInt(SharePrefContract.SOCIAL_PHYSICAL_MATCH_COUNT, 0);
    }

    public void setSocialPendingMatchCount(int socialPendingMatchCount) {
        appPrefs.edit().putInt(SharePrefContract.SOCIAL_PHYSICAL_MATCH_COUNT, socialPendingMatchCount).apply();
    }

    public boolean getSubmitAppInfo() {
        return appPrefs.getBoolean(SharePrefContract.SUBMIT_APP_INFO, false);
    }

    public void setSubmitAppInfo(boolean submitAppInfo) {
        appPrefs.edit().putBoolean(SharePrefContract.SUBMIT_APP_INFO, submitAppInfo).apply();
    }

    public int getTempParticipantIndex() {
        return appPrefs.getInt(SharePrefContract.DATABASE_VERSION_TEMP_PARTICIPANT_INDEX, 0);
    }

    public void setTempParticipantIndex(int tempParticipantIndex) {
        appPrefs.edit().putInt(SharePrefContract.DATABASE_VERSION_TEMP_PARTICIPANT_INDEX, tempParticipantIndex).apply();
    }

    public boolean getUpdateFirmwareRequired() {
        return appPrefs.getBoolean(SharePrefContract.FIRMWARE_UPDATE_VERSION_REQUIRED, false);
    }

    public void setUpdateFirmwareRequired(boolean updateFirmwareRequired) {
        appPrefs.edit().putBoolean(SharePrefContract.FIRMWARE_UPDATE_VERSION_REQUIRED, updateFirmwareRequired).apply();
    }

    /**
     * Null when absent, unlike the empty-string default of most string getters here.
     */
    public String getUserId() {
        return appPrefs.getString(SharePrefContract.COL_APP_USER_ID, null);
    }

    public void setUserId(String userId) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_USER_ID, userId).apply();
    }

    public String getUserInfoJson() {
        return appPrefs.getString(SharePrefContract.USER_INFORMATION_JSON, "");
    }

    public void setUserInfoJson(String userInfoJson) {
        appPrefs.edit().putString(SharePrefContract.USER_INFORMATION_JSON, userInfoJson).apply();
    }

    public int getWakeTimeInMinutes() {
        return appPrefs.getInt(SharePrefContract.NEW_FLOW_WAKE_TIME, 360);
    }

    public void setWakeTimeInMinutes(int wakeTimeInMinutes) {
        appPrefs.edit().putInt(SharePrefContract.NEW_FLOW_WAKE_TIME, wakeTimeInMinutes).apply();
    }

    public boolean isAllergenShouldTransfer() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_ALLERGEN_SHOULD_TRANSFERED, false);
    }

    public void setAllergenShouldTransfer(boolean allergenShouldTransfer) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_ALLERGEN_SHOULD_TRANSFERED, allergenShouldTransfer).apply();
    }

    public boolean isBandCalledNudge() {
        return appPrefs.getBoolean(KEY_IS_BAND_CALLED_NUDGE, false);
    }

    public void setIsBandCalledNudge(boolean bandCalledNudge) {
        appPrefs.edit().putBoolean(KEY_IS_BAND_CALLED_NUDGE, bandCalledNudge).apply();
    }

    public boolean isBandPaired() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_IS_BAND_PAIRED, false);
    }

    public void setIsBandPaired(boolean bandPaired) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_IS_BAND_PAIRED, bandPaired).apply();
    }

    public boolean isBandPairedFromAWS() {
        return appPrefs.getBoolean(KEY_IS_BAND_PAIRED_FROM_AWS, false);
    }

    public void setIsBandPairedFromAWS(boolean bandPairedFromAWS) {
        appPrefs.edit().putBoolean(KEY_IS_BAND_PAIRED_FROM_AWS, bandPairedFromAWS).apply();
    }

    /**
     * Stored as an int, not a boolean, with 0 when unset. SharedPreferences throws
     * ClassCastException if the key holds another type, so it must always be written with putInt;
     * isNutritionFeatureAdded follows the same rule.
     */
    public int isCosmeticFeatureAdded() {
        return appPrefs.getInt(SharePrefContract.DNABAND_IS_COSMETIC_FEATURE_ADDED, 0);
    }

    public void setCosmeticFeatureAdded(int cosmeticFeatureAdded) {
        appPrefs.edit().putInt(SharePrefContract.DNABAND_IS_COSMETIC_FEATURE_ADDED, cosmeticFeatureAdded).apply();
    }

    public boolean isCosmeticFeatureExist() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_IS_COSMETIC_FEATURE_EXIST, false);
    }

    public void setCosmeticFeatureExist(boolean cosmeticFeatureExist) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_IS_COSMETIC_FEATURE_EXIST, cosmeticFeatureExist).apply();
    }

    public boolean isCosmeticTableDataAdded() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_IS_COSMETIC_TABLES_ADDED, false);
    }

    public void setIsCosmeticTableDataAdded(boolean cosmeticTableDataAdded) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_IS_COSMETIC_TABLES_ADDED, cosmeticTableDataAdded).apply();
    }

    public boolean isDNABarOnOff() {
        return appPrefs.getBoolean(SharePrefContract.NEW_FLOW_DNABAR_ON_OFF, false);
    }

    public void setDNABarOnOff(boolean dnaBarOnOff) {
        appPrefs.edit().putBoolean(SharePrefContract.NEW_FLOW_DNABAR_ON_OFF, dnaBarOnOff).apply();
    }

    /**
     * Defaults to true, so an install that has never written the key counts as a first connection;
     * isFirstTimeTour does the same.
     */
    public boolean isFirstTimeConnectABand() {
        return appPrefs.getBoolean(SharePrefContract.COL_APP_IS_FIRST_TIME_CONNECT_A_BAND, true);
    }

    public void setFirstTimeConnectABand(boolean firstTimeConnectABand) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_APP_IS_FIRST_TIME_CONNECT_A_BAND, firstTimeConnectABand).apply();
    }

    public boolean isFirstTimeTour() {
        return appPrefs.getBoolean(SharePrefContract.COL_APP_IS_FIRST_TIME_TOUR, true);
    }

    public void setFirstTimeTour(boolean firstTimeTour) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_APP_IS_FIRST_TIME_TOUR, firstTimeTour).apply();
    }

    public boolean isLogHistoryDownload() {
        return appPrefs.getBoolean(SharePrefContract.COL_APP_IS_LOG_HISTORY_DOWNLOAD, false);
    }

    public void setLogHistoryDownload(boolean logHistoryDownload) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_APP_IS_LOG_HISTORY_DOWNLOAD, logHistoryDownload).apply();
    }

    /**
     * Also read by clearAllAppSpecificPreferenceData, which writes the value back so it survives
     * the clear.
     */
    public boolean isLoggedIn() {
        return appPrefs.getBoolean(SharePrefContract.COL_APP_IS_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_APP_IS_LOGGED_IN, loggedIn).apply();
    }

    public boolean isMetalBand() {
        return appPrefs.getBoolean(KEY_IS_METAL_BAND, false);
    }

    public void setIsMetalBand(boolean metalBand) {
        appPrefs.edit().putBoolean(KEY_IS_METAL_BAND, metalBand).apply();
    }

    public boolean isNewBand() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_IS_NEW_BAND, false);
    }

    public void setIsNewBand(boolean newBand) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_IS_NEW_BAND, newBand).apply();
    }

    public boolean isNudgeSocialAvailable() {
        return appPrefs.getBoolean(SharePrefContract.SOCIAL_IS_AVAILABLE, false);
    }

    public void setIsNudgeSocialAvailable(boolean nudgeSocialAvailable) {
        appPrefs.edit().putBoolean(SharePrefContract.SOCIAL_IS_AVAILABLE, nudgeSocialAvailable).apply();
    }

    public int isNutritionFeatureAdded() {
        return appPrefs.getInt(SharePrefContract.DNABAND_IS_NUTRITION_FEATURE_ADDED, 0);
    }

    public void setNutritionFeatureAdded(int nutritionFeatureAdded) {
        appPrefs.edit().putInt(SharePrefContract.DNABAND_IS_NUTRITION_FEATURE_ADDED, nutritionFeatureAdded).apply();
    }

    public boolean isNutritionFeatureExist() {
        return appPrefs.getBoolean(SharePrefContract.DNABAND_IS_NUTRITION_FEATURE_EXIST, false);
    }

    public void setNutritionFeatureExist(boolean nutritionFeatureExist) {
        appPrefs.edit().putBoolean(SharePrefContract.DNABAND_IS_NUTRITION_FEATURE_EXIST, nutritionFeatureExist).apply();
    }

    public boolean isRecommendationsReq() {
        return appPrefs.getBoolean(SharePrefContract.COL_APP_DATE_IS_RECOMMENDATIONS_REQ, false);
    }

    public void setRecommendationsReq(boolean recommendationsReq) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_APP_DATE_IS_RECOMMENDATIONS_REQ, recommendationsReq).apply();
    }

    /**
     * Defaults to true, so the token counts as valid until false has been stored.
     */
    public boolean isTokenValid() {
        return appPrefs.getBoolean(KEY_IS_TOKEN_VALID, true);
    }

    public void setIsTokenValid(boolean tokenValid) {
        appPrefs.edit().putBoolean(KEY_IS_TOKEN_VALID, tokenValid).apply();
    }

    public boolean isUpdateBannerRequired() {
        return appPrefs.getBoolean(SharePrefContract.UPDATE_BANNER_REQUIRED, false);
    }

    public void setIsUpdateBannerRequired(boolean updateBannerRequired) {
        appPrefs.edit().putBoolean(SharePrefContract.UPDATE_BANNER_REQUIRED, updateBannerRequired).apply();
    }

    public boolean isUpdateComplete() {
        return appPrefs.getBoolean(SharePrefContract.UPDATE_COMPLETE, false);
    }

    public void setUpdateComplete(boolean updateComplete) {
        appPrefs.edit().putBoolean(SharePrefContract.UPDATE_COMPLETE, updateComplete).apply();
    }

    public boolean isUserSubscribed() {
        return appPrefs.getBoolean(SharePrefContract.USER_IS_SUBSCRIBED, false);
    }

    public void setIsUserSubscribed(boolean userSubscribed) {
        appPrefs.edit().putBoolean(SharePrefContract.USER_IS_SUBSCRIBED, userSubscribed).apply();
    }

    public boolean removedFromNudgeNetwork() {
        return appPrefs.getBoolean(SharePrefContract.REMOVED_FROM_NUDGENETWORK, false);
    }

    public void setRemovedFromNudgeNetwork(boolean removedFromNudgeNetwork) {
        appPrefs.edit().putBoolean(SharePrefContract.REMOVED_FROM_NUDGENETWORK, removedFromNudgeNetwork).apply();
    }

    public void setIdentityId(String identityId) {
        appPrefs.edit().putString(SharePrefContract.COL_APP_IDENTITY_ID, identityId).apply();
    }

    public void setIsLifestyleMsgDownloaded(boolean lifestyleMsgDownloaded) {
        appPrefs.edit().putBoolean(KEY_IS_LIFESTYLE_MSG_DOWNLOADED, lifestyleMsgDownloaded).apply();
    }

    public void setQuestionair(boolean questionair) {
        appPrefs.edit().putBoolean(SharePrefContract.COL_USER_DID_QUESTIONNAIRE, questionair).apply();
    }

    public void setReconnectingBand(boolean reconnectingBand) {
        appPrefs.edit().putBoolean(SharePrefContract.RECONNECTING_BAND, reconnectingBand).apply();
    }

    public void setRegistrationCode(String registrationCode) {
        appPrefs.edit().putString(SharePrefContract.COL_REGISTRATION_CODE, registrationCode).apply();
    }

    /**
     * Reads the flag that setSetupIsDNABarOnOff writes under a local key, returning false when
     * unset.
     */
    public boolean setupIsDNABarOnOff() {
        return appPrefs.getBoolean(KEY_SETUP_IS_DNA_BAR_ON_OFF, false);
    }

    public void setSetupIsDNABarOnOff(boolean setupIsDNABarOnOff) {
        appPrefs.edit().putBoolean(KEY_SETUP_IS_DNA_BAR_ON_OFF, setupIsDNABarOnOff).apply();
    }

    /**
     * Read by isNutritionReportOnly and isSkincareReportOnly as well as by outside callers.
     */
    public boolean showCosmeticReport() {
        return appPrefs.getBoolean(SharePrefContract.SHOW_COSMETIC_REPORT, false);
    }

    public void setShowCosmeticReport(boolean showCosmeticReport) {
        appPrefs.edit().putBoolean(SharePrefContract.SHOW_COSMETIC_REPORT, showCosmeticReport).apply();
    }

    public boolean showNutritionReport() {
        return appPrefs.getBoolean(SharePrefContract.SHOW_NUTRITION_REPORT, false);
    }

    public void setShowNutritionReport(boolean showNutritionReport) {
        appPrefs.edit().putBoolean(SharePrefContract.SHOW_NUTRITION_REPORT, showNutritionReport).apply();
    }

    /**
     * Kept in the app-specific file under a local key, so it persists across restarts and is
     * removed by clearAllAppSpecificPreferenceData.
     */
    public void setTempCurrentlyConnecting(boolean tempCurrentlyConnecting) {
        appPrefs.edit().putBoolean(KEY_TEMP_CURRENTLY_CONNECTING, tempCurrentlyConnecting).apply();
    }

    public void setTempDeviceAddress(String tempDeviceAddress) {
        appPrefs.edit().putString(KEY_TEMP_DEVICE_ADDRESS, tempDeviceAddress).apply();
    }
}

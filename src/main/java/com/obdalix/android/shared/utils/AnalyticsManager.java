/*
 * Sends in-app usage events to Amazon Pinpoint through one shared static PinpointManager. Callers
 * pass a group and an event code, or an index that trackDiaryBalanceSelection turns into a code
 * through fixed switch cases, a format string or lookup tables. The Group and Event enums are
 * converted by name into AnalyticsGroup. Each event that is sent goes through recordBarcodeEvent
 * or recordEventWithAttributes, which add sample id and a seconds timestamp, then record and
 * submit at once. recordNudgeSettings and recordSevenDaySittingHistory read stored preferences or
 * history models and emit attribute-only events; nothing is sent until pinpointManager is
 * assigned.
 */
package com.obdalix.android.shared.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsEvent;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.SevenDaySittingModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class AnalyticsManager {

    /**
     * Assigned from outside this class; while it is null, both record methods return before
     * building an event, so every logging call silently does nothing.
     */
    public static PinpointManager pinpointManager;
    /**
     * Full set of groups understood by the routing and naming switches; Group and Event constants
     * are mapped onto these by identical name.
     */
    public enum AnalyticsGroup {
        Diary,
        Diary_Balance,
        Diary_Balance_Popup,
        Diary_Balance_Category_Good,
        Diary_Balance_Category_Bad,
        MyDNA,
        MyDNA_Detail_Risk,
        MyDNA_Detail_Topic,
        Scan,
        Share,
        More,
        More_FAQ,
        More_Allergens_Expand,
        More_Allergens_CheckedAll,
        More_Allergens_UncheckedAll,
        More_Allergens_Checked,
        More_Allergens_Unchecked,
        More_DnaBand_Setting
    }

    /**
     * Subset of AnalyticsGroup names; each constant must keep a same-named AnalyticsGroup
     * constant, or valueOf throws IllegalArgumentException.
     */
    public enum Group {
        More_Allergens_CheckedAll,
        More_Allergens_UncheckedAll,
        More_Allergens_Checked,
        More_Allergens_Unchecked
    }

    /**
     * Also resolved through AnalyticsGroup.valueOf by name, so renaming a constant here without
     * matching it there breaks conversion at runtime.
     */
    public enum Event {
        More_Allergens_Expand,
        More_Allergens_Checked,
        More_Allergens_Unchecked
    }

    /**
     * Read by position in trackDiaryBalanceSelection for More_Allergens_Expand, so index must lie
     * in 0..23 and the order must match the caller's list; some positions hold empty strings.
     */
    private static String[] allergenExpandCodes = {
            "S0139", "S0146", "S0150", "S0154", "S0167",
            "S0171", "S0185", "S0189", "S0193", "S0197",
            "S0201", "", "", "", "",
            "", "", "", "S0210", "S0227",
            "S0246", "S0275", "", "S0301"
    };

    /**
     * Shared by CheckedAll and UncheckedAll, looked up by the same index range 0..23 as the expand
     * table.
     */
    private static String[] allergenCheckAllCodes = {
            "S0138", "S0145", "S0149", "S0153", "S0166",
            "S0170", "S0184", "S0188", "S0192", "S0196",
            "S0200", "S0204", "S0205", "", "S0319",
            "S0206", "S0207", "S0208", "S0209", "S0226",
            "S0245", "S0274", "S0299", "S0300"
    };

    /**
     * The two MyDNA detail groups produce two events: first the mapped sensitivity code under
     * MyDNA, then the raw event code under the detail group itself.
     */
    public static void sendDetailEvent(Context context, AnalyticsGroup group, String eventCode){
        if(group == AnalyticsGroup.MyDNA_Detail_Risk || group == AnalyticsGroup.MyDNA_Detail_Topic) {
            String sensitivityCode = getSensitivityCode(group, eventCode);
            recordBarcodeEvent(context, AnalyticsGroup.MyDNA, sensitivityCode, null);
        }

        recordBarcodeEvent(context, group, eventCode, null);
    }

    /**
     * Name-based conversion lets callers use the narrower Group enum while reusing the detail
     * routing.
     */
    public static void sendDetailEvent(Context context, Group group, String eventCode){
        sendDetailEvent(context, AnalyticsGroup.valueOf(group.name()), eventCode);
    }

    /**
     * Same as sendDetailEvent, so detail groups still get their extra MyDNA event.
     */
    public static void logEvent(Context context, AnalyticsGroup group, String eventCode){
        sendDetailEvent(context, group, eventCode);
    }

    /**
     * Bypasses the detail routing so a barcode can be attached; a MyDNA detail group here yields
     * only one event.
     */
    public static void logEvent(Context context, AnalyticsGroup group, String eventCode, String barcode){
        recordBarcodeEvent(context, group, eventCode, barcode);
    }

    /**
     * Event constants are renamed into AnalyticsGroup and then routed like any other group.
     */
    public static void logEvent(Context context, Event event, String eventCode){
        sendDetailEvent(context, AnalyticsGroup.valueOf(event.name()), eventCode);
    }

    /**
     * Of the Event constants only More_Allergens_Expand has a case in trackDiaryBalanceSelection;
     * Checked and Unchecked match none, so no event is sent for them.
     */
    public static void logIndexEvent(Context context, Event event, int index){
        trackDiaryBalanceSelection(context, AnalyticsGroup.valueOf(event.name()), index);
    }

    /**
     * Builds one Pinpoint event named by eventCode and submits it at once; attributes are added in
     * a fixed order: group name, action, sample id, GPS, barcode, timestamp.
     */
    public static void recordBarcodeEvent(final Context context, final AnalyticsGroup group, final String eventCode, String barcode){
        if(AnalyticsManager.pinpointManager == null)
            return;

        String debugMessage = "customEventWithBarcode: event Type " + eventCode;

        // Groups missing from getGroupName's switch, such as the Diary_Balance and detail groups,
        // get an empty group name.
        String groupName = getGroupName(group);

        AnalyticsEvent event = AnalyticsManager.pinpointManager.getAnalyticsClient().createEvent(eventCode);
        // Pre-defined attributes
        event.addAttribute("Group", groupName);
        // Only the five allergen groups carry an Action attribute; when the caller routes an
        // allergen action under plain More, no action is recorded.
        if(group == AnalyticsGroup.More_Allergens_Unchecked){
            event.addAttribute("Action", "Unchecked");
        }else if(group == AnalyticsGroup.More_Allergens_Checked){
            event.addAttribute("Action", "Checked");
        }else if(group == AnalyticsGroup.More_Allergens_Expand){
            event.addAttribute("Action", "Expand");
        }else if(group == AnalyticsGroup.More_Allergens_CheckedAll){
            event.addAttribute("Action", "CheckedAll");
        }else if(group == AnalyticsGroup.More_Allergens_UncheckedAll){
            event.addAttribute("Action", "UncheckedAll");
        }

        String sampleID = CognitoAuthHelper.getOwnerUser().getSampleId();
        if(sampleID != null && sampleID.length() > 0){
            event.addAttribute("SampleId", sampleID);
        }

        // Location is added only when fine location permission is granted and the GPS provider is
        // enabled; otherwise the event has no GPS attribute.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationManager mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if(isGPSEnabled){
                Location loc = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                double longitude = 0;
                double latitude = 0;
                // With no last known fix the coordinates stay 0, so the attribute still goes out
                // as "0.0,0.0,<seconds>".
                if(loc != null) {
                    longitude = loc.getLongitude();
                    latitude = loc.getLatitude();
                }
                // Format is latitude, longitude, then the current Unix time in whole seconds.
                event.addAttribute("GPS", String.format("%s,%s,%s", String.valueOf(latitude), String.valueOf(longitude), String.valueOf(System.currentTimeMillis() / 1000)));
            }
        }

        if(barcode != null && barcode.length() > 0){
            event.addAttribute("Barcode", barcode);
        }

        event.addAttribute("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        // Only the record and submit calls are guarded; failures there are logged and swallowed so
        // analytics never interrupts the caller. AmazonClientException must be caught before
        // Exception, or the second catch would not compile.
        try {

            AnalyticsManager.pinpointManager.getAnalyticsClient().recordEvent(event);
            // Submitting after each event sends it right away rather than leaving it queued.
            AnalyticsManager.pinpointManager.getAnalyticsClient().submitEvents();

        }catch (AmazonClientException ex) {
            DebugLogger.debug("", "AmazonClientException Cannot add analytic event : " + ex);
        }catch (Exception ex) {
            DebugLogger.debug("", "Cannot add analytic event : " + ex);
        }
    }

    public static void trackDiaryBalanceSelection(Context context, Group group, int index) {
        trackDiaryBalanceSelection(context, AnalyticsGroup.valueOf(group.name()), index);
    }

    /**
     * Turns a screen index into an event code. For example Diary_Balance_Category_Good with index
     * 2 sends "S0026" under Diary. Diary_Balance and the two category tables accept 0..6, the
     * popup 0..4; other indexes and unlisted groups send nothing.
     */
    public static void trackDiaryBalanceSelection(Context context, AnalyticsGroup group, int index) {
        switch (group) {
            case Diary_Balance:
                switch (index){
                    case 0:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0016");
                        break;
                    case 1:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0021");
                        break;
                    case 2:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0024");
                        break;
                    case 3:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0028");
                        break;
                    case 4:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0032");
                        break;
                    case 5:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0036");
                        break;
                    case 6:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0039");
                        break;

                }
                break;
            case Diary_Balance_Category_Good:
                switch (index){
                    case 0:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0018");
                        break;
                    case 1:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0022");
                        break;
                    case 2:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0026");
                        break;
                    case 3:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0030");
                        break;
                    case 4:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0034");
                        break;
                    case 5:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0037");
                        break;
                    case 6:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0040");
                        break;

                }
                break;
            case Diary_Balance_Category_Bad:
                switch (index){
                    case 0:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0019");
                        break;
                    case 1:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0023");
                        break;
                    case 2:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0027");
                        break;
                    case 3:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0031");
                        break;
                    case 4:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0035");
                        break;
                    case 5:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0038");
                        break;
                    case 6:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0041");
                        break;

                }
                break;
            case Diary_Balance_Popup:

                switch (index){
                    case 0:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0017");
                        break;
                    case 1:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0020");
                        break;
                    case 2:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0025");
                        break;
                    case 3:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0029");
                        break;
                    case 4:
                        sendDetailEvent(context, AnalyticsGroup.Diary,  "S0033");
                        break;
                }
                break;

            case More_FAQ:
                // Codes are computed rather than listed: index 3 gives 106+3=109, formatted as
                // "S0109".
                String code = String.format("S%04d", 106+index);
                sendDetailEvent(context, AnalyticsGroup.More,  code);
                break;
            case More_Allergens_Expand: {
                // Sent under plain More, so this event gets no Action attribute; an index outside
                // 0..23 throws ArrayIndexOutOfBoundsException.
                String expandCode = allergenExpandCodes[index];
                sendDetailEvent(context, AnalyticsGroup.More, expandCode);
                break;
            }
            case More_Allergens_CheckedAll:
            case More_Allergens_UncheckedAll: {
                String checkAllCode = allergenCheckAllCodes[index];
                // Unlike the expand case, the original group is kept, which gives these events an
                // Action of CheckedAll or UncheckedAll.
                sendDetailEvent(context, group, checkAllCode);
                break;
            }
        }
    }
    /**
     * Collapses every allergen group into "More"; any group not listed returns an empty string.
     */
    private static String getGroupName(final AnalyticsGroup group) {
        String groupName = "";

        switch (group){
            case Diary:
                groupName = "Diary";
                break;
            case MyDNA:
                groupName = "MyDNA";
                break;
            case More_Allergens_Expand:
            case More_Allergens_CheckedAll:
            case More_Allergens_UncheckedAll:
            case More_Allergens_Checked:
            case More_Allergens_Unchecked:
            case More:
                groupName = "More";
                break;
            case Scan:
                groupName = "Scan";
                break;
            case Share:
                groupName = "Share";
                break;
        }

        return groupName;
    }
    /**
     * Maps an exact, case-sensitive topic name to one of two codes: the first for
     * MyDNA_Detail_Risk, the second for any other group. For example "Fat Sensitivity" with
     * MyDNA_Detail_Topic gives "S0068". Unmatched names return an empty string; a null name throws
     * from equals.
     */
    public static String getSensitivityCode(AnalyticsGroup group, String sensitivityname) {
        String codeResult = "";

        if(sensitivityname.equals("Calorie Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0049" : "S0066";
        }
        else if(sensitivityname.equals("Carbohydrate Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0050" : "S0067";
        }
        else if(sensitivityname.equals("Fat Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0051" : "S0068";
        }
        else if(sensitivityname.equals("Salt Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0052" : "S0069";
        }
        else if(sensitivityname.equals("Saturated Fat Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0053" : "S0070";
        }
        else if(sensitivityname.equals("Sugar Sensitivity")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0054" : "S0071";
        }
        else if(sensitivityname.equals("Weight Management")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0055" : "S0072";
        }
        else if(sensitivityname.equals("Food Desire")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0056" : "S0073";
        }
        else if(sensitivityname.equals("Confectionery Consumption")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0057" : "S0074";
        }
        else if(sensitivityname.equals("Vitamin B12 Requirements")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0058" : "S0075";
        }
        else if(sensitivityname.equals("Vitamin B6 Requirements")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0059" : "S0076";
        }
        else if(sensitivityname.equals("Vitamin D Requirements")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0060" : "S0077";
        }
        else if(sensitivityname.equals("Caffeine Metabolism")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0061" : "S0078";
        }
        else if(sensitivityname.equals("Lactose Tolerance")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0062" : "S0079";
        }
        else if(sensitivityname.equals("Bitter Taste")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0063" : "S0080";
        }
        else if(sensitivityname.equals("Sweet Taste Preference")) {
            codeResult =  group == AnalyticsGroup.MyDNA_Detail_Risk ? "S0064" : "S0081";
        }

        return codeResult;
    }

    /**
     * Copies every caller attribute onto the event, then adds SampleId and Timestamp last, and
     * submits at once. attrs must be non-null whenever pinpointManager is set.
     */
    public static void recordEventWithAttributes(String eventName, Map<String, String> attrs){
        if(AnalyticsManager.pinpointManager == null)
            return;

        AnalyticsEvent event = AnalyticsManager.pinpointManager.getAnalyticsClient().createEvent(eventName);
        for (String key : attrs.keySet()) {
            event.addAttribute(key, attrs.get(key));
        }

        String sampleID = CognitoAuthHelper.getOwnerUser().getSampleId();
        if(sampleID != null && sampleID.length() > 0){
            event.addAttribute("SampleId", sampleID);
        }

        event.addAttribute("Timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        try {

            AnalyticsManager.pinpointManager.getAnalyticsClient().recordEvent(event);
            AnalyticsManager.pinpointManager.getAnalyticsClient().submitEvents();

        }catch (AmazonClientException ex) {
            DebugLogger.debug("", "AmazonClientException Cannot add analytic event : " + ex);
        }catch (Exception ex) {
            DebugLogger.debug("", "Cannot add analytic event : " + ex);
        }

    }

    public static void recordNudgeSettings() {

        PreferenceManager prefs = PreferenceManager.getInstance();

        // The double-brace map is an anonymous subclass; prefs is captured, so it must stay
        // effectively final.
        HashMap<String, String> attributes = new HashMap<String, String>() {{
            put("sleep_time_in_minutes", String.valueOf(prefs.getSleepTimeInMinutes()));
            put("wake_time_in_minutes", String.valueOf(prefs.getWakeTimeInMinutes()));
            // The DNA bar switch is reported as "1" or "0" in all three events.
            put("lifeStyleEnableStatus", prefs.isDNABarOnOff() ? "1" : "0");
            put("lifeStyleMaxPentlyPoints", String.valueOf(prefs.getNudgeSitMaxPenalty()));
        }};

        // Three separate events are recorded and submitted in turn, each passing through
        // recordEventWithAttributes.
        AnalyticsManager.recordEventWithAttributes("NudgeSitSettings", attributes);


        HashMap<String, String> attributes2 = new HashMap<String, String>() {{
            put("penaltyPoint", String.valueOf(prefs.getNudgeNudgeBarPenaltyPoint()));
            put("personalGoal", String.valueOf(prefs.getNudgeNudgeBarPersonalGoal()));
            put("stepCount", String.valueOf(prefs.getNudgeNudgeBarStepCount()));
            put("status", prefs.isDNABarOnOff() ? "1" : "0");
        }};
        AnalyticsManager.recordEventWithAttributes("NudgeSitStepCount", attributes2);

        HashMap<String, String> attributes3 = new HashMap<String, String>() {{
            put("status", prefs.isDNABarOnOff() ? "1" : "0");
            put("equivalentSteps", String.valueOf(prefs.getEquivalentSteps()));

        }};
        AnalyticsManager.recordEventWithAttributes("EquivalentSteps", attributes3);


    }
    /**
     * Each list element must be a SevenDaySittingModel or the cast throws ClassCastException; one
     * event is sent per element.
     */
    public static void recordSevenDaySittingHistory(ArrayList<Object> sevenDaySittingList) {
        // UTC DST savings plus ten minutes
        long offset = TimeZone.getTimeZone("UTC").getDSTSavings() + 600000;
        for(int i=0; i< sevenDaySittingList.size(); i++){
            SevenDaySittingModel sevenDay = (SevenDaySittingModel)sevenDaySittingList.get(i);
            // getDatetime is in seconds and is scaled to milliseconds before the offset is taken
            // off. UTC has no daylight saving, so the offset is 600000 ms: datetime 1000 gives
            // 1000000 - 600000 = 400000.
            long timestamp = sevenDay.getDatetime() * 1000L - offset;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("timestamp", timestamp);
            jsonObject.addProperty("steps", sevenDay.getStepCount());
            jsonObject.addProperty("stepsToCancel", sevenDay.getStepsPerBonusPoint());
            jsonObject.addProperty("penaltyPoints", sevenDay.getPenaltyPoint());
            jsonObject.addProperty("personalGoals", sevenDay.getPersonalGoal());
            // The whole day record travels as one JSON string attribute named "history"; json is
            // final so the anonymous map initializer can capture it.
            final String json = jsonObject.toString();

            HashMap<String, String> attrs = new HashMap<String, String>() {{
                put("history", json);
            }};
            AnalyticsManager.recordEventWithAttributes("SevenDayStepsHistory", attrs);

        }
    }


}

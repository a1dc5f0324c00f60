/*
 * Classifies a raw command frame exchanged with a band into a BandCommand value. identifyCommand
 * first searches the bytes, read as text, for slash-separated command strings. Next it compares
 * binary headers against reference arrays from BandManager using matchesPrefix, which checks a
 * bit-masked subset of the first four bytes. After that it tests a few single leading letters, and
 * it falls back to kBandCmdUnknown. The first branch that matches wins, so the order of the checks
 * decides how overlapping patterns resolve. One branch also advances the temp participant index in
 * PreferenceManager, so classifying a frame can change what the next call compares against.
 */
package com.obdalix.android.shared.utils;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import java.util.ArrayList;

public class BandCommandParser {

    /**
     * Removes every "%s" and "%d" so a format template can serve as a substring pattern. For
     * example, "S/dev/bi/%s" becomes "S/dev/bi/", which then matches "S/dev/bi/<any id>" whatever
     * the argument is. Templates with no specifiers come back unchanged.
     */
    private static String stripFormatSpecifiers(final String template) {
        return template.replace("%s", "").replace("%d", "");
    }

    /**
     * Returns the first matching command in a fixed order of checks. cmdData must be non-null.
     * bandIds must be non-null and hold an entry at the current temp participant index, because
     * any frame not matched by an earlier branch reaches the recommendation-version test, and that
     * test calls bandIds.get with that index.
     */
    public static BandCommand identifyCommand(final byte[] cmdData, final ArrayList<String> bandIds) {

        // Decoded with the platform default charset. Binary frames turn into arbitrary characters,
        // but the contains checks below only succeed where the exact ASCII sequence appears
        // somewhere in the frame.
        String commandText = new String(cmdData);
        // Fetched up front but only read and written by the recommendation-version branch further
        // down.
        PreferenceManager preferenceManager = PreferenceManager.getInstance();

        DebugLogger.debug("", "cmdData Length: " + cmdData.length );

        // contains matches the pattern anywhere in the text, not just at the start. A frame
        // carrying a command string after other bytes is still classified by that string.
        if (commandText.contains("G/dev/status")) {
            return BandCommand.kBandCmdGetBandStatus;
        } else if (commandText.contains("G/dev/bi")) {
            return BandCommand.kBandCmdGetBandId;
        } else if (commandText.contains(stripFormatSpecifiers("S/dev/bi/%s"))) {
            return BandCommand.kBandCmdSetBandId;
        } else if (commandText.contains(stripFormatSpecifiers("S/dev/pc/%s"))) {
            return BandCommand.kBandCmdSetPasscode;
        } else if (commandText.contains(stripFormatSpecifiers("S/dev/pf/%s"))) {
            return BandCommand.kBandCmdSetBandIdPrefix;
        } else if (commandText.contains(stripFormatSpecifiers("R/dev/bi/%s"))) {
            return BandCommand.kBandCmdResetBandId;
        } else if (commandText.contains("G/dev/batstat")) {
            return BandCommand.kBandCmdGetBatteryStatus;
        } else if (commandText.contains("S/flash/rstBarcodes")) {
            return BandCommand.kBandCmdFormatFlash;
        } else if (commandText.contains("G/flash/isRstDone")) {
            return BandCommand.kBandCmdFormatFlashDone;
        } else if (commandText.contains("G/time")) {
            return BandCommand.kBandCmdGetTime;
        } else if (commandText.contains(stripFormatSpecifiers("S/time:%d"))) {
            return BandCommand.kBandCmdSetTime;
        } else if (commandText.contains(stripFormatSpecifiers("G/history/%d"))) {
            return BandCommand.kBandCmdGetHistory;
        } else if (commandText.contains("G/history")) {
            return BandCommand.kBandCmdGetHistoryLength;
        } else if (commandText.contains("G/dev/mtu")) {
            return BandCommand.kBandCmdGetMTUSize;
        } else if (commandText.contains("D/history")) {
            return BandCommand.kBandCmdClearHistory;
        } else if (commandText.contains(stripFormatSpecifiers("G/test/led"))) {
            return BandCommand.kBandCmdLedTest;
        } else if (commandText.contains(stripFormatSpecifiers("G/test/cal"))) {
            return BandCommand.kBandCmdCalBand;
        } else if (matchesPrefix(cmdData, BandManager.VIRTUAL_NUDGE_MATCH_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdVirtualNudgeMatchReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_DATA_REQ, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdGetMatchingDataReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_DATA_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetMatchingDataRsp;
        } else if (matchesPrefix(cmdData, BandManager.SET_MATCHING_DATA_REQ, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdSetMatchingDataReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_DATA_REQ_V2, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdGetMatchingDataReqV2;
        } else if (matchesPrefix(cmdData, BandManager.SET_MATCHING_DATA_REQ_V2, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdSetMatchingDataReqV2;
        } else if (matchesPrefix(cmdData, BandManager.SET_MATCHING_DATA_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetMatchingDataRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_HISTORY_COUNT_REQ, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdGetMatchingHistoryCountReq;
        } else if (matchesPrefix(cmdData, BandManager.MATCHING_HISTORY_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetMatchingHistoryCountRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_HISTORY_INDEX_REQ, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdGetMatchingHistoryIndexReq;
        } else if (matchesPrefix(cmdData, BandManager.MATCHING_HISTORY_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetMatchingHistoryIndexRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_HISTORY_CLEAR_REQ, 4, (byte) 0x0F)) {
            return BandCommand.kBandCmdGetMatchingHistoryClearReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_MATCHING_HISTORY_CLEAR_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetMatchingHistoryClearRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_SLEEP_TIMEOUT_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigSleepTimeoutReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_SLEEP_TIMEOUT_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigSleepTimeoutRsp;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_SLEEP_TIMEOUT_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigSleepTimeoutReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_SLEEP_TIMEOUT_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigSleepTimeoutRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_RSSI_THRESHOLD_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigRSSIThresholdReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_RSSI_THRESHOLD_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigRSSIThresholdRsp;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_RSSI_THRESHOLD_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigRSSIThresholdReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_RSSI_THRESHOLD_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigRSSIThresholdRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_VERSION_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigVersionReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_VERSION_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigVersionRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_GET_SAMPLE_ID_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigGetSampleIdReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_GET_SAMPLE_ID_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigGetSampleIdRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_SET_SAMPLE_ID_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigSetSampleIdReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_SET_SAMPLE_ID_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigSetSampleIdRsp;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_ENABLE_USER_SLOT_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigEnableUserSlotReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_CONFIG_ENABLE_USER_SLOT_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdGetConfigEnableUserSlotRsp;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_ENABLE_USER_SLOT_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigEnableUserSlotReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_CONFIG_ENABLE_USER_SLOT_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdSetConfigEnableUserSlotRsp;
        } else if (matchesPrefix(cmdData, BandManager.CLEAR_CONFIG_ENABLE_USER_SLOT_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdClearConfigEnableUserSlotReq;
        } else if (matchesPrefix(cmdData, BandManager.CLEAR_CONFIG_ENABLE_USER_SLOT_RSP, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdClearConfigEnableUserSlotRsp;
        } else if (matchesPrefix(cmdData, BandManager.VERIFY_RECOMMENDATION_REQ, 4, (byte) 0x0D)) {
            return BandCommand.kBandCmdVerifyRecommendationReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_STATUS_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetStatusReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_STATUS_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetStatusRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_STATUS_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetStatusReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_STATUS_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetStatusRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SLEEPING_TIME_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSleepingTimeReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SLEEPING_TIME_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSleepingTimeRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_SLEEPING_TIME_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetSleepingTimeReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_SLEEPING_TIME_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetSleepingTimeRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SLEEPING_TIME_ENABLED_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSleepingTimeEnabledReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SLEEPING_TIME_ENABLED_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSleepingTimeEnabledRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_SLEEPING_TIME_ENABLED_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetSleepingTimeEnabledReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_SLEEPING_TIME_ENABLED_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetSleepingTimeEnabledRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_CLEAR_HISTORY_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleClearHistoryReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_CLEAR_HISTORY_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleClearHistoryRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_COUNT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryCountReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_COUNT_RSP, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryCountRsp;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_MAX_PENALTY_POINT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetMaxPenalityPointReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_MAX_PENALTY_POINT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetMaxPenalityPointReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SYNC_STATUS_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSyncStatusReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_SET_SYNC_STATUS_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleSetSyncStatusReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_RUNNING_STATUS_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetRunningStatusReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_PENALTY_END_TIME_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetPenaltyEndTimeReq;
        } else if (matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_SITTING_STEP_COUNT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetSittingStepCountReq;
        }  else if (matchesPrefix(cmdData, BandManager.GET_TEST_ID_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdGetTestIdReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_EQUIVALENT_STEPS_PER_POINT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdSetEquivalentStepsPerPointReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_EQUIVALENT_STEPS_PER_POINT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdGetEquivalentStepsPerPointReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_ALLERGY_SLOT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdGetAllergySlotReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_ALLERGY_SLOT_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdSetAllergySlotReq;
        } else if (matchesPrefix(cmdData, BandManager.GET_DATABASE_VERSION_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdGetDatabaseVersionReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_DATABASE_VERSION_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdSetDatabaseVersionReq;
        } else if (matchesPrefix(cmdData, BandManager.recommendationVersionPrefix(bandIds.get(
                preferenceManager.getTempParticipantIndex())), 4, (byte)0x0D)) {

            // Iterate over samples for Sample Management
            int index = preferenceManager.getTempParticipantIndex();
            // After a match the index moves to the next participant, so the next frame of this
            // kind is compared against the next band id.
            index++;
            // Clamps the index to the last valid position. With 3 band ids and index 2, the
            // increment gives 3, which is not below 3, so the stored value stays 2 and repeated
            // matches keep using the last id.
            preferenceManager.setTempParticipantIndex(index < bandIds.size() ? index : index - 1);

            return BandCommand.kBandCmdGetRecommendationVersionReq;
        } else if (matchesPrefix(cmdData, BandManager.SET_RECOMMENDATION_VERSION_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdSetRecommendationVersionReq;
        } else if (cmdData[0] == (byte)'A') {
            return BandCommand.kBandCmdBarcodeWriting;
        } else if (cmdData[0] == (byte)'B') {
            return BandCommand.kBandCmdRecommendationWriting;
        } else if (cmdData[0] == (byte)'E') {
            return BandCommand.kBandCmdAllergenWriting;
        } else if(matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_COUNT_V2_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryCountV2Req;
        } else if(matchesPrefix(cmdData, BandManager.LIFE_STYLE_GET_HISTORY_V2_BY_INDEX_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleGetHistoryV2ByIndexReq;
        } else if(matchesPrefix(cmdData, BandManager.LIFE_STYLE_CLEAR_HISTORY_V2_REQ, 4, (byte)0x0D)) {
            return BandCommand.kBandCmdLifeStyleClearHistoryV2Req;
        } else {

            // Returned when no text pattern, header mask or leading letter matched.
            return BandCommand.kBandCmdUnknown;
        }
    }

    /**
     * Returns true when every byte position selected by a set bit in bytesToCompare is equal in
     * cmdData and reference. Positions whose bit is clear are skipped. Both arrays must have an
     * element at each selected position below bytesToLook, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private static boolean matchesPrefix(final byte[] cmdData, final byte[] reference, final int bytesToLook, final byte bytesToCompare) {

        // An empty frame never matches, even with a mask that selects no bytes.
        if(cmdData.length == 0) {
            return false;
        }

        // Each set bit in bytesToCompare selects a byte position that must match
        for (int i = 0; i < bytesToLook; i++) {
            // The byte mask widens to int for the AND. With bytesToLook of 4, only bits 0 to 3 are
            // ever tested. For 0x0D the test is true at i=0, false at i=1, and true at i=2 and
            // i=3.
            boolean compare = ((1 << i) & bytesToCompare) > 0;
            if (compare) {
                if (cmdData[i] != reference[i]) {
                    return false;
                }
            }
        }
        // Reached when no selected byte differed. A mask of 0 therefore accepts any non-empty
        // frame.
        return true;
    }
}

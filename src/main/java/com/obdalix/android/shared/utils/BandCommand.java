/*
 * Lists every command kind exchanged with a band as a plain enum without fields or methods, so
 * other code can tell commands apart only by constant identity, name or ordinal. Most entries from
 * the matching-data group onward come in Req/Rsp pairs, with each response declared directly after
 * its request. Ordinals follow declaration order, so inserting, removing or reordering a constant
 * shifts the ordinal of every constant after it. If ordinals are stored or sent anywhere, those
 * values would then map to different commands.
 */
package com.obdalix.android.shared.utils;

public enum BandCommand {
    /**
     * kBandCmdUnknown has ordinal 0 and kBandCmdEnd has ordinal 1, and the ordinal of every later
     * constant depends on these two staying first.
     */
    kBandCmdUnknown,
    kBandCmdEnd,

    /**
     * Commands from here through kBandCmdFormatFlashDone are single constants rather than Req/Rsp
     * pairs.
     */
    kBandCmdGetBandStatus,
    kBandCmdGetBandId,
    kBandCmdSetBandId,
    kBandCmdSetPasscode,
    kBandCmdSetBandIdPrefix,
    kBandCmdResetBandId,

    kBandCmdGetBatteryStatus,

    kBandCmdSetTime,
    kBandCmdGetTime,

    kBandCmdGetHistoryLength,
    kBandCmdGetHistory,
    kBandCmdClearHistory,
    kBandCmdCalBand,
    kBandCmdLedTest,
    kBandCmdFormatFlash,
    kBandCmdFormatFlashDone,

    /**
     * From here through the recommendation-version commands, entries mostly run in Req/Rsp pairs
     * with the response declared right after its request. For those pairs, the response's ordinal
     * is the request's ordinal plus one.
     */
    kBandCmdGetMatchingDataReq,
    kBandCmdGetMatchingDataRsp,
    kBandCmdSetMatchingDataReq,
    kBandCmdSetMatchingDataRsp,

    kBandCmdGetMatchingHistoryCountReq,
    kBandCmdGetMatchingHistoryCountRsp,
    kBandCmdGetMatchingHistoryIndexReq,
    kBandCmdGetMatchingHistoryIndexRsp,
    kBandCmdGetMatchingHistoryClearReq,
    kBandCmdGetMatchingHistoryClearRsp,

    kBandCmdGetConfigSleepTimeoutReq,
    kBandCmdGetConfigSleepTimeoutRsp,
    kBandCmdSetConfigSleepTimeoutReq,
    kBandCmdSetConfigSleepTimeoutRsp,

    kBandCmdGetConfigRSSIThresholdReq,
    kBandCmdGetConfigRSSIThresholdRsp,
    kBandCmdSetConfigRSSIThresholdReq,
    kBandCmdSetConfigRSSIThresholdRsp,

    kBandCmdGetConfigVersionReq,
    kBandCmdGetConfigVersionRsp,

    kBandCmdGetConfigGetSampleIdReq,
    kBandCmdGetConfigGetSampleIdRsp,
    kBandCmdGetConfigSetSampleIdReq,
    kBandCmdGetConfigSetSampleIdRsp,

    kBandCmdGetConfigEnableUserSlotReq,
    kBandCmdGetConfigEnableUserSlotRsp,
    kBandCmdSetConfigEnableUserSlotReq,
    kBandCmdSetConfigEnableUserSlotRsp,
    kBandCmdClearConfigEnableUserSlotReq,
    kBandCmdClearConfigEnableUserSlotRsp,

    kBandCmdVerifyRecommendationReq,
    kBandCmdVerifyRecommendationRsp,

    kBandCmdLifeStyleGetHistoryCountReq,
    kBandCmdLifeStyleGetHistoryCountRsp,
    kBandCmdLifeStyleGetHistoryReq,
    kBandCmdLifeStyleGetHistoryRsp,
    kBandCmdLifeStyleClearHistoryReq,
    kBandCmdLifeStyleClearHistoryRsp,

    kBandCmdLifeStyleGetSleepingTimeReq,
    kBandCmdLifeStyleGetSleepingTimeRsp,
    kBandCmdLifeStyleSetSleepingTimeReq,
    kBandCmdLifeStyleSetSleepingTimeRsp,

    kBandCmdLifeStyleGetSleepingTimeEnabledReq,
    kBandCmdLifeStyleGetSleepingTimeEnabledRsp,
    kBandCmdLifeStyleSetSleepingTimeEnabledReq,
    kBandCmdLifeStyleSetSleepingTimeEnabledRsp,

    kBandCmdLifeStyleGetStatusReq,
    kBandCmdLifeStyleGetStatusRsp,
    kBandCmdLifeStyleSetStatusReq,
    kBandCmdLifeStyleSetStatusRsp,
    kBandCmdLifeStyleSetMaxPenalityPointReq,
    kBandCmdLifeStyleSetMaxPenalityPointRsp,
    kBandCmdLifeStyleGetMaxPenalityPointReq,
    kBandCmdLifeStyleGetMaxPenalityPointRsp,
    kBandCmdLifeStyleSetSyncStatusReq,
    kBandCmdLifeStyleSetSyncStatusRsp,
    kBandCmdLifeStyleGetSyncStatusReq,
    kBandCmdLifeStyleGetSyncStatusRsp,
    kBandCmdLifeStyleGetRunningStatusReq,
    kBandCmdLifeStyleGetRunningStatusRsp,
    kBandCmdLifeStyleGetPenaltyEndTimeReq,
    kBandCmdLifeStyleGetPenaltyEndTimeRsp,
    kBandCmdLifeStyleGetSittingStepCountReq,

    kBandCmdGetTestIdReq,
    kBandCmdGetTestIdRsp,

    kBandCmdGetEquivalentStepsPerPointReq,
    kBandCmdGetEquivalentStepsPerPointRsp,
    kBandCmdSetEquivalentStepsPerPointReq,
    kBandCmdSetEquivalentStepsPerPointRsp,

    kBandCmdGetAllergySlotReq,
    kBandCmdGetAllergySlotRsp,
    kBandCmdSetAllergySlotReq,
    kBandCmdSetAllergySlotRsp,

    kBandCmdGetDatabaseVersionReq,
    kBandCmdGetDatabaseVersionRsp,
    kBandCmdSetDatabaseVersionReq,
    kBandCmdSetDatabaseVersionRsp,

    kBandCmdGetRecommendationVersionReq,
    kBandCmdGetRecommendationVersionRsp,
    kBandCmdSetRecommendationVersionReq,
    kBandCmdSetRecommendationVersionRsp,

    /**
     * These constants and the V2 ones below have no Rsp partner, unlike the paired block above
     * them.
     */
    kBandCmdGetMTUSize,

    kBandCmdBarcodeWriting,
    kBandCmdRecommendationWriting,
    kBandCmdAllergenWriting,

    kBandCmdGetMatchingDataReqV2,
    kBandCmdSetMatchingDataReqV2,

    kBandCmdVirtualNudgeMatchReq,
    kBandCmdLifeStyleGetHistoryCountV2Req,
    kBandCmdLifeStyleGetHistoryV2ByIndexReq,
    /**
     * This is the final constant, so new commands appended after it leave every existing ordinal
     * unchanged.
     */
    kBandCmdLifeStyleClearHistoryV2Req
}

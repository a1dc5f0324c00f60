/*
 * Error kinds that DnaBandCallback.onError2 reports for band connection, Bluetooth state,
 * permission, history, write, user and allergy slot failures.
 */
package com.obdalix.android.shared.utils;

public enum DnaBandError {
    DNABandErrorReadyToSync,
    DNABandErrorWrongBandConnected,
    DNABandErrorConnect,
    DNABandErrorConnectTimeout,
    DNABandErrorEmptyHistory,
    DNABandErrorRequestPermission,
    DNABandErrorEraseHistory,
    DNABandErrorWriteFailed,
    DNABandErrorWriteMatchSetting,
    DNABandErrorUserExist,
    DNABandErrorUserNotExist,
    DNABandErrorUserFull,
    DNABandErrorCommon,
    DNABandErrorBluetoothPowerOff,
    DNABandErrorBluetoothNotAvailable,
    DNABandErrorAllergySlotsMaxedOut
}

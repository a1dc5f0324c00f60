package com.obdalix.android.shared.utils;

import java.util.List;

public interface DnaBandCallback {
    /** Called when the DNA Band device is connected.
     *
     */
    void onConnected();

    /** Called when the DNA Band device is disconnected.
     *
     */
    void onDisconnected();

    /** Called when an error occurs during communication with the DNA Band device.
     *
     * @param error The error that occurred as a DnaBandError.
     */
    void onError2(DnaBandError error);

    /** Called to inform the app about sync progress.
     *
     * @param progress The progress of the sync.
     */
    void onProgress(int progress);

    /** Called with a command read from the DNA Band.
     *
     * @param readCommand The command that was read.
     */
    void onDataReceived(BandCommand readCommand);

    /** Called with reading double.
     *
     * @param reading Double containing the measurement.
     */
    void onValueReceived(double reading);

    /** Called with Battery Level.
     *
     * @param percentage The battery level.
     */
    void onBatteryLevel(int percentage);

    /** Called when the history is complete.
     *
     */
    void onHistoryReceived(List dataList, int histSize);

    /** Called when DnaBand is ready for data transfer.
     *
     */
    void onBandReady();

    /** Called when DnaBand slots are updated.
     *
     */
    void onSlotsUpdated(List<BandManager.BandDataItem> addData);

    /** Called when DnaBand complete data sync.
     *
     */
    void onSyncFinished();

    /** Called when DnaBand data sync is cancelled.
     *
     */
    void onSyncCancelled();

    /** Called if DnaBandID changed
     *
     */
    void onUserChanged(String userId);

    void onPermissionResult(String permission, boolean isGranted);

    void onStepCountUpdated(int stepCount);

    void onRangeUpdated(int firstTimestamp, int lastTimestamp);

    void onRecordAdded(BandCommand reply, String dateFormat, int timeZoneOffset, int type, double value);
}

/*
 * Callbacks for band scan, connection, reply and sync events; BandManager calls every one of them
 * on the main thread, and only when a listener is set.
 */
package com.obdalix.android.shared.utils;

import java.util.List;

/** Receives BandManager's scan, connection and command events. */
public interface BandListener {
    /**
     * After a history sync, BandManager passes the collected history records and their count here.
     */
    void onGalaxiesReceived(List list, int galaxyType);

    void onUserSynced(String userID, boolean withRequests);

    void onScanStarted();

    void onBluetoothOff();

    /**
     * BandManager passes the decoded reply text as userID, the current command number as type and
     * the total command count as state.
     */
    void onCommandProgress(BandCommand returnedCommand, String userID, int type, int state, double progressValue);

    void onProgressChanged(int progress);

    void onValueReceived(double value);

    void onConnected();

    void onBandEvent(BandEventType type);

    void onScanStopped();

    void onMessage(String msg);

    void onPackReceived(int packIndex, int totalPacks);

    void onError(int errorCode);

    void onConnectionFailed(int reason);

    void onDevicesFound(List<BandManager.BandDevice> devices);

    void onDisconnected();

    void onCommandCompleted(BandCommand returnedCommand);
}

package com.obdalix.android.shared.utils;

/** Connection and sync stages that BandManager reports to a BandListener. */
public enum BandEventType {
    ScanStarted,
    Connecting,
    Ready,
    SyncStarted,
    SyncFinished,
    SyncCancelled,
    Disconnected
}

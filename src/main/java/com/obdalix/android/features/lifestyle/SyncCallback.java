/*
 * Callbacks for a sync flow: did-sync, click, cancel, finish, and a result carrying a
 * SocialCallback.
 */
package com.obdalix.android.features.lifestyle;

import android.view.View;

import com.obdalix.android.features.social.SocialCallback;

public interface SyncCallback {
    void onDidSync(View view);

    void onSyncClick(View view);

    void onSyncClickCancel(View view);

    void onSyncFinished();

    void onSyncResult(SocialCallback socialCallback);
}

/*
 * Receives the result of a profile photo load for one LifeStyleMessagesAdapter row and posts the
 * view update to the main thread. A photo becomes a ShowImageTask carrying the bitmap, and a
 * failure becomes a ShowPlaceholderTask. Both tasks cast viewHolder to NudgeShareViewHolder and
 * read the adapter's context and tag through this object.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNAServerManager;

class ImageLoadCallback implements DNAServerManager.UserPhotoCallback {
    final LifeStyleMessagesAdapter adapter;
    final RecyclerView.ViewHolder viewHolder;

    ImageLoadCallback(LifeStyleMessagesAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onPhotoReady(final Bitmap bitmap, String filename) {
        // The filename argument is not used, and the view is not changed here; the update is
        // posted through ApiClient.runOnMainThread.
        CloudApiClient.runOnMainThread(new ShowImageTask(this, bitmap));
    }

    @Override
    public void onPhotoFailed() {
       CloudApiClient.runOnMainThread(new ShowPlaceholderTask(this));
    }
}

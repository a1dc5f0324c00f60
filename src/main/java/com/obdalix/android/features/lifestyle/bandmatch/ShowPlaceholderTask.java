/*
 * Runs on the main thread when a profile photo fails to load, hiding the NudgeShareViewHolder's
 * profileImage and showing its initials, the same fallback state ShowImageTask uses on error.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.view.View;

class ShowPlaceholderTask implements Runnable {
    final ImageLoadCallback callback;

    ShowPlaceholderTask(ImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).profileImage.setVisibility(View.GONE);
        ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).initials.setVisibility(View.VISIBLE);
    }
}

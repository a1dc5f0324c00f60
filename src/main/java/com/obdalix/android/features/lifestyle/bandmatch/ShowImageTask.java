/*
 * Runs on the main thread to show a loaded bitmap in a NudgeShareViewHolder's profileImage and
 * hide its initials. If any step throws, it switches back to the initials and logs at debug level
 * with the adapter's tag.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.graphics.Bitmap;
import android.view.View;

import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.UiUtils;

class ShowImageTask implements Runnable {
    final ImageLoadCallback callback;
    final Bitmap bitmap;

    ShowImageTask(ImageLoadCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // One catch covers a failed cast and a failed load alike. Either way the row ends up
        // showing the photo or the initials, never both.
        try {
            ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).profileImage.setVisibility(View.VISIBLE);
            ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).initials.setVisibility(View.GONE);

            // The adapter's context and tag are read directly as package-level fields.
            UiUtils.loadBitmap(callback.adapter.context, bitmap, ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).profileImage);
        } catch (Exception e) {
            ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).profileImage.setVisibility(View.GONE);
            ((LifeStyleMessagesAdapter.NudgeShareViewHolder) callback.viewHolder).initials.setVisibility(View.VISIBLE);
            DebugLogger.debug(callback.adapter.tag, "exception on fill image : " + e.getMessage());
        }
    }
}

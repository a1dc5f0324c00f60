/*
 * Shows subtitles while a video plays, counting one tick per second. On each run, if the tick
 * count equals the next entry's start time, that entry's text is shown, the index advances and a
 * SubtitleClearer is posted to blank the text after the entry's duration in seconds. The runnable
 * reposts itself every second until every entry has been shown.
 */
package com.obdalix.android.features.band;

import android.os.Handler;

import com.obdalix.android.dataTypes.model.VideoText;

class SubtitleTicker implements Runnable {
    final VideoPreparedListener listener;
    final Handler handler;

    SubtitleTicker(VideoPreparedListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Only the current entry is compared, so entries must be in ascending start order.
        int start = ((VideoText) listener.videoTexts.get(listener.videos.subtitleIndex)).getTimeElapsed();
        if (listener.videos.elapsedTicks == start) {
            // display the subtitle
            int duration = ((VideoText) listener.videoTexts.get(listener.videos.subtitleIndex)).getDuration();
            listener.videos.subtitleTextView.setText(((VideoText) listener.videoTexts.get(listener.videos.subtitleIndex)).getText());
            listener.videos.subtitleIndex++;
            // Example: a duration of 3 clears the text 3000 ms later.
            handler.postDelayed(new SubtitleClearer(this), 1000 * duration);
        }
        listener.videos.elapsedTicks++;

        // This is the same as subtitleIndex < size, so ticking continues until every entry has
        // been shown.
        if (listener.videos.subtitleIndex + 1 <= listener.videoTexts.size()) {
            // keep ticking every second while subtitles remain
            handler.postDelayed(this, 1000);
        } else {
            // clear the queued tasks when done
            handler.removeCallbacksAndMessages(null);
            // removeCallbacksAndMessages(null) also drops any pending SubtitleClearer, so the last
            // subtitle stays until the completion listener replaces it. The counters are reset so
            // the next playback starts again at tick 0.
            listener.videos.elapsedTicks = 0;
            listener.videos.subtitleIndex = 0;
        }
    }
}

/*
 * Shows subtitles by re-posting itself every 1000 ms and comparing a per-slide tick count with
 * each subtitle's start second. Time is counted in ticks of this runnable, not read from the
 * player. Both counters live in the adapter's lists, so the focus listener can reset them between
 * runs.
 */
package com.obdalix.android.shared.base;

import com.obdalix.android.dataTypes.model.VideoText;

class SubtitleUpdater implements Runnable {
    final VideoPreparedListener listener;

    SubtitleUpdater(VideoPreparedListener listener) {
        this.listener = listener;
    }

    // Runs once per second; shows the next subtitle when its start second is reached
    // and schedules clearing it after its duration.
    @Override
    public void run() {
        int seconds = listener.adapter.elapsedSeconds.get(listener.slideIndex);
        int textId = listener.adapter.textIndices.get(listener.slideIndex);
        // Only an exact match triggers a subtitle; for example, texts starting at 0 and 3 appear
        // on the first and fourth tick.
        if (seconds == ((VideoText) listener.texts.get(textId)).getTimeElapsed()) {
            int subtitleDuration = ((VideoText) listener.texts.get(textId)).getDuration();
            listener.subtitleView.setText(((VideoText) listener.texts.get(textId)).getText());
            listener.adapter.textIndices.set(listener.slideIndex, ++textId);
            listener.adapter.clearRunnable = new ClearTextRunnable(this);
            // The duration is in seconds and is converted to milliseconds for the delayed clear.
            listener.adapter.handler.postDelayed(listener.adapter.clearRunnable, subtitleDuration * 1000);
        }
        seconds++;
        listener.adapter.elapsedSeconds.set(listener.slideIndex, seconds);
        // Ticking continues while textId is below the list size. After the last subtitle is shown,
        // it stops and resets the counters: the index goes to 1 for a list of several entries and
        // to 0 otherwise.
        if (textId + 1 <= listener.texts.size()) {
            listener.adapter.handler.postDelayed(this, 1000);
        } else {
            listener.adapter.elapsedSeconds.set(listener.slideIndex, 0);
            listener.adapter.textIndices.set(listener.slideIndex, 1);
            if (listener.texts.size() <= 1) {
                listener.adapter.textIndices.set(listener.slideIndex, 0);
            }
        }
    }
}

/*
 * Blanks the subtitle line when an entry's display time ends; SubtitleTicker posts it with the
 * entry's duration as the delay.
 */
package com.obdalix.android.features.band;

class SubtitleClearer implements Runnable {
    final SubtitleTicker ticker;

    SubtitleClearer(SubtitleTicker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        ticker.listener.videos.subtitleTextView.setText("");
    }
}

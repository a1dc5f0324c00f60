/*
 * Blanks the caption of the updater's slide once a subtitle's duration has passed; SubtitleUpdater
 * posts it.
 */
package com.obdalix.android.shared.base;

class ClearTextRunnable implements Runnable {
    final SubtitleUpdater updater;

    ClearTextRunnable(SubtitleUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        updater.listener.subtitleView.setText("");
    }
}

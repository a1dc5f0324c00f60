/*
 * Runs on the main thread after an image download and loads the cached image for the callback's
 * key into the callback's view.
 */
package com.obdalix.android.shared.utils;

class DisplayImageRunnable implements Runnable {
    final ImageDownloadCallback callback;

    DisplayImageRunnable(ImageDownloadCallback imageDownloadCallback) {
        this.callback = imageDownloadCallback;
    }

    @Override
    public void run() {
        UiUtils.loadCachedImage(this.callback.context, this.callback.imageKey, this.callback.imageView);
    }
}

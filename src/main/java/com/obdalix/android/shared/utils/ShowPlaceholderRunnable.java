/*
 * Posted to the main thread when an image response is unsuccessful, it sets the callback's view to
 * a fixed drawable resource.
 */
package com.obdalix.android.shared.utils;

class ShowPlaceholderRunnable implements Runnable {
    final ImageDownloadCallback callback;

    ShowPlaceholderRunnable(ImageDownloadCallback imageDownloadCallback) {
        this.callback = imageDownloadCallback;
    }

    @Override
    public void run() {
        this.callback.imageView.setImageDrawable(this.callback.context.getDrawable(2131230898));
    }
}

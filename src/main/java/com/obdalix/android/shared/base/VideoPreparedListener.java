/*
 * Starts subtitle playback once a slide's video is ready. It replaces the loading bar and
 * thumbnail with the video, blanks the caption, and starts a SubtitleUpdater on a new handler
 * stored in the adapter. It holds the views, slide index and subtitle list that SubtitleUpdater
 * and ClearTextRunnable later read through it.
 */
package com.obdalix.android.shared.base;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AboutVideoPagerAdapter adapter;
    final VideoView videoView;
    final ProgressBar progressBar;
    final ImageView thumbnailView;
    final TextView subtitleView;
    final int slideIndex;
    /**
     * A raw list; SubtitleUpdater casts each element to VideoText.
     */
    final List texts;

    VideoPreparedListener(AboutVideoPagerAdapter adapter, VideoView videoView, ProgressBar progressBar, ImageView thumbnailView, TextView subtitleView, int slideIndex, List texts) {
        this.adapter = adapter;
        this.videoView = videoView;
        this.progressBar = progressBar;
        this.thumbnailView = thumbnailView;
        this.subtitleView = subtitleView;
        this.slideIndex = slideIndex;
        this.texts = texts;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.setAlpha(1f);
        progressBar.setVisibility(View.INVISIBLE);
        thumbnailView.setVisibility(View.INVISIBLE);
        subtitleView.setText("");
        // The Handler binds to the calling thread's looper. It is stored on the adapter so that
        // the focus listener can cancel its posts.
        adapter.handler = new Handler();

        adapter.subtitleRunnable = new SubtitleUpdater(this);
        adapter.handler.post(adapter.subtitleRunnable);
    }
}

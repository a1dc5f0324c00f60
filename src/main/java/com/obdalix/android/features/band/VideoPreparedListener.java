/*
 * Switches the video screen from its loading state to playback once the media player is ready,
 * then starts SubtitleTicker. It holds the activity, the placeholder layout and the subtitle
 * entries, and SubtitleTicker reads all of them through this listener.
 */
package com.obdalix.android.features.band;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final BandSetUpVideos videos;
    final FrameLayout layout;
    final List videoTexts;

    VideoPreparedListener(BandSetUpVideos videos, FrameLayout layout, List videoTexts) {
        this.videos = videos;
        this.layout = layout;
        this.videoTexts = videoTexts;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videos.videoView.setAlpha(1.0f);
        layout.setVisibility(View.GONE);
        videos.loadingProgress.setVisibility(View.INVISIBLE);
        videos.thumbnailView.setVisibility(View.INVISIBLE);
        videos.subtitleTextView.setText("");
        // The handler uses the current thread's looper; the ticker posts itself and
        // SubtitleClearer on it, with the first tick run at no delay.
        Handler handler = new Handler();
        handler.postDelayed(new SubtitleTicker(this, handler), 0);
    }
}

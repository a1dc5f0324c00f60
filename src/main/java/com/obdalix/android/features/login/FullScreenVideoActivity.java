/*
 * Plays a welcome video streamed from the configured media server in a full-screen window with
 * standard playback controls, and closes itself when playback ends. The address is the app
 * container's MEDIA_URL property followed by a fixed file path.
 */
package com.obdalix.android.features.login;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;

public class FullScreenVideoActivity extends AppCompatActivity {

    private MediaController mediaController;
    private VideoView videoView;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullscreen_videoview);

        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = (VideoView)findViewById(R.id.videoView);
        Uri video = Uri.parse(ObdaLixApp.appContainer.getProperty("MEDIA_URL") + "/video/WelcomeVideoLow.mp4");
        videoView.setVideoURI(video);

        // Anchoring the controller to the video view places the play, pause and seek bar over the
        // video.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();

        // Finishing on completion returns to whichever screen started the video, such as the start
        // screen's play button.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

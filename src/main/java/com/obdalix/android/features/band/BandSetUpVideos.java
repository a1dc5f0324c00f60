/*
 * Plays one tutorial video, chosen by the launching intent, with a title and timed subtitles.
 * onCreate loads the subtitle JSON from a raw resource with Gson, remaps the intent's position
 * through positionOrder, fills the titles and binds the views. Only after that does it call
 * configureVideo, which needs all of these. configureVideo sets the thumbnail and the play button,
 * and playback needs a network connection. VideoPreparedListener and SubtitleTicker read the
 * package-private view fields and the counters elapsedTicks and subtitleIndex directly, so those
 * fields are state shared by the three classes.
 */
package com.obdalix.android.features.band;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.VideoSubtitles;
import com.obdalix.android.dataTypes.model.VideoText;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DebugLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class BandSetUpVideos extends AppCompatActivity {
    /**
     * Drawable resource name from the imgName extra; configureVideo resolves it to an id.
     */
    private String imageName;
    private ImageView backButton;
    private TextView titleText;
    VideoView videoView;
    ImageView thumbnailView;
    private ImageView playImage;
    ProgressBar loadingProgress;
    TextView subtitleTextView;
    /**
     * Maps the intent's position to the index used for the title, the subtitles and the video file
     * number.
     */
    private int[] positionOrder;
    private VideoSubtitles subtitles;
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Seconds counted by SubtitleTicker since the player was prepared, compared against each
     * subtitle's start time.
     */
    int elapsedTicks = 0;
    /**
     * Index of the next subtitle to show; configureVideo resets it, and so does SubtitleTicker
     * after the last entry.
     */
    int subtitleIndex = 0;

    /**
     * After onCreate this holds the remapped index, not the raw intent value.
     */
    private int position = 0;

    private void configureVideo() {
        Context context = thumbnailView.getContext();
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        thumbnailView.setImageResource(id);
        // Subtitle entries for this video, passed to VideoPreparedListener below.
        List<VideoText> texts = subtitles.getSubtitles().get(position).getVideoText();
        String title = titles.get(position);
        titleText.setText(title);
        // Until playback starts, the subtitle line shows the video title; VideoPreparedListener
        // clears it.
        subtitleTextView.setText(title);
        subtitleIndex = 0;
        // The file number is position + 1, so remapped position 5 loads file 6.
        Uri uri = Uri.parse(ObdaLixApp.appContainer.getProperty("VIDEOS_URL") + "/tutorial/lowres/INSTRUCTION+" + (position + 1) + ".mp4");
        playImage.setOnClickListener(view -> {
            // Without a connection the video is not loaded, and a dialog explains that videos need
            // the internet.
            if(AppUtils.isNetworkConnected(BandSetUpVideos.this)) {
                videoView.setVideoURI(uri);
                // The play image hides and the spinner shows until the player reports it is
                // prepared.
                playImage.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                videoView.start();
            }else {
                Resources res = getResources();
                AppUtils.showSimpleDialog(BandSetUpVideos.this,
                        res.getString(R.string.no_internet_connection),
                        res.getString(R.string.internet_required_videos), "", null);
            }
        });
        videoView.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The thumbnail height is 63.4% of the screen width; for a 1080 px wide screen,
                // round(1080 * 0.634) = 685 px. The work is posted to the view so it runs on the
                // UI thread after the current setup.
                int computedHeight = (int) Math.round(dm.widthPixels * 0.634);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, computedHeight);
                thumbnailView.setLayoutParams(params);
            }
        });
        FrameLayout placeholder = findViewById(R.id.videoPlaceholder);
        // The placeholder is passed in so the prepared listener can hide it; the completion
        // listener below shows it again.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, placeholder, texts));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restores the idle state, with thumbnail and play button visible and the title
                // back on the subtitle line, so the video can be played again.
                placeholder.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                subtitleTextView.setText(titles.get(position));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_set_up_videos);
        try (InputStream is = getResources().openRawResource(R.raw.tutorial_subtitle);
             InputStreamReader reader = new InputStreamReader(is)) {
            Gson gson = new GsonBuilder().create();
            // If reading or parsing fails, subtitles stays null and only a log line is written.
            subtitles = gson.fromJson(reader, VideoSubtitles.class);
        } catch (Exception ex) {
            DebugLogger.verbose(this.getClass().getName(), "failed to parse subtitles json");
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        position = extras.getInt("position");
        imageName = extras.getString("imgName");

        positionOrder = new int[] {0,5,1,4,6,2,3};
        // Example: extra position 1 becomes positionOrder[1] = 5, the Green DNA Bar title.
        position = positionOrder[position];

        // The title index is the remapped position, so entries must stay in index order 0 to 6.
        titles.add(0, "How to turn your DnaBand on/off");
        titles.add(1, "Scanning with your DnaBand");
        titles.add(2, "Syncing your DnaBand with your App");
        titles.add(3, "Charging your DnaBand");
        titles.add(4, "NudgeMatch");
        titles.add(5, "Green DNA Bar");
        titles.add(6, "NudgeShare");

        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.title_text_view);
        videoView = findViewById(R.id.videoView);
        thumbnailView = findViewById(R.id.videoThumbnailView);
        playImage = findViewById(R.id.videoViewPlayImage);
        loadingProgress = findViewById(R.id.videoLoading);
        subtitleTextView = findViewById(R.id.txtVideoText);

        backButton.setOnClickListener(view -> finish());

        configureVideo();
    }
}

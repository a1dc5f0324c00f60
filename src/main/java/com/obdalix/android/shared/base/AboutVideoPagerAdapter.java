/*
 * Builds one ViewPager page per slide, each with a thumbnail, a play button and a caption, and
 * streams that slide's tutorial video when play is tapped. A pager position is mapped through
 * slideIds, and the resulting slide id indexes the caption list, the subtitle set and the two
 * caller-owned counter lists. Once a video is prepared, a VideoPreparedListener starts a
 * SubtitleUpdater on the adapter-wide handler, which steps through the subtitles once per second.
 * Completion or loss of focus brings back the thumbnail, play button and caption; losing focus
 * also zeroes the counters and cancels every pending subtitle post.
 */
package com.obdalix.android.shared.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.VideoSubtitles;
import com.obdalix.android.dataTypes.model.VideoText;
import com.obdalix.android.shared.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AboutVideoPagerAdapter extends PagerAdapter {

    /**
     * Set by VideoPreparedListener and SubtitleUpdater and shared by every page, so they always
     * hold the runnables of the video prepared most recently.
     */
    Runnable subtitleRunnable;
    Runnable clearRunnable;
    /**
     * Null until a video has been prepared, and created again on each preparation; the focus
     * listener clears all its pending posts to stop subtitle ticks and clears.
     */
    Handler handler;
    /**
     * Per-slide counters indexed by slide id, owned by the caller and updated in place: ticks
     * counted by SubtitleUpdater, and the index of the next subtitle to show. Only set() is used
     * on them, so both must already hold an entry for every slide id.
     */
    ArrayList<Integer> elapsedSeconds, textIndices;
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> slideTexts;
    private VideoSubtitles subtitles;
    /**
     * Maps a pager position to a slide id; its length must cover getCount(), which is the caption
     * count.
     */
    private int[] slideIds;

    public AboutVideoPagerAdapter(Context context, ArrayList<String> slideTexts, VideoSubtitles subtitles, ArrayList<Integer> elapsedSeconds, ArrayList<Integer> textIndices, int[] slideIds) {
        this.context = context;
        this.slideTexts = slideTexts;
        this.subtitles = subtitles;
        this.elapsedSeconds = elapsedSeconds;
        this.textIndices = textIndices;
        this.slideIds = slideIds;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return slideTexts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every lookup below uses slideId rather than position, so slideIds can reorder slides
        // independently of the caption order.
        int slideId = slideIds[position];
        View view = layoutInflater.inflate(R.layout.about_video_slide, container, false);
        container.addView(view);
        final VideoView videoView = (VideoView) view.findViewById(R.id.videoView);
        final ImageView thumbnailView = (ImageView) view.findViewById(R.id.videoThumbnailView);
        final ImageView playImage = (ImageView) view.findViewById(R.id.videoViewPlayImage);
        final ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.videoLoading);
        final TextView subtitleView = (TextView) view.findViewById(R.id.txtVideoText);
        Resources resources = context.getResources();
        // The thumbnail drawable is looked up by name at runtime and numbered from 1; for example,
        // slide id 0 resolves to instruction_video_only01.
        thumbnailView.setImageResource(resources.getIdentifier("instruction_video_only0" + (slideId + 1), "drawable", context.getPackageName()));
        subtitleView.setText(slideTexts.get(slideId));
        final List<VideoText> texts = subtitles.getSubtitles().get(slideId).getVideoText();
        // Resets the counters whenever a page is created, so a new page starts its subtitles from
        // the first entry.
        elapsedSeconds.set(slideId, 0);
        textIndices.set(slideId, 0);
        // The remote video is numbered from 1, the same way as the thumbnail drawable.
        final Uri videoUri = Uri.parse("https://videos.example/tutorial/lowres/INSTRUCTION+" + (slideId + 1) + ".mp4");
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is set only when play is tapped, so nothing is streamed for slides that
                // are never played. Without a network, a message dialog is shown and the page
                // stays as it was.
                if (AppUtils.isNetworkAvailable(context)) {
                    videoView.setVideoURI(videoUri);
                    playImage.setVisibility(View.INVISIBLE);
                    loadingBar.setVisibility(View.VISIBLE);
                    videoView.start();
                } else {
                    Resources resources = context.getResources();
                    AppUtils.showSimpleDialog(context, resources.getString(R.string.no_internet_connection), resources.getString(R.string.internet_required_videos), "", null);
                }
            }
        });
        // Posted so it runs after the view has been laid out. The thumbnail height follows the
        // screen width; for example, a width of 1080 px gives round(1080 × 0.634) = 685 px. The
        // cast requires the context to be an Activity.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = (int) Math.round(displaymetrics.widthPixels * 0.634);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                thumbnailView.setLayoutParams(params);
            }
        });
        // Subtitles start only after the player reports it is prepared, in VideoPreparedListener.
        videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView, loadingBar, thumbnailView, subtitleView, slideId, texts));
        // Completion restores the thumbnail, play button and caption, but it does not reset the
        // counters or the handler here.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                thumbnailView.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.VISIBLE);
                subtitleView.setText(slideTexts.get(slideId));
            }
        });
        videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus stops playback and fully resets this slide, both its views and its
                // counters.
                if (!hasFocus) {
                    videoView.stopPlayback();
                    thumbnailView.setVisibility(View.VISIBLE);
                    playImage.setVisibility(View.VISIBLE);
                    subtitleView.setText(slideTexts.get(slideId));
                    elapsedSeconds.set(slideId, 0);
                    textIndices.set(slideId, 0);
                    if (handler != null) {
                        // Passing null removes every callback and message on the handler,
                        // including the per-second tick and any pending clear.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }
}

/*
 * A Gson model for subtitle data, where the "videos" array maps to Subtitles entries and each
 * entry has a name and a list of VideoText lines. The outer list starts empty, so it stays empty
 * when the key is absent.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoSubtitles {
    @SerializedName("videos")
    public List<Subtitles> subtitles = new ArrayList();

    public List<Subtitles> getSubtitles() {
        return subtitles;
    }

    public class Subtitles {
        @SerializedName("video_name")
        private String video_name;
        @SerializedName("video_text")
        private List<VideoText> video_text = new ArrayList();

        public List<VideoText> getVideoText() {
            return video_text;
        }
    }
}

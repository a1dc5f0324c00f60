/*
 * A Gson model of one subtitle line: its text plus two integers, duration and time_elapsed. They
 * are read from JSON and exposed only through getters, since there are no setters.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class VideoText {
    @SerializedName("duration")
    private int duration;
    @SerializedName("text")
    private String text;
    @SerializedName("time_elapsed")
    private int time_elapsed;

    public int getDuration(){
        return duration;
    }

    public String getText() {
        return text;
    }

    public int getTimeElapsed() {
        return time_elapsed;
    }
}

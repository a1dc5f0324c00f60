/*
 * Holds the list that Gson reads from the JSON key "AboutTheBand", where each element maps a
 * string key to a list of string arrays.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class AboutTheBand {

    @SerializedName("AboutTheBand")
    private ArrayList<Map<String, ArrayList<String[]>>> aboutTheBand;

    /**
     * The getter and setter pass this nested list by reference, so a change made through either
     * one affects the stored list.
     */
    public ArrayList<Map<String, ArrayList<String[]>>> getAboutTheBand() {
        return aboutTheBand;
    }

    public void setAboutTheBand(ArrayList<Map<String, ArrayList<String[]>>> aboutTheBand) {
        this.aboutTheBand = aboutTheBand;
    }
}

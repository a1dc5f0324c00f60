/*
 * Holds the string array that Gson reads from the JSON key "about"; setAbout stores the given
 * array itself.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class About {

    @SerializedName("about")
    private String[] about;

    public String[] getAbout() {
        return about;
    }

    public void setAbout(String[] about) {
        this.about = about;
    }
}

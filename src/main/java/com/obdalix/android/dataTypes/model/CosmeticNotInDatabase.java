/*
 * Gson target holding a list of strings under "popup" and a version string under "version"; both
 * stay null until filled, and the accessors pass the stored references through.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticNotInDatabase {

    @SerializedName("popup")
    private ArrayList<String> popup;

    @SerializedName("version")
    private String version;

    public CosmeticNotInDatabase() {

    }

    public ArrayList<String> getPopup() {
        return popup;
    }

    public String getVersion() {
        return version;
    }

    public void setPopup(ArrayList<String> popup) {
        this.popup = popup;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}

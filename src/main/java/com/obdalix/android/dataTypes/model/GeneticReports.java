/*
 * Gson model for a report that holds an Integer array from "band_match_ordering", a list of
 * GeneticItem entries from "contents" and a list of NameObject entries from "names". Each
 * GeneticItem carries five string arrays keyed "1" to "5", an id, a band-match flag and a
 * userLevel string. Each NameObject carries an id, a name and a display text. The outer class and
 * both nested classes implement Serializable, so the whole object graph can be written by Java
 * serialization.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneticReports implements Serializable {

    /**
     * The element type is Integer rather than int, so a JSON null entry stays null, and unboxing
     * it throws NullPointerException.
     */
    @SerializedName("band_match_ordering")
    private Integer[] bandMatchOrdering;

    @SerializedName("contents")
    private ArrayList<GeneticItem> contents;

    @SerializedName("names")
    private ArrayList<NameObject> names;

    public Integer[] getBandMatchOrdering() {
        return bandMatchOrdering;
    }

    public ArrayList<GeneticItem> getContents() {
        return contents;
    }

    public ArrayList<NameObject> getNames() {
        return names;
    }

    public void setBandMatchOrdering(Integer[] bandMatchOrdering) {
        this.bandMatchOrdering = bandMatchOrdering;
    }

    public void setContents(ArrayList<GeneticItem> contents) {
        this.contents = contents;
    }

    public void setNames(ArrayList<NameObject> names) {
        this.names = names;
    }

    /**
     * As a non-static inner class, each instance holds a hidden reference to its GeneticReports.
     * Serializing a GeneticItem therefore also serializes that outer object, which is why the
     * outer class must stay Serializable too.
     */
    public class GeneticItem implements Serializable {

        @SerializedName("band_match_enable")
        private boolean bandMatchEnable;

        /**
         * The numeric JSON keys "1" to "5" map to veryHigh, high, typical, low and veryLow in that
         * order; field declaration order does not matter, because Gson matches fields by name.
         */
        @SerializedName("2")
        private String[] high;

        @SerializedName("id")
        private int id;

        @SerializedName("4")
        private String[] low;

        @SerializedName("3")
        private String[] typical;

        /**
         * This field has no SerializedName, so under Gson's default naming it is read and written
         * under the key "userLevel". It is the only field in this class not mapped by an
         * annotation.
         */
        private String userLevel;

        @SerializedName("1")
        private String[] veryHigh;

        @SerializedName("5")
        private String[] veryLow;

        public String[] getHigh() {
            return high;
        }

        public int getId() {
            return id;
        }

        public String[] getLow() {
            return low;
        }

        public String[] getTypical() {
            return typical;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String[] getVeryHigh() {
            return veryHigh;
        }

        public String[] getVeryLow() {
            return veryLow;
        }

        public boolean isBandMatchEnable() {
            return bandMatchEnable;
        }

        public void setBandMatchEnable(boolean bandMatchEnable) {
            this.bandMatchEnable = bandMatchEnable;
        }

        public void setHigh(String[] high) {
            this.high = high;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLow(String[] low) {
            this.low = low;
        }

        public void setTypical(String[] typical) {
            this.typical = typical;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setVeryHigh(String[] veryHigh) {
            this.veryHigh = veryHigh;
        }

        public void setVeryLow(String[] veryLow) {
            this.veryLow = veryLow;
        }
    }

    /**
     * Also a non-static inner class, so it carries the same hidden outer reference as GeneticItem.
     */
    public class NameObject implements Serializable {

        /**
         * The JSON key "name_for_app" fills appNameText and "name" fills name; both sit beside the
         * int id.
         */
        @SerializedName("name_for_app")
        private String appNameText;

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        public String getAppNameText() {
            return appNameText;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAppNameText(String appNameText) {
            this.appNameText = appNameText;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

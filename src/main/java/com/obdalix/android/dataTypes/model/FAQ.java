/*
 * Holds the list that Gson reads from the JSON key "FAQs", where each element maps a string to a
 * list of string arrays, the same shape AboutTheBand uses.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class FAQ {

    @SerializedName("FAQs")
    private ArrayList<Map<String, ArrayList<String[]>>> faqs;

    /**
     * faqs stays null until Gson or setFaqs fills it.
     */
    public FAQ() {
    }

    public ArrayList<Map<String, ArrayList<String[]>>> getFaqs() {
        return faqs;
    }

    public void setFaqs(ArrayList<Map<String, ArrayList<String[]>>> faqs) {
        this.faqs = faqs;
    }
}

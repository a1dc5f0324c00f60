/*
 * Gson model holding a list from "contents", where each GeneticItemKids entry has five string
 * arrays keyed by nutrient names. The outer and inner classes both implement Serializable, so the
 * list can pass through Java serialization.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GeneticReportsForKids implements Serializable {

    @SerializedName("contents")
    private ArrayList<GeneticItemKids> contents;

    public ArrayList<GeneticItemKids> getContents() {
        return contents;
    }

    public void setContents(ArrayList<GeneticItemKids> contents) {
        this.contents = contents;
    }

    /**
     * As a non-static inner class, each item keeps a hidden reference to its
     * GeneticReportsForKids, which serialization writes along with it.
     */
    public class GeneticItemKids implements Serializable {

        /**
         * The keys are capitalised and "Saturated Fat" contains a space, so these annotations must
         * match the JSON exactly; a key absent from the input leaves its array null.
         */
        @SerializedName("Carbohydrate")
        private String[] carbohydrate;

        @SerializedName("Fat")
        private String[] fat;

        @SerializedName("Salt")
        private String[] salt;

        @SerializedName("Saturated Fat")
        private String[] saturatedFat;

        @SerializedName("Sugar")
        private String[] sugar;

        public String[] getCarbohydrate() {
            return carbohydrate;
        }

        public String[] getFat() {
            return fat;
        }

        public String[] getSalt() {
            return salt;
        }

        public String[] getSaturatedFat() {
            return saturatedFat;
        }

        public String[] getSugar() {
            return sugar;
        }

        public void setCarbohydrate(String[] carbohydrate) {
            this.carbohydrate = carbohydrate;
        }

        public void setFat(String[] fat) {
            this.fat = fat;
        }

        public void setSalt(String[] salt) {
            this.salt = salt;
        }

        public void setSaturatedFat(String[] saturatedFat) {
            this.saturatedFat = saturatedFat;
        }

        public void setSugar(String[] sugar) {
            this.sugar = sugar;
        }
    }
}

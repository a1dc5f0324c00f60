/*
 * Holds a list of string arrays that Gson reads from the JSON key "Ingredients to avoid", with two
 * linear lookups over it. One lookup matches element 0 and the other element 1; both return the
 * whole stored array, or null when nothing matches.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CosmeticAllergens {

    @SerializedName("Ingredients to avoid")
    private ArrayList<String[]> allergens;

    public CosmeticAllergens() {

    }

    /**
     * Returns the first array whose element 0 equals key; this is the array kept in the list, so
     * writing to it changes this object's data.
     */
    public String[] findAllergenByKey(String key) {
        for (String[] tempAllergen : this.allergens) {
            if (tempAllergen[0].equals(key)) {
                return tempAllergen;
            }
        }
        return null;
    }

    /**
     * Same scan as findAllergenByKey but on element 1, so an array with only one element throws
     * ArrayIndexOutOfBoundsException when the loop reaches it.
     */
    public String[] findAllergenByName(String name) {
        for (String[] tempAllergen : this.allergens) {
            if (tempAllergen[1].equals(name)) {
                return tempAllergen;
            }
        }
        return null;
    }

    public ArrayList<String[]> getAllergens() {
        return this.allergens;
    }

    public void setAllergens(ArrayList<String[]> allergens) {
        this.allergens = allergens;
    }

}

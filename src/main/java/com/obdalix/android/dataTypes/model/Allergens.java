/*
 * Gson target for a JSON object that has an "allergens" list of AllergenDTO entries and a
 * "mapping" object of string-to-string pairs; the getters return the stored collections, not
 * copies.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class Allergens {

    @SerializedName("allergens")
    private ArrayList<AllergenDTO> allergens;

    @SerializedName("mapping")
    private HashMap<String, String> mapping;

    /**
     * Both fields stay null until Gson or a setter fills them.
     */
    public Allergens() {
    }

    public ArrayList<AllergenDTO> getAllergens() {
        return this.allergens;
    }

    public HashMap<String, String> getMapping() {
        return this.mapping;
    }

    public void setAllergens(ArrayList<AllergenDTO> allergens) {
        this.allergens = allergens;
    }

    public void setMapping(HashMap<String, String> mapping) {
        this.mapping = mapping;
    }

}

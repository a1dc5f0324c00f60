package com.obdalix.android.dataTypes.model;

import java.util.ArrayList;

/** One allergen group of the allergens file: its image key and the allergen names in it. */
public class AllergenDTO {

    private String key;

    private ArrayList<String> value;

    public AllergenDTO() {
    }

    public String getKey() {
        return this.key;
    }

    public ArrayList<String> getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(ArrayList<String> value) {
        this.value = value;
    }

}

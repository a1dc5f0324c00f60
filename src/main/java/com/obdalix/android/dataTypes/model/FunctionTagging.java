/*
 * Gson target with two tables of string rows, "functions" and "ingredients", each searchable by a
 * row's first element. A match returns the whole stored row, and a miss returns null.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FunctionTagging {

    @SerializedName("functions")
    private ArrayList<ArrayList<String>> functions;

    @SerializedName("ingredients")
    private ArrayList<ArrayList<String>> ingredients;

    public FunctionTagging() {

    }

    /**
     * Linear scan of functions in which the first row whose element 0 equals name wins, so later
     * duplicates are never returned. A row with a null first element throws NullPointerException.
     */
    public ArrayList<String> findFunction(String name) {
        for (ArrayList<String> tempArray : this.functions) {
            if (tempArray.get(0).equals(name)) {
                return tempArray;
            }
        }
        return null;
    }

    /**
     * Same scan over ingredients. Callers must check for null, and a returned row is the list's
     * own ArrayList, not a copy.
     */
    public ArrayList<String> findIngredient(String name) {
        for (ArrayList<String> tempArray : this.ingredients) {
            if (tempArray.get(0).equals(name)) {
                return tempArray;
            }
        }
        return null;
    }

    public ArrayList<ArrayList<String>> getFunctions() {
        return functions;
    }

    public ArrayList<ArrayList<String>> getIngredients() {
        return ingredients;
    }

    public void setFunctions(ArrayList<ArrayList<String>> functions) {
        this.functions = functions;
    }

    public void setIngredients(ArrayList<ArrayList<String>> ingredients) {
        this.ingredients = ingredients;
    }

}

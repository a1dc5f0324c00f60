/*
 * Keeps rows of strings and looks up one row by its first element.
 */
package com.obdalix.android.dataTypes.model;

import java.util.ArrayList;

public class FunctionDescription {

    private ArrayList<ArrayList<String>> functionDescription;

    public ArrayList<ArrayList<String>> getFunctionDescription() {
        return functionDescription;
    }

    public void setFunctionDescription(ArrayList<ArrayList<String>> functionDescription) {
        this.functionDescription = functionDescription;
    }

    /**
     * Returns element 1 of the first row whose element 0 equals name, or "" if none do; e.g.
     * [["Solvent","Dissolves"]] with "Solvent" gives "Dissolves". The list must be set first, or
     * the loop throws NullPointerException.
     */
    public String findCategoryByName(String name) {
        for (ArrayList<String> tempArray : this.functionDescription) {
            if (tempArray.get(0).equals(name)) {
                return tempArray.get(1);
            }
        }
        return "";
    }

}

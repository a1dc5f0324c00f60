/*
 * Stores rows of strings and looks up a row by its first element to return its second.
 */
package com.obdalix.android.dataTypes.model;

import java.util.ArrayList;

public class CategoryDescription {

    private ArrayList<ArrayList<String>> categoryDescription;

    public CategoryDescription() {
    }

    /**
     * Scans the rows in order and returns element 1 of the first row whose element 0 equals
     * categoryId, or "" when none match; e.g. rows [["7","Sweets"]] with "7" give "Sweets". A null
     * list, or a matching row with fewer than two elements, throws.
     */
    public String findCategoryById(String categoryId) {
        for (ArrayList<String> tempArray : this.categoryDescription) {
            if (tempArray.get(0).equals(categoryId)) {
                return tempArray.get(1);
            }
        }
        return "";
    }

    public ArrayList<ArrayList<String>> getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(ArrayList<ArrayList<String>> categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

}

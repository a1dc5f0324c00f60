/*
 * Pairs a title with a nudgeID; both fields are public and can be changed after construction.
 */
package com.obdalix.android.dataTypes.model;

public class CSCategoryItem {

    public String title;
    public String nudgeID;

    public CSCategoryItem(String title, String nudgeID) {
        this.title = title;
        this.nudgeID = nudgeID;
    }

}

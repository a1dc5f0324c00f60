/*
 * Holds one skin product's barcode, nudgeID, brand and product names, usedby, country and two int
 * fields, all set once by the constructor; the class has no getters.
 */
package com.obdalix.android.dataTypes.model;

public class CSSkinCategory {

    private String barcode;
    private String nudgeID;
    private String brandName;
    private String productName;
    private String usedby;
    private String country;
    private int organic;
    private int username;

    /**
     * The parameter list takes country before usedby, the reverse of the field order, so callers
     * must follow this signature; both are Strings, so a swap would compile.
     */
    public CSSkinCategory(String barcode, String nudgeID, String brandName, String productName, String country, String usedby, int organic, int username) {
        this.barcode = barcode;
        this.nudgeID = nudgeID;
        this.brandName = brandName;
        this.productName = productName;
        this.usedby = usedby;
        this.country = country;
        this.organic = organic;
        this.username = username;
    }

}

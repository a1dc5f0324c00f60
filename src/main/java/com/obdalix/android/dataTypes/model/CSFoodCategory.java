/*
 * Holds one food product's barcode, nudgeID, names, nutrient values, mayContain, country and the
 * int fields organic and username. All of them are set only through the 15-argument constructor,
 * and the class declares no getters.
 */
package com.obdalix.android.dataTypes.model;

public class CSFoodCategory {

    private String barcode;
    private String nudgeID;
    private String brandName;
    private String productName;
    private int energy;
    /**
     * The nutrient fields are boxed Double, so each may be null; energy, organic and username are
     * primitive int and cannot be.
     */
    private Double fat;
    private Double saturatedFat;
    private Double carbohydrate;
    private Double sugar;
    private Double protein;
    private Double salt;
    private String mayContain;
    private String country;
    private int organic;
    private int username;

    /**
     * Arguments map one to one onto the fields. The six Double values must be passed in the order
     * fat, saturatedFat, carbohydrate, sugar, protein, salt, because swapping two of them still
     * compiles.
     */
    public CSFoodCategory(String barcode, String nudgeID, String brandName, String productName, int energy, Double fat, Double saturatedFat, Double carbohydrate, Double sugar, Double protein, Double salt, String mayContain, String country, int organic, int username) {
        this.barcode = barcode;
        this.nudgeID = nudgeID;
        this.brandName = brandName;
        this.productName = productName;
        this.energy = energy;
        this.fat = fat;
        this.saturatedFat = saturatedFat;
        this.carbohydrate = carbohydrate;
        this.sugar = sugar;
        this.protein = protein;
        this.salt = salt;
        this.mayContain = mayContain;
        this.country = country;
        this.organic = organic;
        this.username = username;
    }

}

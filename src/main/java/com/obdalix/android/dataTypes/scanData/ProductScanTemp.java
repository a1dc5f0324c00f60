/*
 * Holds one scanned product as plain mutable fields filled through setters: text values for the
 * product profile and nutrition, and primitive double scores. Nothing is checked or converted on
 * the way in.
 */
package com.obdalix.android.dataTypes.scanData;

/** The product kept in tblProductScanTemp: its profile, nutrition values and the owner's scores. */
public class ProductScanTemp {

	/**
	 * The barcode, product name and calories id are the fields with a getter here, so they are the
	 * only values that can be read back from an instance.
	 */
	private String barcode;
	private String brandName;
	private String productName;
	/**
	 * Nutrition values are kept as strings, exactly as given to the setters. No number parsing
	 * happens here, so a blank or non-numeric value is stored unchanged.
	 */
	private String energy;
	private String fat;
	private String saturatedFat;
	private String carbohydrate;
	private String sugar;
	private String salt;
	private String protein;
	private String layer1Keyword;
	private String layer2Keyword;
	private String ingredients;
	private String contain;
	private String mayContain;
	/**
	 * Scores are primitive doubles, so a score that was never set reads 0.0 rather than null. That
	 * value cannot be told apart from a real zero score.
	 */
	private double overallIndividualScore;
	private double energyScore;
	private double fatScore;
	private double saturatedFatScore;
	private double carbohydratesScore;
	private double sugarScore;
	private double saltScore;
	/**
	 * setCalories and setCaloriesId each set their own field, so nothing here keeps the two values
	 * in step.
	 */
	private String calories;
	private String caloriesId;

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setEnergy(String energy) {
		this.energy = energy;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public void setSaturatedFat(String saturatedFat) {
		this.saturatedFat = saturatedFat;
	}

	public void setCarbohydrate(String carbohydrate) {
		this.carbohydrate = carbohydrate;
	}

	public void setSugar(String sugar) {
		this.sugar = sugar;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public void setProtein(String protein) {
		this.protein = protein;
	}

	public void setLayer1Keyword(String layer1Keyword) {
		this.layer1Keyword = layer1Keyword;
	}

	public void setLayer2Keyword(String layer2Keyword) {
		this.layer2Keyword = layer2Keyword;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	public void setContain(String contain) {
		this.contain = contain;
	}

	public void setMayContain(String mayContain) {
		this.mayContain = mayContain;
	}

	/**
	 * Passing a null Double here, such as an unset score from ProductScore, unboxes it and throws
	 * a NullPointerException before the field is touched.
	 */
	public void setOverallIndividualScore(double overallIndividualScore) {
		this.overallIndividualScore = overallIndividualScore;
	}

	public void setEnergyScore(double energyScore) {
		this.energyScore = energyScore;
	}

	public void setFatScore(double fatScore) {
		this.fatScore = fatScore;
	}

	public void setSaturatedFatScore(double saturatedFatScore) {
		this.saturatedFatScore = saturatedFatScore;
	}

	public void setCarbohydratesScore(double carbohydratesScore) {
		this.carbohydratesScore = carbohydratesScore;
	}

	public void setSugarScore(double sugarScore) {
		this.sugarScore = sugarScore;
	}

	public void setSaltScore(double saltScore) {
		this.saltScore = saltScore;
	}

	public void setCalories(String calories) {
		this.calories = calories;
	}

	public String getCaloriesId() {
		return caloriesId;
	}

	public void setCaloriesId(String caloriesId) {
		this.caloriesId = caloriesId;
	}
}

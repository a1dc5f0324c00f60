/*
 * Holds a food product's nutrition values and category labels as strings, set through the
 * ten-argument constructor or through setters; ProductProfile's food constructors use the setters.
 * ProductProfile.isZero reads six of these values and compares them as text.
 */
package com.obdalix.android.dataTypes.scanData;

public class DNANutritionInfo {
	/**
	 * Field names start with a capital letter while setter parameters are lower case, so
	 * assignments such as Fat = fat need no this. Renaming a parameter to match its field would
	 * make that assignment write the parameter to itself.
	 */
	private String Energy,Fat,SaturatedFat,Carbohydrate,Sugar,Protein,Salt,
	Categoryid,Category,CategoryE;
	public String getCarbohydrate() {
		return Carbohydrate;
	}
	public String getCategory() {
		return Category;
	}
	public String getCategoryE() {
		return CategoryE;
	}
	/**
	 * Both accessors spell the id with a lower-case i, and BandHistory's factory calls
	 * getCategoryid by that exact name.
	 */
	public String getCategoryid() {
		return Categoryid;
	}
	public String getEnergy() {
		return Energy;
	}
	public String getFat() {
		return Fat;
	}
	public String getProtein() {
		return Protein;
	}
	public String getSalt() {
		return Salt;
	}
	public String getSaturatedFat() {
		return SaturatedFat;
	}
	public String getSugar() {
		return Sugar;
	}
	public void setCarbohydrate(String carbohydrate) {
		Carbohydrate = carbohydrate;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public void setCategoryE(String categoryE) {
		CategoryE = categoryE;
	}
	public void setCategoryid(String categoryid) {
		Categoryid = categoryid;
	}
	public void setEnergy(String energy) {
		Energy = energy;
	}
	public void setFat(String fat) {
		Fat = fat;
	}
	public void setProtein(String protein) {
		Protein = protein;
	}
	public void setSalt(String salt) {
		Salt = salt;
	}
	public void setSaturatedFat(String saturatedFat) {
		SaturatedFat = saturatedFat;
	}
	public void setSugar(String sugar) {
		Sugar = sugar;
	}
	/**
	 * The three category values come last, in the order category id, category, categoryE.
	 */
	public DNANutritionInfo(String energy, String fat, String saturatedFat,
			String carbohydrate, String sugar, String protein, String salt,
			String categoryid, String category, String categoryE) {
		super();
		Energy = energy;
		Fat = fat;
		SaturatedFat = saturatedFat;
		Carbohydrate = carbohydrate;
		Sugar = sugar;
		Protein = protein;
		Salt = salt;
		Categoryid = categoryid;
		Category = category;
		CategoryE = categoryE;
	}
	/**
	 * Every field stays null until set.
	 */
	public DNANutritionInfo(){}
}

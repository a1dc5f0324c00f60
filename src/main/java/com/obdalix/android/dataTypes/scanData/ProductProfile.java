/*
 * Describes one scanned product: identifying text, keyword and ingredient strings, a numeric data
 * type, and either a DNANutritionInfo for food or a DNACosmeticInfo for skin products. Each
 * constructor with arguments builds one of those two detail objects and leaves the other null.
 * Callers such as BandHistory's factory therefore pick the product kind by testing which getter
 * returns non-null. The nested ProductDataType enum maps the int held in dataType to food (0) or
 * skin (1), and isZero reports whether the nutrition values are absent or all "0".
 */
package com.obdalix.android.dataTypes.scanData;

public class ProductProfile {
	private String Barcode, NudgeID, BrandName, ProductName, Layer1Keyword,
			Layer2Keyword, Ingredients, Contain, MayContain;
	private DNANutritionInfo nutInfo;
	/**
	 * Defaults to 0, the value of DATATYPE_FOOD, whenever a constructor does not set it.
	 */
	private int dataType;
	private String Categories;
	public enum ProductDataType {

		DATATYPE_FOOD(0), DATATYPE_SKIN(1);

		private int _value;

		ProductDataType(int Value) {
			this._value = Value;
		}

		public int getValue() {
			return _value;
		}

		/**
		 * Searches values() in order. fsromInt(1) returns DATATYPE_SKIN, but a value with no
		 * constant, such as 2, returns null, so callers need a null check.
		 */
		public static ProductDataType fsromInt(int i) {
			for (ProductDataType b : ProductDataType.values()) {
				if (b.getValue() == i) {
					return b;
				}
			}
			return null;
		}
		
	}
	private DNACosmeticInfo cosInfo;

	
	public String getBarcode() {
		return Barcode;
	}

	public String getBrandName() {
		return BrandName;
	}

	public String getCategories() {
		return Categories;
	}

	public String getContain() {
		return Contain;
	}

	public DNACosmeticInfo getCosInfo() {
		return cosInfo;
	}

	public int getDataType() {
		return dataType;
	}

	public String getIngredients() {
		return Ingredients;
	}

	public String getLayer1Keyword() {
		return Layer1Keyword;
	}

	public String getLayer2Keyword() {
		return Layer2Keyword;
	}

	public String getMayContain() {
		return MayContain;
	}

	public String getNudgeID() {
		return NudgeID;
	}

	public DNANutritionInfo getNutInfo() {
		return nutInfo;
	}

	public String getProductName() {
		return ProductName;
	}
	/**
	 * Works on text only: energy, fat, saturated fat, carbohydrate, sugar and salt must each be
	 * exactly "0", and protein is never read. Profiles from the cosmetic constructor have no
	 * nutrition info, so for them this always returns true.
	 */
	public boolean isZero(){
		if(nutInfo==null)
			return true;
		else {
			// missing nutrition values count as zero
			if (nutInfo.getEnergy() == null || nutInfo.getFat() == null 
					|| nutInfo.getSaturatedFat() == null || nutInfo.getCarbohydrate() == null 
					|| nutInfo.getSugar() == null || nutInfo.getSalt() == null) 
			return true;
			
			// Uses an exact string match, so "0.0" or " 0" counts as non-zero; for example, energy
			// "0" with fat "0.0" returns false.
			return nutInfo.getEnergy().equals("0") && nutInfo.getFat().equals("0") && nutInfo.getSaturatedFat().equals("0") && nutInfo.getCarbohydrate().equals("0") && nutInfo.getSugar().equals("0") && nutInfo.getSalt().equals("0");
		}
	}
	public void setBarcode(String barcode) {
		Barcode = barcode;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public void setCategories(String categories) {
		Categories = categories;
	}

	public void setContain(String contain) {
		Contain = contain;
	}

	public void setCosInfo(DNACosmeticInfo cosInfo) {
		this.cosInfo = cosInfo;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setIngredients(String ingredients) {
		Ingredients = ingredients;
	}

	public void setLayer1Keyword(String layer1Keyword) {
		Layer1Keyword = layer1Keyword;
	}

	public void setLayer2Keyword(String layer2Keyword) {
		Layer2Keyword = layer2Keyword;
	}

	public void setMayContain(String mayContain) {
		MayContain = mayContain;
	}

	public void setNudgeID(String nudgeID) {
		NudgeID = nudgeID;
	}

	public void setNutInfo(DNANutritionInfo nutInfo) {
		this.nutInfo = nutInfo;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	/**
	 * Shorter food form: it sets neither dataType nor categories, so dataType stays 0 and the
	 * three nutrition category fields stay null.
	 */
	public ProductProfile(String barcode, String nudgeID, String brandName,
			String productName, String energy, String fat, String saturatedFat,
			String carbohydrate, String sugar, String protein, String salt,
			String layer1Keyword, String layer2Keyword, String ingredients,
			String contain, String mayContain) {
		super();
		Barcode = barcode;
		NudgeID = nudgeID;
		BrandName = brandName;
		ProductName = productName;

		Layer1Keyword = layer1Keyword;
		Layer2Keyword = layer2Keyword;
		Ingredients = ingredients;
		Contain = contain;
		MayContain = mayContain;
		// The values are always wrapped in a new DNANutritionInfo, even when all of them are null.
		// nutInfo is therefore non-null after this constructor, and isZero decides on the
		// individual values.
		DNANutritionInfo info = new DNANutritionInfo();
		info.setEnergy(energy);
		info.setFat(fat);
		info.setSaturatedFat(saturatedFat);
		info.setCarbohydrate(carbohydrate);
		info.setSugar(sugar);
		info.setProtein(protein);
		info.setSalt(salt);
		this.nutInfo = info;
	}

	/**
	 * Full food form, which BandHistory's food constructors forward to; cosInfo stays null.
	 */
	public ProductProfile(String barcode, String nudgeID, String brandName,
			String productName, String energy, String fat, String saturatedFat,
			String carbohydrate, String sugar, String protein, String salt,
			String layer1Keyword, String layer2Keyword, String ingredients,
			String contain, String mayContain, String categories,
			String categoryId, String category, String categoryE, int dataType) {
		super();
		Barcode = barcode;
		NudgeID = nudgeID;
		BrandName = brandName;
		ProductName = productName;

		Layer1Keyword = layer1Keyword;
		Layer2Keyword = layer2Keyword;
		Ingredients = ingredients;
		Contain = contain;
		MayContain = mayContain;
		this.dataType = dataType;
		Categories = categories;
		DNANutritionInfo info = new DNANutritionInfo();
		info.setEnergy(energy);
		info.setFat(fat);
		info.setSaturatedFat(saturatedFat);
		info.setCarbohydrate(carbohydrate);
		info.setSugar(sugar);
		info.setProtein(protein);
		info.setSalt(salt);
		info.setCategoryid(categoryId);
		info.setCategory(category);
		info.setCategoryE(categoryE);
		this.nutInfo = info;
	}

	/**
	 * Cosmetic form: fills cosInfo and leaves nutInfo null, whatever dataType is passed.
	 */
	public ProductProfile(String barcode, String nudgeID, String brandName,
			String productName, String sunDefense, String soothingAgents,
			String antioxidants, String moisturisers, String skinBrighteners,
			String antiAgeingAgents, String relevantFunctionNumber,
			String functionsTagging, String layer1Keyword,
			String layer2Keyword, String ingredients, String contain,
			String mayContain, String categories, int dataType) {
		super();
		Barcode = barcode;
		NudgeID = nudgeID;
		BrandName = brandName;
		ProductName = productName;

		Layer1Keyword = layer1Keyword;
		Layer2Keyword = layer2Keyword;
		Ingredients = ingredients;
		Contain = contain;
		MayContain = mayContain;
		this.dataType = dataType;
		Categories = categories;
		DNACosmeticInfo info = new DNACosmeticInfo();
		info.setSunDefense(sunDefense);
		info.setSoothingAgents(soothingAgents);
		info.setAntioxidants(antioxidants);
		info.setMoisturisers(moisturisers);
		info.setSkinBrighteners(skinBrighteners);
		info.setAntiAgeingAgents(antiAgeingAgents);
		info.setRelevantFunctionNumber(relevantFunctionNumber);
		info.setFunctionsTagging(functionsTagging);
		this.cosInfo = info;
	}

	/**
	 * Leaves all references null and dataType 0 until setters run.
	 */
	public ProductProfile() {
	}
}

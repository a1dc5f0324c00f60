/*
 * Pairs an ingredient name with an optional key string; neither is parsed or checked.
 */
package com.obdalix.android.dataTypes.scanData;

public class IngredientName {

	private String ingredientName, key;

	public String getIngredientName() {
		return ingredientName;
	}

	public String getKey() {
		return key;
	}

	public void setIngredientName(String ingredientName) {
		this.ingredientName = ingredientName;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public IngredientName(String ingredientName, String key) {
		super();
		this.ingredientName = ingredientName;
		this.key = key;
	}

	/**
	 * Leaves key null, so callers reading getKey() must allow for null.
	 */
	public IngredientName(String ingredientName) {
		this.ingredientName = ingredientName;
	}

	public IngredientName() {

	}

}

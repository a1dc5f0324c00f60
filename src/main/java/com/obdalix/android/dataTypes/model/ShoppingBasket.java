/*
 * Gson target for a "mapping" object of string-to-string pairs and a "description" array whose
 * elements are each an array of strings. The getters hand back the stored collections themselves,
 * so changes made through them change this object.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingBasket {

	@SerializedName("mapping")
	private HashMap<String, String> mapping;

	@SerializedName("description")
	private ArrayList<String[]> description;

	public ArrayList<String[]> getDescription() {
		return description;
	}

	public HashMap<String, String> getMapping() {
		return mapping;
	}

	public void setDescription(ArrayList<String[]> description) {
		this.description = description;
	}

	public void setMapping(HashMap<String, String> mapping) {
		this.mapping = mapping;
	}

}

/*
 * Gson target for a search setup: three plain string lists under the keys "all", "nutrition" and
 * "skincare", and a "Search" list of SearchDTO entries, each pairing a category id and common name
 * with a list of tagged words. No lookup or matching logic lives here, and any absent key leaves
 * its list null.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchOptimization {

	@SerializedName("all")
	private ArrayList<String> all;

	/**
	 * Public, unlike its sibling fields, so callers can reach it directly as well as through
	 * getSearch.
	 */
	@SerializedName("Search")
	public ArrayList<SearchDTO> search;

	@SerializedName("nutrition")
	private ArrayList<String> nutrition;

	@SerializedName("skincare")
	private ArrayList<String> skincare;

	public ArrayList<String> getAll() {
		return all;
	}

	public ArrayList<String> getNutrition() {
		return nutrition;
	}

	public ArrayList<SearchDTO> getSearch() {
		return search;
	}

	public ArrayList<String> getSkincare() {
		return skincare;
	}

	public void setAll(ArrayList<String> all) {
		this.all = all;
	}

	public void setNutrition(ArrayList<String> nutrition) {
		this.nutrition = nutrition;
	}

	public void setSearch(ArrayList<SearchDTO> search) {
		this.search = search;
	}

	public void setSkincare(ArrayList<String> skincare) {
		this.skincare = skincare;
	}

	/**
	 * Non-static inner class; taggedWords is kept exactly as parsed, with no sorting or
	 * de-duplication applied.
	 */
	public class SearchDTO {

		@SerializedName("CategoryCommonName")
		private String categoryCommonName;
		@SerializedName("CategoryID")
		private String categoryID;
		@SerializedName("TaggedWords")
		private ArrayList<String> taggedWords;

		public String getCategoryCommonName() {
			return categoryCommonName;
		}

		public String getCategoryID() {
			return categoryID;
		}

		public ArrayList<String> getTaggedWords() {
			return taggedWords;
		}

		public void setCategoryCommonName(String categoryCommonName) {
			this.categoryCommonName = categoryCommonName;
		}

		public void setCategoryID(String categoryID) {
			this.categoryID = categoryID;
		}

		public void setTaggedWords(ArrayList<String> taggedWords) {
			this.taggedWords = taggedWords;
		}
	}

}

/*
 * One shopping log entry, read from lowercase JSON keys by Gson and Serializable for Java
 * serialization. Codes such as buyType are stored as raw ints; the nested DNABuyType enum names
 * values, but nothing here converts between the two, so a comparison must go through getValue().
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingLog implements Serializable {

	public enum DNABuyType {

		/**
		 * Values are not consecutive (0, 1, 2, 4, 64, 128), so ordinal() does not match
		 * getValue(): DNABuyType_Amber has ordinal 4 but value 64.
		 */
		DNABuyType_Scan(0), DNABuyType_Buy(1), DNABuyType_Reject(2), DNABuyType_Notfound(4), DNABuyType_Amber(64), DNABuyType_Unknown(128);

		// Private constructor and field
		private int _value;

		private DNABuyType(final int value) {
			_value = value;
		}

		public int getValue() {
			return _value;
		}

	}

	@SerializedName("barcode")
	private String barcode;
	/**
	 * A raw int rather than DNABuyType, so the JSON can carry any number; a value such as 3 has no
	 * matching constant.
	 */
	@SerializedName("buyType")
	private int buyType;
	@SerializedName("categoryId")
	private String categoryId;
	@SerializedName("dataType")
	private int dataType;
	/**
	 * An int holds at most 2,147,483,647, so a larger number in the JSON cannot be stored here.
	 */
	@SerializedName("date")
	private int date;
	@SerializedName("device")
	private String device;
	@SerializedName("nudgeFoodId")
	private String nudgeFoodId;
	@SerializedName("productName")
	private String productName;
	@SerializedName("recommend")
	private int recommend;
	/**
	 * A single string kept beside the users list; nothing in this class keeps the two consistent.
	 */
	@SerializedName("userIds")
	private String userIds;
	@SerializedName("users")
	private ArrayList<ShoppingLogUser> users;
	@SerializedName("zeroNutrition")
	private int zeroNutrition;

	public String getBarcode() {
		return barcode;
	}

	public int getBuyType() {
		return buyType;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public int getDataType() {
		return dataType;
	}

	public int getDate() {
		return date;
	}

	public String getDevice() {
		return device;
	}

	public String getNudgeFoodId() {
		return nudgeFoodId;
	}

	public String getProductName() {
		return productName;
	}

	public int getRecommend() {
		return recommend;
	}

	public String getUserIds() {
		return userIds;
	}

	public ArrayList<ShoppingLogUser> getUsers() {
		return users;
	}

	public int getZeroNutrition() {
		return zeroNutrition;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setNudgeFoodId(String nudgeFoodId) {
		this.nudgeFoodId = nudgeFoodId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public void setUsers(ArrayList<ShoppingLogUser> users) {
		this.users = users;
	}

	/**
	 * Copies the given List into a new ArrayList, so later changes to the caller's list do not
	 * reach this log, while the ArrayList overload above stores the reference itself. Passing an
	 * ArrayList picks that more specific overload; a null argument here throws
	 * NullPointerException from the ArrayList constructor.
	 */
	public void setUsers(List<ShoppingLogUser> users) {
		this.users = new ArrayList<>(users);
	}

	public void setZeroNutrition(int zeroNutrition) {
		this.zeroNutrition = zeroNutrition;
	}

}

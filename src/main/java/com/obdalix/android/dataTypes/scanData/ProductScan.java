/*
 * Records one product scan as text: barcode, name, description, category, week, month and year
 * strings, and suitable and bought values, plus an int log-time id. Fields are set through the
 * constructors or setters, with nothing parsed or validated.
 */
package com.obdalix.android.dataTypes.scanData;

public class ProductScan {
	
	/**
	 * Stays 0 when the nine-argument or the no-argument constructor is used.
	 */
	private int logTimeId;
	/**
	 * Week, Month and Year are strings, so comparing or sorting them is textual unless the caller
	 * parses them first.
	 */
	private String Barcode, Name, Desc, Category, Week, Month, Year, Suitable, Bought;

	public String getBarcode() {
		return Barcode;
	}

	public String getBought() {
		return Bought;
	}

	public String getCategory() {
		return Category;
	}

	public String getDesc() {
		return Desc;
	}

	public int getLogTimeId() {
		return logTimeId;
	}

	public String getMonth() {
		return Month;
	}

	public String getName() {
		return Name;
	}

	public String getSuitable() {
		return Suitable;
	}

	public String getWeek() {
		return Week;
	}

	public String getYear() {
		return Year;
	}

	public void setBarcode(String barcode) {
		Barcode = barcode;
	}

	public void setBought(String bought) {
		Bought = bought;
	}

	public void setCategory(String category) {
		Category = category;
	}

	public void setDesc(String desc) {
		Desc = desc;
	}

	public void setLogTimeId(int logTimeId) {
		this.logTimeId = logTimeId;
	}

	public void setMonth(String month) {
		Month = month;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setSuitable(String suitable) {
		Suitable = suitable;
	}

	public void setWeek(String week) {
		Week = week;
	}

	public void setYear(String year) {
		Year = year;
	}

	public ProductScan(String barcode, String name, String desc,
			String category, String week, String month, String year,
			String suitable, String bought) {
		super();
		Barcode = barcode;
		Name = name;
		Desc = desc;
		Category = category;
		Week = week;
		Month = month;
		Year = year;
		Suitable = suitable;
		Bought = bought;
	}

	/**
	 * Same as the nine-argument form, with the log-time id added as the last argument.
	 */
	public ProductScan(String barcode, String name, String desc,
			String category, String week, String month, String year,
			String suitable, String bought, int logTimeId) {
		super();
		Barcode = barcode;
		Name = name;
		Desc = desc;
		Category = category;
		Week = week;
		Month = month;
		Year = year;
		Suitable = suitable;
		Bought = bought;
		this.logTimeId = logTimeId;
	}

	public ProductScan() {
	}
}

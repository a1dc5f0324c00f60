/*
 * Pairs a week-and-year label with a date-range label. Both are stored exactly as given, with no
 * parsing, so nothing checks that they agree.
 */
package com.obdalix.android.dataTypes.scanData;

public class DateRange {

	private String weekAndYear,dateRange;
	
	public String getDateRange() {
		return dateRange;
	}


	public String getWeekAndYear() {
		return weekAndYear;
	}


	public void setDateRange(String dateRange) {
		this.dateRange = dateRange;
	}


	public void setWeekAndYear(String weekAndYear) {
		this.weekAndYear = weekAndYear;
	}


	public DateRange(String weekAndYear, String dateRange) {
		super();
		this.weekAndYear = weekAndYear;
		this.dateRange = dateRange;
	}


	public DateRange(){}

}

/*
 * Holds five int fields (year, month, version, major, ageGroup) with no parsing, validation or
 * ordering logic; fields never set read as 0.
 */
package com.obdalix.android.dataTypes.model;

public class RecommendationVersionNumber {

	/**
	 * Package-private rather than private, so other classes in this package can read and write
	 * them without the accessors.
	 */
	int year, month, version, major, ageGroup;

	public int getAgeGroup() {
		return ageGroup;
	}

	public int getMajor() {
		return major;
	}

	public int getMonth() {
		return month;
	}

	public int getVersion() {
		return version;
	}

	public int getYear() {
		return year;
	}

	public void setAgeGroup(int ageGroup) {
		this.ageGroup = ageGroup;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setYear(int year) {
		this.year = year;
	}
}

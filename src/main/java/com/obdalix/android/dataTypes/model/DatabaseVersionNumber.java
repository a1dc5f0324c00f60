/*
 * Plain holder for the four int parts of a version, filled through setters, with no parsing or
 * range checks.
 */
package com.obdalix.android.dataTypes.model;

/** A product database version "year.month.major.minor" split into its four numbers. */
public class DatabaseVersionNumber {

	/**
	 * Package-private, so same-package code can also set the parts directly; each defaults to 0.
	 */
	int year, month, major, minor;

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}
}

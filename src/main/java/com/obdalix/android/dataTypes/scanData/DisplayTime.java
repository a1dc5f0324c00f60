/*
 * Holds one time-period number, which is 0 until set.
 */
package com.obdalix.android.dataTypes.scanData;

public class DisplayTime {
	 /**
	  * Package-private, so classes in this package can read or write it directly, bypassing the
	  * accessors.
	  */
	 int timePeriod;

	public int getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(int timePeriod) {
		this.timePeriod = timePeriod;
	}
}

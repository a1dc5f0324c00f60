/*
 * Wraps a list of ShoppingLogGrouped with two flags, beforeResult and afterResult, which start
 * false and change only through their setters. The list starts null until setResult is called, and
 * getResult returns the stored list itself, not a copy.
 */
package com.obdalix.android.dataTypes.model;

import java.util.List;

public class ShoppingLogGroupedResult {

	private boolean beforeResult = false, afterResult = false;
	private List<ShoppingLogGrouped> result;

	public List<ShoppingLogGrouped> getResult() {
		return result;
	}

	public boolean isAfterResult() {
		return afterResult;
	}

	public boolean isBeforeResult() {
		return beforeResult;
	}

	public void setAfterResult(boolean afterResult) {
		this.afterResult = afterResult;
	}

	public void setBeforeResult(boolean beforeResult) {
		this.beforeResult = beforeResult;
	}

	public void setResult(List<ShoppingLogGrouped> result) {
		this.result = result;
	}
}

/*
 * Carries a barcode message and a recommendation message as two strings. There is no declared
 * constructor, so both stay null until their setters are called.
 */
package com.obdalix.android.dataTypes.scanData;

public class Message5ProductDetails {

	private String barCodeMessage5,recommondationMessage5;
	public String getBarCodeMessage5() {
		return barCodeMessage5;
	}
	public String getRecommondationMessage5() {
		return recommondationMessage5;
	}
	public void setBarCodeMessage5(String barCodeMessage5) {
		this.barCodeMessage5 = barCodeMessage5;
	}
	public void setRecommondationMessage5(String recommondationMessage5) {
		this.recommondationMessage5 = recommondationMessage5;
	}
}

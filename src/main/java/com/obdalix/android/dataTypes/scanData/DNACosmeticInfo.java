/*
 * Holds the eight cosmetic attributes of a skin product as plain strings. They are filled either
 * all at once by the full constructor, or one by one through setters after the no-argument
 * constructor, which is how ProductProfile's cosmetic constructor does it. Nothing is parsed or
 * checked, so any field may be null.
 */
package com.obdalix.android.dataTypes.scanData;

public class DNACosmeticInfo {
	/**
	 * Every value is kept as text, including relevantFunctionNumber; a caller that needs a number
	 * must parse it.
	 */
	private String sunDefense,soothingAgents,antioxidants,moisturisers,skinBrighteners,antiAgeingAgents,
	relevantFunctionNumber,functionsTagging;

	public String getAntiAgeingAgents() {
		return antiAgeingAgents;
	}

	public String getAntioxidants() {
		return antioxidants;
	}

	public String getFunctionsTagging() {
		return functionsTagging;
	}

	public String getMoisturisers() {
		return moisturisers;
	}

	public String getRelevantFunctionNumber() {
		return relevantFunctionNumber;
	}

	public String getSkinBrighteners() {
		return skinBrighteners;
	}

	public String getSoothingAgents() {
		return soothingAgents;
	}

	public String getSunDefense() {
		return sunDefense;
	}

	public void setAntiAgeingAgents(String antiAgeingAgents) {
		this.antiAgeingAgents = antiAgeingAgents;
	}

	public void setAntioxidants(String antioxidants) {
		this.antioxidants = antioxidants;
	}

	public void setFunctionsTagging(String functionsTagging) {
		this.functionsTagging = functionsTagging;
	}

	public void setMoisturisers(String moisturisers) {
		this.moisturisers = moisturisers;
	}

	public void setRelevantFunctionNumber(String relevantFunctionNumber) {
		this.relevantFunctionNumber = relevantFunctionNumber;
	}

	public void setSkinBrighteners(String skinBrighteners) {
		this.skinBrighteners = skinBrighteners;
	}

	public void setSoothingAgents(String soothingAgents) {
		this.soothingAgents = soothingAgents;
	}

	public void setSunDefense(String sunDefense) {
		this.sunDefense = sunDefense;
	}

	/**
	 * Assigns each argument to the field of the same name, in field order from sunDefense first to
	 * functionsTagging last.
	 */
	public DNACosmeticInfo(String sunDefense, String soothingAgents,
			String antioxidants, String moisturisers,
			String skinBrighteners, String antiAgeingAgents,
			String relevantFunctionNumber, String functionsTagging) {
		super();
		this.sunDefense = sunDefense;
		this.soothingAgents = soothingAgents;
		this.antioxidants = antioxidants;
		this.moisturisers = moisturisers;
		this.skinBrighteners = skinBrighteners;
		this.antiAgeingAgents = antiAgeingAgents;
		this.relevantFunctionNumber = relevantFunctionNumber;
		this.functionsTagging = functionsTagging;
	}
	/**
	 * Leaves every field null until its setter is called.
	 */
	public DNACosmeticInfo(){}

}

/*
 * Holds a product's scores as boxed Double fields, each with its own getter and setter, so every
 * score can be null when it was not given. Food scores and skin scores share the one type.
 */
package com.obdalix.android.dataTypes.scanData;

/** Scores of one product for one user's sample, made by the native engine: the food scores are null for a skincare product. */
public class ProductScore {

	/**
	 * Every field is a Double, not a double. A caller that unboxes a getter result, for example by
	 * assigning it to a primitive or using it in arithmetic, throws a NullPointerException when
	 * that score is null.
	 */
	private Double overallIndividualScore;
	private Double energyScore;
	private Double fatScore;
	private Double saturatedFatScore;
	private Double carbohydratesScore;
	private Double sugarScore;
	private Double saltScore;
	/**
	 * The seven fields from here on are the skincare scores, stored as Double like the food scores
	 * above with no range or type limit.
	 */
	private Double amberFlags;
	private Double sunDefense;
	private Double soothingAgents;
	private Double antioxidants;
	private Double moisturisers;
	private Double skinBrighteners;
	private Double antiAgeingAgents;

	/**
	 * Leaves every score null. A score is only set through its setter, which stores the given
	 * value as is with no range check.
	 */
	public ProductScore() {
	}

	public Double getOverallIndividualScore() {
		return overallIndividualScore;
	}

	public void setOverallIndividualScore(Double overallIndividualScore) {
		this.overallIndividualScore = overallIndividualScore;
	}

	public Double getEnergyScore() {
		return energyScore;
	}

	public void setEnergyScore(Double energyScore) {
		this.energyScore = energyScore;
	}

	public Double getFatScore() {
		return fatScore;
	}

	public void setFatScore(Double fatScore) {
		this.fatScore = fatScore;
	}

	public Double getSaturatedFatScore() {
		return saturatedFatScore;
	}

	public void setSaturatedFatScore(Double saturatedFatScore) {
		this.saturatedFatScore = saturatedFatScore;
	}

	public Double getCarbohydratesScore() {
		return carbohydratesScore;
	}

	public void setCarbohydratesScore(Double carbohydratesScore) {
		this.carbohydratesScore = carbohydratesScore;
	}

	public Double getSugarScore() {
		return sugarScore;
	}

	public void setSugarScore(Double sugarScore) {
		this.sugarScore = sugarScore;
	}

	public Double getSaltScore() {
		return saltScore;
	}

	public void setSaltScore(Double saltScore) {
		this.saltScore = saltScore;
	}

	public Double getAmberFlags() {
		return amberFlags;
	}

	public void setAmberFlags(Double amberFlags) {
		this.amberFlags = amberFlags;
	}

	public Double getSunDefense() {
		return sunDefense;
	}

	public void setSunDefense(Double sunDefense) {
		this.sunDefense = sunDefense;
	}

	public Double getSoothingAgents() {
		return soothingAgents;
	}

	public void setSoothingAgents(Double soothingAgents) {
		this.soothingAgents = soothingAgents;
	}

	public Double getAntioxidants() {
		return antioxidants;
	}

	public void setAntioxidants(Double antioxidants) {
		this.antioxidants = antioxidants;
	}

	public Double getMoisturisers() {
		return moisturisers;
	}

	public void setMoisturisers(Double moisturisers) {
		this.moisturisers = moisturisers;
	}

	public Double getSkinBrighteners() {
		return skinBrighteners;
	}

	public void setSkinBrighteners(Double skinBrighteners) {
		this.skinBrighteners = skinBrighteners;
	}

	public Double getAntiAgeingAgents() {
		return antiAgeingAgents;
	}

	public void setAntiAgeingAgents(Double antiAgeingAgents) {
		this.antiAgeingAgents = antiAgeingAgents;
	}
}

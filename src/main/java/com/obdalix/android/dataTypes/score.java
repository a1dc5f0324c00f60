package com.obdalix.android.dataTypes;

import java.util.HashMap;
import java.util.Map;

public class score {

    private Double sugarScore;
    private Double saltScore;
    private Double saturatedFatScore;
    private Double overallIndividualScore;
    private Double fatScore;
    private Double energyScore;
    private Double carbohydratesScore;
    private String barcode;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The sugarScore
     */
    public Double getSugarScore() {
        return sugarScore;
    }

    /**
     * 
     * @param sugarScore
     *     The score of the amount of sugar the food has
     */
    public void setSugarScore(Double sugarScore) {
        this.sugarScore = sugarScore;
    }

    /**
     * 
     * @return
     *     The saltScore
     */
    public Double getSaltScore() {
        return saltScore;
    }

    /**
     * 
     * @param saltScore
     *     The score of the amount of salt the food has
     */
    public void setSaltScore(Double saltScore) {
        this.saltScore = saltScore;
    }

    /**
     * 
     * @return
     *     The saturatedFatScore
     */
    public Double getSaturatedFatScore() {
        return saturatedFatScore;
    }

    /**
     * 
     * @param saturatedFatScore
     *     The score of the amount of saturated fat the food has
     */
    public void setSaturatedFatScore(Double saturatedFatScore) {
        this.saturatedFatScore = saturatedFatScore;
    }

    /**
     * 
     * @return
     *     The overallIndividualScore
     */
    public Double getOverallIndividualScore() {
        return overallIndividualScore;
    }

    /**
     * 
     * @param overallIndividualScore
     *     The score giving an overall interpretation of this food
     */
    public void setOverallIndividualScore(Double overallIndividualScore) {
        this.overallIndividualScore = overallIndividualScore;
    }

    /**
     * 
     * @return
     *     The fatScore
     */
    public Double getFatScore() {
        return fatScore;
    }

    /**
     * 
     * @param fatScore
     *     The score for the amount of fat in the food
     */
    public void setFatScore(Double fatScore) {
        this.fatScore = fatScore;
    }

    /**
     * 
     * @return
     *     The energyScore
     */
    public Double getEnergyScore() {
        return energyScore;
    }

    /**
     * 
     * @param energyScore
     *     The score for the amount of energy of this food
     */
    public void setEnergyScore(Double energyScore) {
        this.energyScore = energyScore;
    }

    /**
     * 
     * @return
     *     The carbohydratesScore
     */
    public Double getCarbohydratesScore() {
        return carbohydratesScore;
    }

    /**
     * 
     * @param carbohydratesScore
     *     The score for the amount of carbohydrates the food has
     */
    public void setCarbohydratesScore(Double carbohydratesScore) {
        this.carbohydratesScore = carbohydratesScore;
    }

    /**
     * 
     * @return
     *     The barcode
     */
    public String getBarcode() {
        return barcode;
    }

    /**
     * 
     * @param barcode
     *     The barcode of this food
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

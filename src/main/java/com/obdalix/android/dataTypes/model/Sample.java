/*
 * Holds one report as text fields, one per named trait, and can be built in two ways: by Gson
 * through the @SerializedName keys, or from an org.json JSONObject through the second constructor.
 * The two paths differ on missing keys: Gson leaves the field null, while the JSONObject
 * constructor stores the empty string. Every field is public and also has a plain getter and
 * setter, so callers may reach the data either way.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class Sample {

    @SerializedName("Report Type")
    @Expose
    public String reportType;
    @SerializedName("Report Name")
    @Expose
    public String reportName;
    @SerializedName("Carbohydrate Sensitivity")
    @Expose
    public String carbohydrateSensitivity;
    @SerializedName("Sugar Sensitivity")
    @Expose
    public String sugarSensitivity;
    @SerializedName("Calorie Sensitivity")
    @Expose
    public String calorieSensitivity;
    @SerializedName("Salt Sensitivity")
    @Expose
    public String saltSensitivity;
    @SerializedName("Caffeine Metabolism")
    @Expose
    public String caffeineMetabolism;
    @SerializedName("Fat Sensitivity")
    @Expose
    public String fatSensitivity;
    @SerializedName("Saturated Fat Sensitivity")
    @Expose
    public String saturatedFatSensitivity;
    /**
     * The field is named obesity but the key is "Obesity Risk"; a rename must change the
     * annotation and the matching optString key in the JSONObject constructor together.
     */
    @SerializedName("Obesity Risk")
    @Expose
    public String obesity;
    @SerializedName("Photoageing")
    @Expose
    public String photoageing;
    @SerializedName("Skin Irritation")
    @Expose
    public String skinIrritation;
    @SerializedName("Deep Wrinkles")
    @Expose
    public String deepWrinkles;
    @SerializedName("Loss of Hydration")
    @Expose
    public String lossOfHydration;
    @SerializedName("Fine Lines")
    @Expose
    public String fineLines;
    @SerializedName("Collagen Degradation")
    @Expose
    public String collagenDegradation;
    @SerializedName("Oxidative Stress")
    @Expose
    public String oxidativeStress;
    /**
     * The key "Crows Feet" differs from the field name crowFeet; the annotation and the
     * constructor's optString call must keep the same key text.
     */
    @SerializedName("Crows Feet")
    @Expose
    public String crowFeet;
    @SerializedName("Eyelid Sagging")
    @Expose
    public String eyelidSagging;
    @SerializedName("Stretch Marks")
    @Expose
    public String stretchMarks;
    @SerializedName("Band Match")
    @Expose
    public String bandMatch;




    /**
     * Used for reflective creation such as Gson's; every field starts null until filled from JSON
     * or set.
     */
    public Sample() {

    }

    /**
     * Copies each key with optString, so a missing key becomes "" rather than null, and a
     * non-string value is turned into text: {"Report Type": 2} gives reportType "2". A null json
     * throws NullPointerException on the first call.
     */
    public Sample(JSONObject json) {
        this.reportType = json.optString("Report Type");
        this.reportName = json.optString("Report Name");
        this.carbohydrateSensitivity = json.optString("Carbohydrate Sensitivity");
        this.sugarSensitivity = json.optString("Sugar Sensitivity");
        this.calorieSensitivity = json.optString("Calorie Sensitivity");
        this.saltSensitivity = json.optString("Salt Sensitivity");
        this.caffeineMetabolism = json.optString("Caffeine Metabolism");
        this.fatSensitivity = json.optString("Fat Sensitivity");
        this.saturatedFatSensitivity = json.optString("Saturated Fat Sensitivity");
        // Each key string in this constructor must equal the @SerializedName on the same field, or
        // Gson and this path would read different JSON keys.
        this.obesity = json.optString("Obesity Risk");
        this.photoageing = json.optString("Photoageing");
        this.skinIrritation = json.optString("Skin Irritation");
        this.deepWrinkles = json.optString("Deep Wrinkles");
        this.lossOfHydration = json.optString("Loss of Hydration");
        this.fineLines = json.optString("Fine Lines");
        this.collagenDegradation = json.optString("Collagen Degradation");
        this.oxidativeStress = json.optString("Oxidative Stress");
        this.crowFeet = json.optString("Crows Feet");
        this.eyelidSagging = json.optString("Eyelid Sagging");
        this.stretchMarks = json.optString("Stretch Marks");
        this.bandMatch = json.optString("Band Match");
    }

    /**
     * Whether an unset value shows here as null or "" depends on which constructor or parser made
     * the object.
     */
    public String getBandMatch() {
        return bandMatch;
    }

    public String getCaffeineMetabolism() {
        return caffeineMetabolism;
    }

    public String getCalorieSensitivity() {
        return calorieSensitivity;
    }

    public String getCarbohydrateSensitivity() {
        return carbohydrateSensitivity;
    }

    public String getCollagenDegradation() {
        return collagenDegradation;
    }

    public String getCrowFeet() {
        return crowFeet;
    }

    public String getDeepWrinkles() {
        return deepWrinkles;
    }

    public String getEyelidSagging() {
        return eyelidSagging;
    }

    public String getFatSensitivity() {
        return fatSensitivity;
    }

    public String getFineLines() {
        return fineLines;
    }

    public String getLossOfHydration() {
        return lossOfHydration;
    }

    public String getObesity() {
        return obesity;
    }

    public String getOxidativeStress() {
        return oxidativeStress;
    }

    public String getPhotoageing() {
        return photoageing;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportType() {
        return reportType;
    }

    public String getSaltSensitivity() {
        return saltSensitivity;
    }

    public String getSaturatedFatSensitivity() {
        return saturatedFatSensitivity;
    }

    public String getSkinIrritation() {
        return skinIrritation;
    }

    public String getStretchMarks() {
        return stretchMarks;
    }

    public String getSugarSensitivity() {
        return sugarSensitivity;
    }

    public void setBandMatch(String bandMatch) {
        this.bandMatch = bandMatch;
    }

    public void setCaffeineMetabolism(String caffeineMetabolism) {
        this.caffeineMetabolism = caffeineMetabolism;
    }

    public void setCalorieSensitivity(String calorieSensitivity) {
        this.calorieSensitivity = calorieSensitivity;
    }

    public void setCarbohydrateSensitivity(String carbohydrateSensitivity) {
        this.carbohydrateSensitivity = carbohydrateSensitivity;
    }

    public void setCollagenDegradation(String collagenDegradation) {
        this.collagenDegradation = collagenDegradation;
    }

    public void setCrowFeet(String crowFeet) {
        this.crowFeet = crowFeet;
    }

    public void setDeepWrinkles(String deepWrinkles) {
        this.deepWrinkles = deepWrinkles;
    }

    public void setEyelidSagging(String eyelidSagging) {
        this.eyelidSagging = eyelidSagging;
    }

    public void setFatSensitivity(String fatSensitivity) {
        this.fatSensitivity = fatSensitivity;
    }

    public void setFineLines(String fineLines) {
        this.fineLines = fineLines;
    }

    public void setLossOfHydration(String lossOfHydration) {
        this.lossOfHydration = lossOfHydration;
    }

    public void setObesity(String obesity) {
        this.obesity = obesity;
    }

    public void setOxidativeStress(String oxidativeStress) {
        this.oxidativeStress = oxidativeStress;
    }

    public void setPhotoageing(String photoageing) {
        this.photoageing = photoageing;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setSaltSensitivity(String saltSensitivity) {
        this.saltSensitivity = saltSensitivity;
    }

    public void setSaturatedFatSensitivity(String saturatedFatSensitivity) {
        this.saturatedFatSensitivity = saturatedFatSensitivity;
    }

    public void setSkinIrritation(String skinIrritation) {
        this.skinIrritation = skinIrritation;
    }

    public void setStretchMarks(String stretchMarks) {
        this.stretchMarks = stretchMarks;
    }

    public void setSugarSensitivity(String sugarSensitivity) {
        this.sugarSensitivity = sugarSensitivity;
    }
}

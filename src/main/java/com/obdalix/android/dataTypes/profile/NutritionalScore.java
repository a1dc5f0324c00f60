/*
 * A Serializable set of scores mapped to JSON keys that differ from the field names, such as "of
 * which sugars" and "Sun defence". It holds food nutrient scores and skin-care ingredient scores
 * as strings, plus an amber-flags value. The ShoppingLogUser factory fills only one of the two
 * groups per instance. Protein defaults to "1", and amberFlags reads as "0" when null and is
 * stored as "0" when set to null through its setter.
 */
package com.obdalix.android.dataTypes.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NutritionalScore implements Serializable {
    @SerializedName("Energy")
    @Expose
    public String energy;
    @SerializedName("Fat")
    @Expose
    public String fat;
    @SerializedName("Carbohydrates")
    @Expose
    public String carbohydrates;
    @SerializedName("Salt")
    @Expose
    public String salt;
    /**
     * The key includes spaces and a lowercase phrase, so it must match the JSON text exactly, and
     * the same applies to the other multi-word keys.
     */
    @SerializedName("of which sugars")
    @Expose
    public String sugars;
    @SerializedName("of which saturates")
    @Expose
    public String saturates;
    /**
     * Starts as "1". Gson keeps this value when the JSON omits the key, because the class has an
     * implicit no-arg constructor that runs the initializer.
     */
    @SerializedName("Protein")
    @Expose
    public String protein = "1";

    /**
     * The field is public, so direct assignment can still leave it null and bypass the setter. The
     * getter covers that case.
     */
    @SerializedName("AmberFlags")
    @Expose
    public String amberFlags;

    /**
     * Unlike the public food fields, the skin-care fields are private and can be reached only
     * through their accessors or through Gson.
     */
    @SerializedName("Anti-ageing agents")
    @Expose
    private String antiAgeingAgents;
    @SerializedName("Antioxidants")
    @Expose
    private String antioxidants;
    @SerializedName("Moisturisers")
    @Expose
    private String moisturisers;
    @SerializedName("Skin brighteners")
    @Expose
    private String skinBrighteners;
    @SerializedName("Soothing agents")
    @Expose
    private String soothingAgents;
    @SerializedName("Sun defence")
    @Expose
    private String sunDefense;

    /**
     * Returns "0" when the field is null, which covers a key missing from the JSON as well as a
     * direct null assignment to the public field.
     */
    public String getAmberFlags() {
        if (amberFlags == null) return "0";
        return amberFlags;
    }

    public String getAntiAgeingAgents() {
        return antiAgeingAgents;
    }

    public String getAntioxidants() {
        return antioxidants;
    }

    public String getCarbohydrates() {
        return carbohydrates;
    }

    public String getEnergy() {
        return energy;
    }

    public String getFat() {
        return fat;
    }

    public String getMoisturisers() {
        return moisturisers;
    }

    public String getProtein() {
        return protein;
    }

    public String getSalt() {
        return salt;
    }

    public String getSaturates() {
        return saturates;
    }

    public String getSkinBrighteners() {
        return skinBrighteners;
    }

    public String getSoothingAgents() {
        return soothingAgents;
    }

    public String getSugars() {
        return sugars;
    }

    public String getSunDefense() {
        return sunDefense;
    }

    /**
     * Stores "0" in place of null, so after this call the serialized value is a string and never
     * JSON null.
     */
    public void setAmberFlags(String amberFlags) {
        this.amberFlags = (amberFlags == null) ? "0" : amberFlags;
    }

    public void setAntiAgeingAgents(String antiAgeingAgents) {
        this.antiAgeingAgents = antiAgeingAgents;
    }

    public void setAntioxidants(String antioxidants) {
        this.antioxidants = antioxidants;
    }

    public void setCarbohydrates(String carbohydrates) {
        this.carbohydrates = carbohydrates;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setMoisturisers(String moisturisers) {
        this.moisturisers = moisturisers;
    }

    /**
     * Replaces the "1" default, and accepts null without substituting any other value.
     */
    public void setProtein(String protein) {
        this.protein = protein;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setSaturates(String saturates) {
        this.saturates = saturates;
    }

    public void setSkinBrighteners(String skinBrighteners) {
        this.skinBrighteners = skinBrighteners;
    }

    public void setSoothingAgents(String soothingAgents) {
        this.soothingAgents = soothingAgents;
    }

    public void setSugars(String sugars) {
        this.sugars = sugars;
    }

    public void setSunDefense(String sunDefense) {
        this.sunDefense = sunDefense;
    }
}

/*
 * A Gson-mapped, Serializable snapshot of one user's profile attributes and score, stored with a
 * shopping log entry. The two static createFromUser factories copy into a new instance the profile
 * User's picture id, initials, sample id, owner flag, sensitivity strings and user id, and mark
 * the instance selected. They then attach a NutritionalScore, which is either passed in ready-made
 * or built from a ProductScore. The remaining members are plain accessors that Gson and callers
 * use to read or replace each serialized field.
 */
package com.obdalix.android.dataTypes.model;

import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingLogUser implements Serializable {
    /**
     * The first factory leaves this null when it gets no allergen list, while the second factory
     * always fills it with a copy of the user's list.
     */
    @SerializedName("allergen")
    private ArrayList<String> allergen;
    @SerializedName("allergenRaw")
    private String allergenRaw;
    @SerializedName("caffeineMetabolism")
    private String caffeineMetabolism;
    @SerializedName("calorieSensitivity")
    private String calorieSensitivity;
    @SerializedName("carbohydrateSensitivity")
    private String carbohydrateSensitivity;
    @SerializedName("fatSensitivity")
    private String fatSensitivity;
    /**
     * Neither factory sets hash, id, allergenRaw or nutritionalScoreRaw. They stay null or 0
     * unless JSON or their setters supply them.
     */
    @SerializedName("hash")
    private String hash;
    @SerializedName("id")
    private int id;
    /**
     * This stays 0.0 when a factory receives no score object.
     */
    @SerializedName("individualScore")
    private double individualScore;
    @SerializedName("initials")
    private String initials;
    @SerializedName("nutritionalScore")
    private NutritionalScore nutritionalScore;
    @SerializedName("nutritionalScoreRaw")
    private String nutritionalScoreRaw;
    @SerializedName("obesity")
    private String obesity;
    @SerializedName("pictureId")
    private String pictureId;
    @SerializedName("saltSensitivity")
    private String saltSensitivity;
    @SerializedName("sampleId")
    private String sampleId;
    @SerializedName("saturatedFatSensitivity")
    private String saturatedFatSensitivity;
    /**
     * Both factories set this to true.
     */
    @SerializedName("selected")
    private boolean selected;
    @SerializedName("sugarSensitivity")
    private String sugarSensitivity;
    @SerializedName("owner")
    private boolean owner;
    @SerializedName("userId")
    private String userId;

    public ShoppingLogUser() {
    }

    /**
     * Builds an entry from a profile user plus a score object and an allergen list that the caller
     * has already built. Both objects are stored as the same references the caller passed in, so
     * later changes the caller makes to them show through this entry. When scores is null,
     * individualScore stays 0.0 and nutritionalScore stays null, even if the user has an
     * individual score.
     */
    public static ShoppingLogUser createFromUser(com.obdalix.android.dataTypes.profile.User user, NutritionalScore scores, ArrayList<String> allergens) {
        ShoppingLogUser userLog = new ShoppingLogUser();

        userLog.setPictureId(user.pictureId);
        userLog.setInitials(user.initials);
        userLog.setSampleId(user.getSampleId());
        userLog.setSelected(true);
        userLog.setOwner(user.isOwner());
        userLog.setCaffeineMetabolism(user.getCaffeineMetabolism());
        userLog.setCarbohydrateSensitivity(user.getCarbohydrateSensitivity());
        userLog.setCalorieSensitivity(user.getCalorieSensitivity());
        userLog.setFatSensitivity(user.getFatSensitivity());
        userLog.setObesity(user.getObesity());
        userLog.setSaltSensitivity(user.getSaltSensitivity());
        userLog.setSaturatedFatSensitivity(user.getSaturatedFatSensitivity());
        userLog.setSugarSensitivity(user.getSugarSensitivity());
        // A null allergens argument leaves the field null rather than setting an empty list, so
        // code that reads getAllergen must handle null.
        if (allergens != null) {
            userLog.setAllergen(allergens);
        }
        userLog.setUserId(user.getUserId());
        if (scores != null) {
            // The individual score comes from the user, not from scores, and it is copied only
            // when a score object is supplied.
            userLog.setIndividualScore(user.getIndividualScore());
            // Nutritional score object

            userLog.setNutritionalScore(scores);

        }
        return userLog;
    }

    /**
     * Builds an entry from a profile user and a product score. When productScore is null, no score
     * is attached and individualScore stays 0.0. Otherwise a fresh NutritionalScore is filled from
     * the product score, and individualScore is taken from the product score's overall individual
     * score rather than from the user.
     */
    public static ShoppingLogUser createFromUser(com.obdalix.android.dataTypes.profile.User user, ProductScore productScore) {
        ShoppingLogUser userLog = new ShoppingLogUser();

        userLog.setPictureId(user.pictureId);
        userLog.setInitials(user.initials);
        userLog.setSampleId(user.getSampleId());
        userLog.setSelected(true);
        userLog.setOwner(user.isOwner());
        userLog.setCaffeineMetabolism(user.getCaffeineMetabolism());
        userLog.setCarbohydrateSensitivity(user.getCarbohydrateSensitivity());
        userLog.setCalorieSensitivity(user.getCalorieSensitivity());
        userLog.setFatSensitivity(user.getFatSensitivity());
        userLog.setObesity(user.getObesity());
        userLog.setSaltSensitivity(user.getSaltSensitivity());
        userLog.setSaturatedFatSensitivity(user.getSaturatedFatSensitivity());
        userLog.setSugarSensitivity(user.getSugarSensitivity());
        // The allergens are copied into a new list, so this entry does not share the user's list.
        // The ArrayList copy constructor throws on null, so user.getAllergens() must return a
        // collection here.
        userLog.setAllergen(new ArrayList<>(user.getAllergens()));
        userLog.setUserId(user.getUserId());
        if (productScore != null) {

            // Nutritional score object
            NutritionalScore scores = new NutritionalScore();
            // A non-null energy score selects the food branch, which converts six nutrient scores
            // with toString, so each of them must also be non-null. Otherwise the six skin-care
            // scores are converted instead, and those must be non-null. For example, an energy
            // score of 3 becomes the string "3".
            if (productScore.getEnergyScore() != null) {
                scores.setEnergy(productScore.getEnergyScore().toString());
                scores.setFat(productScore.getFatScore().toString());
                scores.setSaturates(productScore.getSaturatedFatScore().toString());
                scores.setCarbohydrates(productScore.getCarbohydratesScore().toString());
                scores.setSugars(productScore.getSugarScore().toString());
                scores.setSalt(productScore.getSaltScore().toString());
                // Protein is fixed at "1", the same value as the field's default in
                // NutritionalScore.
                scores.setProtein("1");
            } else {
                scores.setSunDefense(productScore.getSunDefense().toString());
                scores.setSoothingAgents(productScore.getSoothingAgents().toString());
                scores.setAntioxidants(productScore.getAntioxidants().toString());
                scores.setMoisturisers(productScore.getMoisturisers().toString());
                scores.setSkinBrighteners(productScore.getSkinBrighteners().toString());
                scores.setAntiAgeingAgents(productScore.getAntiAgeingAgents().toString());
            }

            // Amber flags are set in both branches. getAmberFlags() must be non-null for toString
            // to work; if that produced null, setAmberFlags would store "0".
            scores.setAmberFlags(productScore.getAmberFlags().toString());

            userLog.setIndividualScore(productScore.getOverallIndividualScore());
            userLog.setNutritionalScore(scores);
        }
        return userLog;
    }

    public ArrayList<String> getAllergen() {
        return allergen;
    }

    public String getAllergenRaw() {
        return allergenRaw;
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

    public String getFatSensitivity() {
        return fatSensitivity;
    }

    public String getHash() {
        return hash;
    }

    public int getId() {
        return id;
    }

    public double getIndividualScore() {
        return individualScore;
    }

    public String getInitials() {
        return initials;
    }

    public NutritionalScore getNutritionalScore() {
        return nutritionalScore;
    }

    public String getNutritionalScoreRaw() {
        return nutritionalScoreRaw;
    }

    public String getObesity() {
        return obesity;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getSaltSensitivity() {
        return saltSensitivity;
    }

    public String getSampleId() {
        return sampleId;
    }

    public String getSaturatedFatSensitivity() {
        return saturatedFatSensitivity;
    }

    public String getSugarSensitivity() {
        return sugarSensitivity;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The list reference is stored as passed in, without copying.
     */
    public void setAllergen(ArrayList<String> allergen) {
        this.allergen = allergen;
    }

    public void setAllergenRaw(String allergenRaw) {
        this.allergenRaw = allergenRaw;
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

    public void setFatSensitivity(String fatSensitivity) {
        this.fatSensitivity = fatSensitivity;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndividualScore(double individualScore) {
        this.individualScore = individualScore;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setNutritionalScore(NutritionalScore nutritionalScore) {
        this.nutritionalScore = nutritionalScore;
    }

    public void setNutritionalScoreRaw(String nutritionalScoreRaw) {
        this.nutritionalScoreRaw = nutritionalScoreRaw;
    }

    public void setObesity(String obesity) {
        this.obesity = obesity;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setSaltSensitivity(String saltSensitivity) {
        this.saltSensitivity = saltSensitivity;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public void setSaturatedFatSensitivity(String saturatedFatSensitivity) {
        this.saturatedFatSensitivity = saturatedFatSensitivity;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSugarSensitivity(String sugarSensitivity) {
        this.sugarSensitivity = sugarSensitivity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * A flat JSON record of a shared profile, where each exposed field is bound to a spaced key
 * through @SerializedName, so Gson reads and writes names like "Sample Id" instead of the Java
 * field names. It is not a Profile subclass and is not Parcelable. It carries no password, gender,
 * band or cosmetic fields, and adds an enable flag read from JSON and a local owner flag.
 */
package com.obdalix.android.dataTypes.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile_Share {

	public boolean owner = false;


	@Expose
	@SerializedName("Sample Id")
	public String sampleId;
	@Expose
	@SerializedName("Picture Id")
	public String pictureId;
	@Expose
	@SerializedName("Sub")
	public String sub;
	@Expose
	@SerializedName("Initials")
	public String initials;
	@Expose
	@SerializedName("Email")
	public String email;
	@Expose
	@SerializedName("Screen name")
	public String screenName;
	@Expose
	@SerializedName("Date of birth")
	public String dateOfBirth;
	/**
	 * A JSON boolean; if the key is absent Gson leaves it at its default of false.
	 */
	@Expose
	@SerializedName("Enable")
	public boolean enable;

	/**
	 * The JSON key "Obesity Risk" differs from the field name, so code that builds or reads raw
	 * JSON must use the key, not obesity.
	 */
	@Expose
	@SerializedName("Obesity Risk")
	public String obesity;
	@Expose
	@SerializedName("Caffeine Metabolism")
	public String caffeineMetabolism;
	/**
	 * This key and the five sensitivity keys below are the same strings Profile.score matches on.
	 */
	@Expose
	@SerializedName("Calorie Sensitivity")
	public String calorieSensitivity;
	@Expose
	@SerializedName("Fat Sensitivity")
	public String fatSensitivity;
	@Expose
	@SerializedName("Saturated Fat Sensitivity")
	public String saturatedFatSensitivity;
	@Expose
	@SerializedName("Carbohydrate Sensitivity")
	public String carbohydrateSensitivity;
	@Expose
	@SerializedName("Sugar Sensitivity")
	public String sugarSensitivity;
	@Expose
	@SerializedName("Salt Sensitivity")
	public String saltSensitivity;


	public String getSampleId() {
		return sampleId;
	}

	public String getPictureId() {
		return pictureId;
	}

	public String getSub() {
		return sub;
	}

	public String getInitials() {
		return initials;
	}

	public String getEmail() {
		return email;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	/**
	 * Named getEnable rather than isEnable; Gson binds the public field by reflection, not through
	 * this getter.
	 */
	public boolean getEnable() {
		return enable;
	}

	public boolean isOwner() {
		return owner;
	}

	public String getObesity() {
		return obesity;
	}

	public String getCaffeineMetabolism() {
		return caffeineMetabolism;
	}

	public String getCalorieSensitivity() {
		return calorieSensitivity;
	}

	public String getFatSensitivity() {
		return fatSensitivity;
	}

	public String getSaturatedFatSensitivity() {
		return saturatedFatSensitivity;
	}

	public String getCarbohydrateSensitivity() {
		return carbohydrateSensitivity;
	}

	public String getSugarSensitivity() {
		return sugarSensitivity;
	}

	public String getSaltSensitivity() {
		return saltSensitivity;
	}

	public void setSampleId(String sampleId) {
		this.sampleId = sampleId;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public void setObesity(String obesity) {
		this.obesity = obesity;
	}

	public void setCaffeineMetabolism(String caffeineMetabolism) {
		this.caffeineMetabolism = caffeineMetabolism;
	}

	public void setCalorieSensitivity(String calorieSensitivity) {
		this.calorieSensitivity = calorieSensitivity;
	}

	public void setFatSensitivity(String fatSensitivity) {
		this.fatSensitivity = fatSensitivity;
	}

	public void setSaturatedFatSensitivity(String saturatedFatSensitivity) {
		this.saturatedFatSensitivity = saturatedFatSensitivity;
	}

	public void setCarbohydrateSensitivity(String carbohydrateSensitivity) {
		this.carbohydrateSensitivity = carbohydrateSensitivity;
	}

	public void setSugarSensitivity(String sugarSensitivity) {
		this.sugarSensitivity = sugarSensitivity;
	}

	public void setSaltSensitivity(String saltSensitivity) {
		this.saltSensitivity = saltSensitivity;
	}

	/**
	 * Fills every exposed field; owner is not a parameter and stays false until setOwner is
	 * called.
	 */
	public Profile_Share(String sampleId, String pictureId, String sub, String initials, String email, String screenName, String dateOfBirth, boolean enable, String obesity, String caffeineMetabolism, String calorieSensitivity, String fatSensitivity, String saturatedFatSensitivity, String carbohydrateSensitivity, String sugarSensitivity, String saltSensitivity) {
		this.sampleId = sampleId;
		this.pictureId = pictureId;
		this.sub = sub;
		this.initials = initials;
		this.email = email;
		this.screenName = screenName;
		this.dateOfBirth = dateOfBirth;
		this.enable = enable;
		this.obesity = obesity;
		this.caffeineMetabolism = caffeineMetabolism;
		this.calorieSensitivity = calorieSensitivity;
		this.fatSensitivity = fatSensitivity;
		this.saturatedFatSensitivity = saturatedFatSensitivity;
		this.carbohydrateSensitivity = carbohydrateSensitivity;
		this.sugarSensitivity = sugarSensitivity;
		this.saltSensitivity = saltSensitivity;
	}

	/**
	 * Gives Gson a no-arg constructor to create instances through before it fills the exposed
	 * fields.
	 */
	public Profile_Share() {
	}
}

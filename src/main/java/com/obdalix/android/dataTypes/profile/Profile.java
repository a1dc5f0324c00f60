/*
 * Holds one person's profile as strings: identity fields, six nutrition sensitivities plus obesity
 * and caffeine metabolism, a band match, cosmetic skin scores and two report flags. Gson @Expose
 * marks control what crosses JSON. When Gson is set to honour them, plain @Expose fields are
 * written and read, serialize=false fields are only read, and the two report flags are skipped
 * both ways. Parcelable writes and reads the same three strings in a fixed order, and User extends
 * that order by calling into it first. score maps a metabolite label to one of the sensitivity
 * getters.
 */
package com.obdalix.android.dataTypes.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Implements Cloneable without overriding clone, which is what lets User.clone call super.clone
 * without a CloneNotSupportedException; that copy is shallow.
 */
public class Profile implements Cloneable, Parcelable {

    // Only sampleId, pictureId and initials are serialized and parcelled. For more variables see subclass User.

    @Expose
    public String sampleId;
    @Expose
    public String pictureId;
    /**
     * serialize=false keeps the value out of JSON output while still letting Gson fill it from
     * incoming JSON when exposure is enforced; the same holds for every field marked this way
     * below.
     */
    @Expose(serialize = false)
    public String sub;
    @Expose
    public String initials;
    @Expose(serialize = false)
    public String email;
    @Expose(serialize = false)
    public String password;
    @Expose(serialize = false)
    public String screenName;
    @Expose(serialize = false)
    public String gender;
    @Expose(serialize = false)
    public String dateOfBirth;
    @Expose(serialize = false)
    public String obesity;
    @Expose(serialize = false)
    public String caffeineMetabolism;
    @Expose(serialize = false)
    public String calorieSensitivity;
    @Expose(serialize = false)
    public String fatSensitivity;
    @Expose(serialize = false)
    public String saturatedFatSensitivity;
    @Expose(serialize = false)
    public String carbohydrateSensitivity;
    @Expose(serialize = false)
    public String sugarSensitivity;
    @Expose(serialize = false)
    public String saltSensitivity;
    public boolean nutritionReport = false;
    public boolean skincareReport = false;
    @Expose(serialize = false)
    public String bandMatch;
    // cosmetic things
    @Expose(serialize = false)
    public String cosmeticBandMatch;
    @Expose(serialize = false)
    public String collagenDegradation;
    @Expose(serialize = false)
    public String skinIrritation;
    @Expose(serialize = false)
    public String oxidativeStress;
    @Expose(serialize = false)
    public String lossOfHydration;
    @Expose(serialize = false)
    public String crowFeet;
    @Expose(serialize = false)
    public String fineLines;
    @Expose(serialize = false)
    public String deepWrinkles;
    @Expose(serialize = false)
    public String eyelidSagging;
    @Expose(serialize = false)
    public String photoageing;
    @Expose(serialize = false)
    public String stretchMarks;



    /**
     * Picks a sensitivity by exact, case-sensitive label: "Fat Sensitivity" returns
     * fatSensitivity, while "fat sensitivity" or "Caffeine Metabolism" falls through to null. A
     * null metabolite throws NullPointerException because equals is called on it.
     */
    public String score(String metabolite) {
        if (metabolite.equals("Carbohydrate Sensitivity")) {
            return getCarbohydrateSensitivity();
        } else if (metabolite.equals("Sugar Sensitivity")) {
            return getSugarSensitivity();
        } else if (metabolite.equals("Fat Sensitivity")) {
            return getFatSensitivity();
        } else if (metabolite.equals("Salt Sensitivity")) {
            return getSaltSensitivity();
        } else if (metabolite.equals("Calorie Sensitivity")) {
            return getCalorieSensitivity();
        } else if (metabolite.equals("Saturated Fat Sensitivity")) {
            return getSaturatedFatSensitivity();
        }
        // Null here means the label matched none of the six branches, but the matched getters can
        // also return null, so a caller cannot tell an unknown label from a missing score.
        return null;
    }

    /**
     * Leaves every string null and both report flags false until setters or deserialization fill
     * them.
     */
    public Profile() {

    }


    public String getCosmeticBandMatch() {
        return cosmeticBandMatch;
    }

    public String getCollagenDegradation() {
        return collagenDegradation;
    }
    public String getSkinIrritation() {
        return skinIrritation;
    }

    public String getOxidativeStress() {
        return oxidativeStress;
    }

    public String getLossOfHydration() {
        return lossOfHydration;
    }
    public String getCrowFeet() {
        return crowFeet;
    }

    public String getFineLines() {
        return fineLines;
    }
    public String getDeepWrinkles() {
        return deepWrinkles;
    }

    public String getEyelidSagging() {
        return eyelidSagging;
    }

    public String getPhotoageing() {
        return photoageing;
    }
    public String getStretchMarks() {
        return stretchMarks;
    }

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

    public String getPassword() {
        return password;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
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


    public boolean isNutritionReport() {
        return nutritionReport;
    }

    public boolean isSkincareReport() {
        return this.skincareReport;
    }

    /**
     * True only for skincare without nutrition: skincareReport true with nutritionReport false
     * gives true; both true, or skincareReport false, gives false.
     */
    public boolean isSkincareReportOnly() {
        if(!this.nutritionReport && this.skincareReport)
            return true;
        else
            return false;
    }
    public String getScreenName() {
        return this.screenName;
    }

    public String getBandMatch() {
        return bandMatch;
    }



    public void setCosmeticBandMatch(String cosmeticBandMatch) {
        this.cosmeticBandMatch = cosmeticBandMatch;
    }

    public void setCollagenDegradation(String collagenDegradation) {
        this.collagenDegradation = collagenDegradation;
    }

    public void setSkinIrritation(String skinIrritation) {

        this.skinIrritation = skinIrritation;
    }

    public void setOxidativeStress(String oxidativeStress) {

        this.oxidativeStress = oxidativeStress;
    }

    public void setLossOfHydration(String lossOfHydration) {
        this.lossOfHydration = lossOfHydration;
    }

    public void setCrowFeet(String crowFeet) {
        this.crowFeet = crowFeet;
    }

    public void setFineLines(String fineLines) {
        this.fineLines = fineLines;
    }

    public void setDeepWrinkles(String deepWrinkles) {
        this.deepWrinkles = deepWrinkles;
    }

    public void setEyelidSagging(String eyelidSagging) {
        this.eyelidSagging = eyelidSagging;
    }

    public void setPhotoageing(String photoageing) {
        this.photoageing = photoageing;
    }

    public void setStretchMarks(String stretchMarks) {
        this.stretchMarks = stretchMarks;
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

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public void setNutritionReport(boolean nutritionReport) {
        this.nutritionReport = nutritionReport;
    }

    public void setSkincareReport(boolean skincareReport) {
        this.skincareReport = skincareReport;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setBandMatch(String bandMatch) {
        this.bandMatch = bandMatch;
    }


    /**
     * Sets the identity, nutrition and bandMatch fields only; the cosmetic fields stay null and
     * both report flags false, so those need their setters afterwards.
     */
    public Profile(String sampleId, String pictureId, String sub, String initials, String email, String password, String screenName, String gender, String dateOfBirth, String obesity, String caffeineMetabolism, String calorieSensitivity, String fatSensitivity, String saturatedFatSensitivity, String carbohydrateSensitivity, String sugarSensitivity, String saltSensitivity, String bandMatch) {
        this.sampleId = sampleId;
        this.pictureId = pictureId;
        this.sub = sub;
        this.initials = initials;
        this.email = email;
        this.password = password;
        this.screenName = screenName;
        this.gender = gender;
        this.dateOfBirth = dateOfBirth;
        this.obesity = obesity;
        this.caffeineMetabolism = caffeineMetabolism;
        this.calorieSensitivity = calorieSensitivity;
        this.fatSensitivity = fatSensitivity;
        this.saturatedFatSensitivity = saturatedFatSensitivity;
        this.carbohydrateSensitivity = carbohydrateSensitivity;
        this.sugarSensitivity = sugarSensitivity;
        this.saltSensitivity = saltSensitivity;
        this.bandMatch = bandMatch;
    }

    /**
     * Reads sampleId, pictureId and initials in exactly the order writeToParcel writes them; a
     * Parcel has no field names, so reordering either side swaps values. Every other field comes
     * back null or false. User's parcel constructor calls this first, so these three strings must
     * stay at the front of the stream.
     */
    protected Profile(Parcel in) {
        sampleId = in.readString();
        pictureId = in.readString();
        initials = in.readString();
    }

    /**
     * Android looks up CREATOR on the concrete class being unparcelled; this one only ever builds
     * a plain Profile, and User declares its own to restore its extra values.
     */
    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    /**
     * Zero says the parcel holds no file descriptors, which fits since only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; User.writeToParcel appends its own values after
        // these three.
        dest.writeString(sampleId);
        dest.writeString(pictureId);
        dest.writeString(initials);
    }


}

/*
 * Extends Profile with per-person app state: allergen lists, band and request ids, flags such as
 * selected and suitable, an age, an individual score and a NutritionalScore. It carries the
 * profile across Android parcels by appending four values after Profile's three strings. It also
 * offers a field-by-field clone, an age calculation from a month-year string, and two checks over
 * the six sensitivity scores. With Gson exposure enforced, age, individualScore, owner and
 * nutritionalScore join Profile's three serialized fields in JSON output.
 */
package com.obdalix.android.dataTypes.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Profile is not Serializable, so Java serialization of a User writes only User's own fields. On
 * reading, it runs Profile's public no-arg constructor, leaving every Profile field null or false.
 */
public class User extends Profile implements Serializable, Cloneable, Parcelable {

        @Expose(serialize = false)
        private List<String> allergens;
        @Expose(serialize = false)
        private List<String> cosmeticAllergens;
        @Expose(serialize = false)
        private String requestId;
        @Expose(serialize = false)
        private String bandId;
        @Expose(serialize = false)
        private String userId;
        @Expose(serialize = false)
        private String bandPaired;
        @Expose(serialize = false)
        private String isChild;
        @Expose(serialize = false)
        private String isAllowedForSocial;
        @Expose(serialize = false)
        private String bandResetId;
        @Expose(serialize = false)
        private String bandMatchSettings;
        @Expose
        private double age;
        @Expose(serialize = false)
        private boolean done6SNP;
        @Expose(serialize = false)
        private boolean suitable;
        /**
         * The public constructor starts this at true; clone keeps it, but the parcel does not
         * carry it.
         */
        @Expose(serialize = false)
        private boolean selected;
        @Expose
        private double individualScore;
        @Expose
        private boolean owner;
        @Expose
        private NutritionalScore nutritionalScore;

        /**
         * Starts both allergen lists empty and selected true; the Parcel constructor does neither,
         * so an unparcelled User has null lists and selected false.
         */
        public User() {
            allergens = new ArrayList<>();
            cosmeticAllergens = new ArrayList<>();
            setSelected( true );
        }

        /**
         * super(in) must run first because Profile's three strings sit at the front of the parcel;
         * the four reads after it follow writeToParcel's order, with owner carried as an int 1 or
         * 0.
         */
        private User(Parcel in) {
            super( in );
            individualScore = in.readDouble();
            owner = in.readInt() == 1;
            age = in.readDouble();
            nutritionalScore = (NutritionalScore) in.readSerializable();
        }

        /**
         * Hides Profile.CREATOR; because Android looks CREATOR up on the concrete class, a
         * parcelled User comes back as a User with its extra values.
         */
        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User( in );
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        /**
         * Parses an English three-letter month and a four-digit year as the first of that month in
         * the default time zone. It then divides the elapsed seconds by 31,536,000 (a 365-day
         * year) and truncates, so 946,080,000 seconds gives 30. Null, empty or unparseable input
         * returns 0. The result is only returned, never stored in the age field.
         */
        public Integer calculateAge(String date) {
            Integer age = 0;
            if(date == null || date.length() == 0) {
                return  age;
            } else {
                SimpleDateFormat format = new SimpleDateFormat( "MMM yyyy", Locale.ENGLISH );
                try {
                    //Returns seconds
                    long timeEpoch = format.parse( date ).getTime() / 1000;
                    // Both sides are in whole seconds, so the divisor is seconds per 365 days; the
                    // int cast drops the fraction, so someone 30.9 years past the parsed month
                    // still gets 30.
                    return (int) ((System.currentTimeMillis() / 1000 - timeEpoch) / (60 * 60 * 24 * 365));
                } catch (ParseException e) {
                    e.printStackTrace();
                    return age;
                }
            }
        }




    /**
     * super.clone already copies every field shallowly, so each setter below reassigns the value
     * the copy already holds, with one exception: sub is set from userId, so the clone's sub
     * equals the original's userId. The allergen lists are the same List objects as the
     * original's, so adding to one shows in both.
     */
    @Override
        public Object clone() throws CloneNotSupportedException {
            User curUser = (User) super.clone();
            curUser.setAllergens( this.getAllergens() );
            curUser.setCosmeticAllergens( this.getCosmeticAllergens() );


            curUser.setRequestId( this.getRequestId() );
            curUser.setSampleId( this.getSampleId() );
            curUser.setPictureId( this.getPictureId() );
            curUser.setSelected( this.isSelected() );
            curUser.setUserId( this.getUserId() );
            curUser.setInitials( this.getInitials() );
            curUser.setEmail( this.getEmail() );
            curUser.setScreenName( this.getScreenName() );
            curUser.setSuitable( this.isSuitable() );
            curUser.setSub( this.getUserId() );
            curUser.setBandPaired( this.getBandPaired() );
            curUser.setBandResetId( this.getBandResetId() );

            curUser.setOwner( this.isOwner() );

            curUser.setCaffeineMetabolism( this.getCaffeineMetabolism() );
            curUser.setCalorieSensitivity( this.getCalorieSensitivity() );
            curUser.setFatSensitivity( this.getFatSensitivity() );
            curUser.setSaturatedFatSensitivity( this.getSaturatedFatSensitivity() );
            curUser.setSugarSensitivity( this.getSugarSensitivity() );
            curUser.setCarbohydrateSensitivity( this.getCarbohydrateSensitivity() );
            curUser.setSaltSensitivity( this.getSaltSensitivity() );

            curUser.setObesity( this.getObesity() );

            curUser.setBandMatch( this.getBandMatch() );
            curUser.setIsChild( this.getIsChild() );
            curUser.setIsAllowedForSocial( this.getIsAllowedForSocial() );

            curUser.setAge( this.getAge() );
            curUser.setIndividualScore( this .getIndividualScore());
            curUser.setNutritionalScore( this.getNutritionalScore() );

            return curUser;
        }

        public double getAge() {
            return age;
        }

        public List<String> getAllergens() {
            return this.allergens;
        }

        public String getBandId() {
            return bandId;
        }

        public String getBandPaired() {
            return bandPaired;
        }

        public String getBandResetId() {
            return bandResetId;
        }

        public List<String> getCosmeticAllergens() {
            return this.cosmeticAllergens;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isDone6SNP() {
            return done6SNP;
        }

        public boolean isOwner() {
            return owner;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isSuitable() {
            return suitable;
        }


        /**
         * Treats missing data like zero: any of the six sensitivities being null gives true, and
         * otherwise the result is true only when all six are exactly "0". Five "0" values and one
         * "1" give false; obesity and caffeine metabolism are not checked.
         */
        public boolean isZero() {
            if (getCarbohydrateSensitivity() == null ||
                    getFatSensitivity() == null ||
                    getSaturatedFatSensitivity() == null ||
                    getCalorieSensitivity() == null ||
                    getSugarSensitivity() == null ||
                    getSaltSensitivity() == null) {
                return true;
            }
            if (getCarbohydrateSensitivity().equals( "0" ) &&
                    getFatSensitivity().equals( "0" ) &&
                    getSaturatedFatSensitivity().equals( "0" ) &&
                    getCalorieSensitivity().equals( "0" ) &&
                    getSugarSensitivity().equals( "0" ) &&
                    getSaltSensitivity().equals( "0" )) {
                return true;
            } else
                return false;
        }

        public double getIndividualScore() {
            return individualScore;
        }
        public NutritionalScore getNutritionalScore() {
            return nutritionalScore;
        }
        public String getIsChild() {
            return isChild;
        }

        public String getBandMatchSettings() {
            return bandMatchSettings;
        }
        public String getIsAllowedForSocial() {
            return isAllowedForSocial;
        }


        public void setAge(double age) {
            this.age = age;
        }

        public void setAllergens(List<String> allergens) {
            this.allergens = allergens;
        }

        public void setBandId(String bandId) {
            this.bandId = bandId;
        }

        public void setBandPaired(String bandPaired) {
            this.bandPaired = bandPaired;
        }

        public void setBandResetId(String bandResetId) {
            this.bandResetId = bandResetId;
        }

        public void setCosmeticAllergens(List<String> cosmeticAllergens) {
            this.cosmeticAllergens = cosmeticAllergens;
        }

        public void setDone6SNP(boolean done6SNP) {
            this.done6SNP = done6SNP;
        }

        /**
         * Sets done6SNP true only when all six sensitivities that isZero checks are non-null;
         * unlike isZero it ignores their values, so six "0" strings make this true while isZero is
         * also true.
         */
        public void setDone6SNPByValue() {
            this.done6SNP = !(getCarbohydrateSensitivity() == null ||
                    getFatSensitivity() == null ||
                    getSaltSensitivity() == null ||
                    getSugarSensitivity() == null ||
                    getSaturatedFatSensitivity() == null ||
                    getCalorieSensitivity() == null);
        }

   public void setIndividualScore(double individualScore) {
            this.individualScore = individualScore;
        }
   public void setNutritionalScore(NutritionalScore nutritionalScore) {
        this.nutritionalScore = nutritionalScore;
    }

        public void setIsAllowedForSocial(String isAllowedForSocial) {
            this.isAllowedForSocial = isAllowedForSocial;
        }

   public void setIsChild(String isChild) {
            this.isChild = isChild;
        }

        public void setBandMatchSettings(String bandMatchSettings) {
            this.bandMatchSettings = bandMatchSettings;
        }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setSuitable(boolean suitable) {
            this.suitable = suitable;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * super.writeToParcel must come first so Profile's three strings lead the parcel where
         * User(Parcel) reads them; the four values after it match that constructor's order.
         * writeSerializable writes a null marker when nutritionalScore is null, and
         * readSerializable returns null for it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel( dest, flags );
            dest.writeDouble( individualScore );
            dest.writeInt( owner ? 1 : 0 );
            dest.writeDouble( age );
            dest.writeSerializable( nutritionalScore );
        }
    }

/*
 * Gson mapping for a user record whose JSON keys use mixed case, including one key with a space,
 * "Screen name". Each public String field is tied to its key by SerializedName, and the getters
 * and setters only read and write those fields.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

public class DNAUserRequest {

    /**
     * Renaming a Java field is harmless here because the annotation fixes the JSON key, but
     * editing an annotation string changes which key is read and written.
     */
    @SerializedName("Email")
    public String email;

    @SerializedName("Initials")
    public String initials;

    @SerializedName("PictureId")
    public String pictureId;

    /**
     * sampleId is the only key here in lower camel case, so it must not be capitalised like its
     * neighbours.
     */
    @SerializedName("sampleId")
    public String sampleId;

    /**
     * The key contains a space, which no Java field name can match, so the annotation is required.
     */
    @SerializedName("Screen name")
    public String screenName;

    @SerializedName("UserId")
    public String userId;

    public DNAUserRequest() {

    }

    public String getEmail() {
        return this.email;
    }

    public String getInitials() {
        return this.initials;
    }

    public String getPictureId() {
        return this.pictureId;
    }

    public String getSampleId() {
        return this.sampleId;
    }

    public String getScreenName() {
        return this.screenName;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}

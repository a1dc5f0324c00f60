/*
 * Holds one friend's name, user id, picture id and sample id, mapped by Gson to JSON keys with
 * spaces and capitals such as "User Id". The empty constructor allows bare instances, while the
 * four-argument one sets every field at once.
 */
package com.obdalix.android.dataTypes.friends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data object to hold friend.
 */
public class Friends {
    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("User Id")
    public String userId;

    @Expose
    @SerializedName("Picture Id")
    public String pictureId;

    @Expose
    @SerializedName("Sample Id")
    public String sampleId;

    public Friends() {
    }

    /**
     * The arguments come in the order userId, name, sampleId, pictureId, which differs from the
     * field order, so callers must match this order.
     */
    public Friends(String userId, String name, String sampleId, String pictureId) {
        this.userId = userId;
        this.name = name;
        this.sampleId = sampleId;
        this.pictureId = pictureId;
    }

    public String getName() {
        return name;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getSampleId() {
        return sampleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Holds the receiving user of a friend request as FriendsRequest.FriendDTO reads it: name, picture
 * id, sample id and user id, taken from camelCase JSON keys. The fields are public and are also
 * reached through plain getters and setters. With no declared constructor, instances come from the
 * implicit default one.
 */
package com.obdalix.android.dataTypes.friends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data object for the receiving user of the friend request
 */
public class Receiver {


    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("pictureId")
    public String pictureId;

    @Expose
    @SerializedName("sampleId")
    public String sampleId;

    /**
     * This identifies the user, while FriendDTO's own id identifies the request.
     */
    @Expose
    @SerializedName("userId")
    public String userId;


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

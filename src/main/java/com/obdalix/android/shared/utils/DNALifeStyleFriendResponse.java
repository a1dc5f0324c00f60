/*
 * Holds a friend's photo id, username and initials, read from a JSON object, with setters for
 * filling it in by hand.
 */
package com.obdalix.android.shared.utils;

import org.json.JSONObject;

public class DNALifeStyleFriendResponse {

    private String initials;
    private String photoId;
    private String username;

    public DNALifeStyleFriendResponse(JSONObject jsonResponse) {
        // optString yields an empty string for a missing key, so instances built from JSON never
        // hold null here.
        photoId = jsonResponse.optString("photoId");
        username = jsonResponse.optString("username");
        initials = jsonResponse.optString("initials");
    }

    /**
     * Leaves all fields null until the setters are called.
     */
    public DNALifeStyleFriendResponse() {
    }

    public String getInitials() {
        return initials;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUsername() {
        return username;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds three strings (username, photo id and initials), set once by the constructor and read only
 * through getters, since no setters exist.
 */
package com.obdalix.android.dataTypes.model;

public class BandMatch {

    private String username;
    private String photoId;
    private String initials;

    /**
     * Arguments are stored in the order given, so swapping photoId and initials at a call site
     * would still compile.
     */
    public BandMatch(String username, String photoId, String initials) {
        this.username = username;
        this.photoId = photoId;
        this.initials = initials;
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

}

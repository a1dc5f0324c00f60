/*
 * Holds the data of a lifestyle entry about an added user (id, name, photo and time added), with
 * plain getters and setters that do no checks.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;

/** Lifestyle message telling that a friend joined the user's NudgeShare: who, their photo and when. */
public class LifeStyleShareModel extends LifeStyleBaseModel
{
    @Expose
    private String userID;

    @Expose
    private String userName;

    @Expose
    private String userPhoto;

    /**
     * Unset, this stays 0.
     */
    @Expose
    private long addedTimestamp;

    /**
     * The no-arg constructor lets Gson create the object before filling fields; strings it doesn't
     * set stay null.
     */
    public LifeStyleShareModel(){
    }

    public String getUserID(){
        return userID;
    }

    public void setUserID(String s){
        userID = s;
    }

    public String getUserName(){
        return userName;
    }

    public void setUserName(String s){
        userName = s;
    }

    public String getUserPhoto(){
        return userPhoto;
    }

    public void setUserPhoto(String s){
        userPhoto = s;
    }

    public long getAddedTimestamp(){
        return addedTimestamp;
    }

    public void setAddedTimestamp(long t){
        addedTimestamp = t;
    }
}

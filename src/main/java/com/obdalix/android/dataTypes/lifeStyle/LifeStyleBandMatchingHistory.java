package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;

public class LifeStyleBandMatchingHistory extends LifeStyleBaseHistory
{
    /**
     * creation timestamp in seconds
     */
    @Expose
    private long timestamp;
    /**
     * boolean to indicate the privacy option is enabled
     */
    private boolean isPrivate;
    /**
     * unique id of the user's band
     */
    @Expose
    private String bandId;

    /**
     * user score of whleist band matching
     */
    @Expose
    private int bandMatchScore;

    @Expose
    private int dataType;

    /**
     * creates a matching entry stamped with the current time
     */
    public LifeStyleBandMatchingHistory(String bandID, int score){
        bandId = bandID;
        bandMatchScore = score;
        timestamp = System.currentTimeMillis() /1000L;
    }
    /**
     * return unique id of the user's band
     */
    public String getBandId(){
        return bandId;
    }
    /**
     * return user's score of whleist band matching
     */
    public int getBandMatchScore(){
        return bandMatchScore;
    }
    /**
     * return the data type of this entry
     */
    public int getDataType(){
        return dataType;
    }
    /**
     * return creation timestamp in seconds
     */
    public long getTimestamp(){
        return timestamp;
    }
    /**
     * return if privacy is on
     */
    public boolean isPrivate(){
        return isPrivate;
    }


    public void setBandId(String s){
        bandId = s;
    }
    public void setBandMatchScore(int i){
        bandMatchScore = i;
    }
    public void setDataType(int i){
        dataType = i;
    }
    public void setPrivate(boolean b){
        isPrivate = b;
    }
    public void setTimestamp(long i){
        timestamp = i;
    }

    public LifeStyleBandMatchingHistory(String bandID, int score, int data){
        bandId = bandID;
        bandMatchScore = score;
        timestamp = System.currentTimeMillis() /1000L;
        dataType = data;
    }

}

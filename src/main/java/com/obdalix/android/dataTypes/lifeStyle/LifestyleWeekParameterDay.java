/*
 * A plain holder for one day's week parameters, with no Gson annotations. Its field names match
 * the camelCase JSON keys used by LifeStyleModel.WeekParameterDay, but it carries fewer of them,
 * for example no counts or scanned fields. It is built either all at once through the
 * twelve-argument constructor or empty and then filled by setters.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import java.util.ArrayList;

public class LifestyleWeekParameterDay {

    private String cateId;
    private String choseId;
    private String choseName;
    private String info;
    private String infoImageT;
    private String imageLinkIos;
    /**
     * The accessors for this field are getDNAList and setDNAList, not getList. Both share the
     * caller's reference instead of copying it.
     */
    private ArrayList<DNAList> list;
    private String message;
    private String message2;
    private String messageTitle;
    private String mostFreqCateNumT;
    private String recommended;

    /**
     * The parameters come in alphabetical order and all but one are String. Swapping two
     * neighbouring strings still compiles and silently stores values in the wrong fields.
     */
    public LifestyleWeekParameterDay(String cateId, String choseId, String choseName, String info, String infoImageT, String imageLinkIos, ArrayList<DNAList> list, String message, String message2, String messageTitle, String mostFreqCateNumT, String recommended) {
        this.cateId = cateId;
        this.choseId = choseId;
        this.choseName = choseName;
        this.info = info;
        this.infoImageT = infoImageT;
        this.imageLinkIos = imageLinkIos;
        this.list = list;
        this.message = message;
        this.message2 = message2;
        this.messageTitle = messageTitle;
        this.mostFreqCateNumT = mostFreqCateNumT;
        this.recommended = recommended;
    }

    public String getCateId () {
        return cateId;
    }

    public String getChoseId () {
        return choseId;
    }

    public String getChoseName () {
        return choseName;
    }

    /**
     * Returns the stored reference, which may be null if built empty or given null.
     */
    public ArrayList<DNAList> getDNAList () {
        return list;
    }

    public String getImageLinkIos () {
        return imageLinkIos;
    }

    public String getInfo () {
        return info;
    }

    public String getInfoImageT () {
        return infoImageT;
    }

    public String getMessage () {
        return message;
    }

    public String getMessage2 () {
        return message2;
    }

    public String getMessageTitle () {
        return messageTitle;
    }

    public String getMostFreqCateNumT () {
        return mostFreqCateNumT;
    }

    public String getRecommended () {
        return recommended;
    }

    public void setCateId (String cateId) {
        this.cateId = cateId;
    }

    public void setChoseId (String choseId) {
        this.choseId = choseId;
    }

    public void setChoseName (String choseName) {
        this.choseName = choseName;
    }

    /**
     * Replaces the stored reference; later changes the caller makes to that list show through
     * getDNAList.
     */
    public void setDNAList (ArrayList<DNAList> list) {
        this.list = list;
    }

    public void setImageLinkIos (String imageLinkIos) {
        this.imageLinkIos = imageLinkIos;
    }

    public void setInfo (String info) {
        this.info = info;
    }

    public void setInfoImageT (String infoImageT) {
        this.infoImageT = infoImageT;
    }

    public void setMessage (String message) {
        this.message = message;
    }

    public void setMessage2 (String message2) {
        this.message2 = message2;
    }

    public void setMessageTitle (String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMostFreqCateNumT (String mostFreqCateNumT) {
        this.mostFreqCateNumT = mostFreqCateNumT;
    }

    public void setRecommended (String recommended) {
        this.recommended = recommended;
    }

    /**
     * Leaves every field null, including the list, until the setters fill them.
     */
    public LifestyleWeekParameterDay () {
    }

}

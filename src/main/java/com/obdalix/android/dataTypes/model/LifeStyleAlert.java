/*
 * Gson model for one alert record, made of flat string fields from keys ending in "_day" plus a
 * nested weekParameterDay object. That object carries counts, ids, names, image links, messages, a
 * DNAList list and several text fields. Every value except the nested object and its list is a
 * String, so numeric-looking values such as the counts arrive as text. A static List5DTO, a pair
 * of image and recommended strings, is declared alongside.
 */
package com.obdalix.android.dataTypes.model;

import com.obdalix.android.dataTypes.lifeStyle.DNAList;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LifeStyleAlert {

    /**
     * The JSON key "id" fills messageIdDay; the setter's parameter is named messageId but writes
     * this same field.
     */
    @SerializedName("id")
    private String messageIdDay;

    @SerializedName("message_sort_day")
    private String messageSortDay;

    /**
     * The field's type is the inner class weekParameterDay, which shares its name; Java keeps type
     * names and field names in separate namespaces, so both resolve.
     */
    @SerializedName("week_parameter_day")
    private weekParameterDay weekParameterDay;

    @SerializedName("week_sample_day")
    private String weekSampleDay;

    @SerializedName("week_time_day")
    private String weekTimeDay;

    /**
     * "week_time_d2ay" is a different key from "week_time_day", and each fills its own field, so
     * one JSON object may carry both.
     */
    @SerializedName("week_time_d2ay")
    private String weekTimed2ay;

    @SerializedName("week_type_day")
    private String weekTypeDay;

    public String getMessageIdDay() {
        return this.messageIdDay;
    }

    public String getMessageSortDay() {
        return this.messageSortDay;
    }

    public weekParameterDay getWeekParameterDay() {
        return this.weekParameterDay;
    }

    public String getWeekSampleDay() {
        return this.weekSampleDay;
    }

    public String getWeekTimeDay() {
        return this.weekTimeDay;
    }

    public String getWeekTimed2ay() {
        return this.weekTimed2ay;
    }

    public String getWeekTypeDay() {
        return this.weekTypeDay;
    }

    /**
     * The setters for the alert's own fields take parameters named without the Day suffix but
     * assign the Day fields directly, with no checks.
     */
    public void setMessageIdDay(String messageId) {
        this.messageIdDay = messageId;
    }

    public void setMessageSortDay(String messageSort) {
        this.messageSortDay = messageSort;
    }

    public void setWeekParameterDay(weekParameterDay weekParameter) {
        this.weekParameterDay = weekParameter;
    }

    public void setWeekSampleDay(String weekSample) {
        this.weekSampleDay = weekSample;
    }

    public void setWeekTimeDay(String weekTime) {
        this.weekTimeDay = weekTime;
    }

    public void setWeekTimed2ay(String weekTimed2ay) {
        this.weekTimed2ay = weekTimed2ay;
    }

    public void setWeekTypeDay(String weekType) {
        this.weekTypeDay = weekType;
    }

    /**
     * Non-static inner class holding the contents of "week_parameter_day". All its fields are
     * public, so callers can skip the accessors, which add no logic.
     */
    public class weekParameterDay {

        /**
         * badbuyCount and goodbuyCount are Strings, so callers that need numbers must parse them
         * and handle null or non-numeric text themselves.
         */
        @SerializedName("badbuy_count")
        public String badbuyCount;

        @SerializedName("cate_id")
        public String cateId;

        @SerializedName("chose_id")
        public String choseId;

        @SerializedName("chose_name")
        public String choseName;

        @SerializedName("goodbuy_count")
        public String goodbuyCount;

        /**
         * Separate keys for the Android and iOS image links are both kept; nothing here chooses
         * between them.
         */
        @SerializedName("image_link_android")
        public String imageLinkAndroid;

        @SerializedName("image_link_ios")
        public String imageLinkIos;

        @SerializedName("info")
        public String info;

        @SerializedName("info_image_t")
        public String infoImageT;

        /**
         * list holds DNAList entries from the JSON array "list"; when the key is absent it stays
         * null rather than becoming empty.
         */
        @SerializedName("list")
        public ArrayList<DNAList> list;

        /**
         * message, message1 and message2 come from three distinct keys and are independent fields.
         */
        @SerializedName("message")
        public String message;

        @SerializedName("message1")
        public String message1;

        @SerializedName("message2")
        public String message2;

        @SerializedName("message_title")
        public String messageTitle;

        /**
         * The keys ending in "_t" map to fields ending in T; the setters for two of them take
         * parameters named with "_ver_langT" but still write these fields.
         */
        @SerializedName("most_freq_cate_num_t")
        public String mostFreqCateNumT;

        @SerializedName("ratio_recom_buy_t")
        public String ratioRecomBuyT;

        @SerializedName("recommended")
        public String recommended;

        @SerializedName("scanned_id")
        public String scannedId;

        @SerializedName("scanned_name")
        public String scannedName;

        public String getBadbuyCount() {
            return this.badbuyCount;
        }

        public String getCateId() {
            return this.cateId;
        }

        public String getChoseId() {
            return this.choseId;
        }

        public String getChoseName() {
            return this.choseName;
        }

        public String getGoodbuyCount() {
            return this.goodbuyCount;
        }

        public String getImageLinkAndroid() {
            return this.imageLinkAndroid;
        }

        public String getImageLinkIos() {
            return this.imageLinkIos;
        }

        public String getInfo() {
            return this.info;
        }

        public String getInfoImageT() {
            return this.infoImageT;
        }

        public ArrayList<DNAList> getList() {
            return this.list;
        }

        public String getMessage() {
            return this.message;
        }

        public String getMessage1() {
            return this.message1;
        }

        public String getMessage2() {
            return this.message2;
        }

        public String getMessageTitle() {
            return this.messageTitle;
        }

        public String getMostFreqCateNumT() {
            return this.mostFreqCateNumT;
        }

        public String getRatioRecomBuyT() {
            return this.ratioRecomBuyT;
        }

        public String getRecommended() {
            return this.recommended;
        }

        public String getScannedId() {
            return this.scannedId;
        }

        public String getScannedName() {
            return this.scannedName;
        }

        public void setBadbuyCount(String badbuyCount) {
            this.badbuyCount = badbuyCount;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public void setChoseId(String choseId) {
            this.choseId = choseId;
        }

        public void setChoseName(String choseName) {
            this.choseName = choseName;
        }

        public void setGoodbuyCount(String goodbuyCount) {
            this.goodbuyCount = goodbuyCount;
        }

        public void setImageLinkAndroid(String imageLinkAndroid) {
            this.imageLinkAndroid = imageLinkAndroid;
        }

        public void setImageLinkIos(String imageLinkIos) {
            this.imageLinkIos = imageLinkIos;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setInfoImageT(String infoImageT) {
            this.infoImageT = infoImageT;
        }

        public void setList(ArrayList<DNAList> list) {
            this.list = list;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessage1(String message1) {
            this.message1 = message1;
        }

        public void setMessage2(String message2) {
            this.message2 = message2;
        }

        public void setMessageTitle(String messageTitle) {
            this.messageTitle = messageTitle;
        }

        /**
         * The parameter name differs from the field, but the assignment targets mostFreqCateNumT,
         * the same field filled from "most_freq_cate_num_t".
         */
        public void setMostFreqCateNumT(String mostFreqCateNum_ver_langT) {
            this.mostFreqCateNumT = mostFreqCateNum_ver_langT;
        }

        public void setRatioRecomBuyT(String ratioRecomBuy_ver_langT) {
            this.ratioRecomBuyT = ratioRecomBuy_ver_langT;
        }

        public void setRecommended(String recommended) {
            this.recommended = recommended;
        }

        public void setScannedId(String scannedId) {
            this.scannedId = scannedId;
        }

        public void setScannedName(String scannedName) {
            this.scannedName = scannedName;
        }
    }

    /**
     * Static nested class, so it can be built without a LifeStyleAlert. Its constructor sets image
     * and recommended, and the public fields and setters let both change later.
     */
    public static class List5DTO {

        @SerializedName("image")
        public String image;

        /**
         * This "recommended" key has the same name as the one in weekParameterDay, but the two
         * fields belong to different objects.
         */
        @SerializedName("recommended")
        public String recommended;

        public List5DTO(String image, String recommended) {
            this.image = image;
            this.recommended = recommended;
        }

        public String getImage() {
            return this.image;
        }

        public String getRecommended() {
            return this.recommended;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setRecommended(String recommended) {
            this.recommended = recommended;
        }

    }
}

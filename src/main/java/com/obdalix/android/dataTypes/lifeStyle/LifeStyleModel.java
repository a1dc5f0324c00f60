/*
 * Gson model for one lifestyle message, layered on LifeStyleBaseModel's id, timestamp and type.
 * Top-level strings hold texts, image links and per-day week fields. The nested WeekParameterDay
 * renames JSON keys onto its snake_case fields with @SerializedName. Several fields have two
 * accessor pairs, one camelCase and one snake_case, and both pairs read and write the same field.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Every public field can be written directly as well as through its setter, and both routes change
 * the same value.
 */
public class LifeStyleModel extends LifeStyleBaseModel {
    /* Model properties */

    @Expose
    public String bulk_image_link;

    @Expose
    public String bulk_message;

    @Expose
    public String bulk_message_title;

    /**
     * Both lists hold the caller's reference. Their setters store the given list as is, and the
     * getters hand back that same object.
     */
    @Expose
    public ArrayList<DNAGroupedList> groupedList;

    @Expose
    public String image;

    @Expose
    public ArrayList<DNAList> list;

    @Expose
    public String messageIdDay;

    @Expose
    public String messageSortDay;

    @Expose
    public String picture_id;

    @Expose
    public String recommended;

    public String user_id;

    @Expose
    public String user_name;

    @Expose
    public String weekSampleDay;

    /**
     * Kept under this exact name. getWeekTimeD2ay and getWeek_time_d2ay both read it and are
     * separate from weekTimeDay.
     */
    @Expose
    public String weekTimeD2ay;

    @Expose
    public String weekTimeDay;

    @Expose
    public String weekTypeDay;

    /* Properties */

    @Expose
    WeekParameterDay weekParameterDay = new WeekParameterDay();

    /* Constructors */

    public LifeStyleModel(String messageId, long timestamp, int messageTypeId) {
        // Passes the id, time and numeric type code straight to the base class; this class adds no
        // checks.
        super(messageId, timestamp, messageTypeId);
    }

    /**
     * Runs the base no-arg constructor. Every field starts null except weekParameterDay, which its
     * initializer sets to a fresh empty instance.
     */
    public LifeStyleModel() {
    }

    /* Public methods */

    public String getBulk_image_link() {
        return bulk_image_link;
    }

    public String getBulk_message() {
        return bulk_message;
    }

    public String getBulk_message_title() {
        return bulk_message_title;
    }

    public ArrayList<DNAGroupedList> getGroupedList() {
        return groupedList;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<DNAList> getList() {
        return list;
    }

    public String getMessageIdDay() {
        return messageIdDay;
    }

    public String getMessageSortDay() {
        return messageSortDay;
    }

    /**
     * Alias of getMessageSortDay over the same field, so either name returns the same value.
     */
    public String getMessage_sort_day() {
        return messageSortDay;
    }

    public String getPicture_id() {
        return picture_id;
    }

    public String getRecommended() {
        return recommended;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * Returns the live nested object, not a copy. It is non-null unless setWeekParameterDay was
     * given null, and edits through it change this model.
     */
    public WeekParameterDay getWeekParameterDay() {
        return weekParameterDay;
    }

    public String getWeekSampleDay() {
        return weekSampleDay;
    }

    public String getWeekTimeD2ay() {
        return weekTimeD2ay;
    }

    public String getWeekTimeDay() {
        return weekTimeDay;
    }

    public String getWeekTypeDay() {
        return weekTypeDay;
    }

    /**
     * This snake_case getter, and the three after it, are aliases of the camelCase getters above
     * and read the same fields.
     */
    public String getWeek_sample_day() {
        return weekSampleDay;
    }

    public String getWeek_time_d2ay() {
        return weekTimeD2ay;
    }

    public String getWeek_time_day() {
        return weekTimeDay;
    }

    public String getWeek_type_day() {
        return weekTypeDay;
    }

    public void setBulk_image_link(String bulk_image_link) {
        this.bulk_image_link = bulk_image_link;
    }

    public void setBulk_message(String bulk_message) {
        this.bulk_message = bulk_message;
    }

    public void setBulk_message_title(String bulk_message_title) {
        this.bulk_message_title = bulk_message_title;
    }

    public void setGroupedList(ArrayList<DNAGroupedList> groupedList) {
        this.groupedList = groupedList;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setList(ArrayList<DNAList> list) {
        this.list = list;
    }

    public void setMessageIdDay(String messageIdDay) {
        this.messageIdDay = messageIdDay;
    }

    public void setMessageSortDay(String messageSortDay) {
        this.messageSortDay = messageSortDay;
    }

    /**
     * Writes the same field as setMessageSortDay, so whichever setter runs last wins.
     */
    public void setMessage_sort_day(String messageSortDay) {
        this.messageSortDay = messageSortDay;
    }

    public void setPicture_id(String picture_id) {
        this.picture_id = picture_id;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setWeekParameterDay(WeekParameterDay weekParameterDay) {
        this.weekParameterDay = weekParameterDay;
    }

    public void setWeekSampleDay(String weekSampleDay) {
        this.weekSampleDay = weekSampleDay;
    }

    public void setWeekTimeD2ay(String weekTimeD2ay) {
        this.weekTimeD2ay = weekTimeD2ay;
    }

    public void setWeekTimeDay(String weekTimeDay) {
        this.weekTimeDay = weekTimeDay;
    }

    public void setWeekTypeDay(String weekTypeDay) {
        this.weekTypeDay = weekTypeDay;
    }

    /**
     * Like the other snake_case setters, this overwrites the field its camelCase twin sets.
     */
    public void setWeek_sample_day(String weekSampleDay) {
        this.weekSampleDay = weekSampleDay;
    }

    public void setWeek_time_d2ay(String weekTimeD2ay) {
        this.weekTimeD2ay = weekTimeD2ay;
    }

    public void setWeek_time_day(String weekTimeDay) {
        this.weekTimeDay = weekTimeDay;
    }

    public void setWeek_type_day(String weekTypeDay) {
        this.weekTypeDay = weekTypeDay;
    }

    /* Nested classes */

    public static class WeekParameterDay {
        @Expose
        public String info;
        /**
         * Maps JSON key infoImageT onto info_image_t. Renaming the Java field keeps the JSON key
         * unchanged, but changing this string would stop the key from being read.
         */
        @Expose
        @SerializedName("infoImageT")
        public String info_image_t;
        /**
         * Here the serialized name equals the field name, so the annotation changes nothing.
         */
        @Expose
        @SerializedName("message1")
        public String message1;
        @Expose
        public String message2;
        /**
         * The counts are kept as strings, so callers must parse them before doing arithmetic.
         */
        @Expose
        @SerializedName("badbuyCount")
        public String badbuy_count;
        @Expose
        @SerializedName("choseId")
        public String chose_id;

        @Expose
        @SerializedName("choseName")
        public String chose_name;
        @Expose
        @SerializedName("goodbuyCount")
        public String goodbuy_count;
        /**
         * Unlike its neighbours, this maps a snake_case JSON key onto a camelCase field.
         */
        @Expose
        @SerializedName("image_link_android")
        public String imageLinkAndroid;
        @Expose
        @SerializedName("messageTitle")
        public String message_title;
        @Expose
        @SerializedName("mostFreqCateNumT")
        public String most_freq_cate_num_t;
        @Expose
        @SerializedName("ratioRecomBuyT")
        public String ratio_recom_buy_t;
        @Expose
        @SerializedName("scannedId")
        public String scanned_id;
        @Expose
        @SerializedName("scannedName")
        public String scanned_name;
        @Expose
        public String recommended;
        @Expose
        @SerializedName("cateId")
        public String cate_id;
        /**
         * Private, with no serialized name, so Gson uses key imageLinkIos. Code outside the class
         * reaches it only through the accessor pair.
         */
        @Expose
        private String imageLinkIos;
        @Expose
        private String message;
        /**
         * Starts as an empty list, so getList on a newly constructed instance returns a non-null
         * list until setList replaces it.
         */
        @Expose
        ArrayList<DNAList> list = new ArrayList<>();

        /* Public methods */

        public String getBadbuy_count() {
            return badbuy_count;
        }

        public String getCate_id() {
            return cate_id;
        }

        public String getChose_id() {
            return chose_id;
        }

        public String getChose_name() {
            return chose_name;
        }

        public String getGoodbuy_count() {
            return goodbuy_count;
        }

        public String getImageLinkAndroid() {
            return imageLinkAndroid;
        }

        public String getImageLinkIos() {
            return imageLinkIos;
        }

        public String getInfo() {
            return info;
        }

        public String getInfo_image_t() {
            return info_image_t;
        }

        /**
         * Returns the stored list itself, so adding to it changes this object.
         */
        public ArrayList<DNAList> getList() {
            return list;
        }

        public String getMessage() {
            return message;
        }

        public String getMessage1() {
            return message1;
        }

        public String getMessage2() {
            return message2;
        }

        public String getMessage_title() {
            return message_title;
        }

        public String getMost_freq_cate_num_t() {
            return most_freq_cate_num_t;
        }

        public String getRatio_recom_buy_t() {
            return ratio_recom_buy_t;
        }

        public String getRecommended() {
            return recommended;
        }

        public String getScanned_id() {
            return scanned_id;
        }

        public String getScanned_name() {
            return scanned_name;
        }

        public void setBadbuy_count(String badbuy_count) {
            this.badbuy_count = badbuy_count;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public void setChose_id(String chose_id) {
            this.chose_id = chose_id;
        }

        public void setChose_name(String chose_name) {
            this.chose_name = chose_name;
        }

        public void setGoodbuy_count(String goodbuy_count) {
            this.goodbuy_count = goodbuy_count;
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

        public void setInfo_image_t(String info_image_t) {
            this.info_image_t = info_image_t;
        }

        /**
         * Stores the given reference without copying, and accepts null.
         */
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

        public void setMessage_title(String message_title) {
            this.message_title = message_title;
        }

        public void setMost_freq_cate_num_t(String most_freq_cate_num_t) {
            this.most_freq_cate_num_t = most_freq_cate_num_t;
        }

        public void setRatio_recom_buy_t(String ratio_recom_buy_t) {
            this.ratio_recom_buy_t = ratio_recom_buy_t;
        }

        public void setRecommended(String recommended) {
            this.recommended = recommended;
        }

        public void setScanned_id(String scanned_id) {
            this.scanned_id = scanned_id;
        }

        public void setScanned_name(String scanned_name) {
            this.scanned_name = scanned_name;
        }
    }

    public void LifeStyleModel() {
    }
}

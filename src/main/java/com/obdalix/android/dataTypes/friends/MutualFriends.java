/*
 * Holds a mutual-friends result read by Gson: a "results" array of FriendResult entries, each
 * carrying a user id, name, sample id, picture id and request id. The keys here are camelCase,
 * unlike the spaced keys used by Friends.
 */
package com.obdalix.android.dataTypes.friends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data object for the mutual friends result
 */
public class MutualFriends {
    /**
     * This stays null when the JSON has no "results" key.
     */
    @Expose
    @SerializedName("results")
    public FriendResult[] results;

    public FriendResult[] getResults() {
        return results;
    }

    public void setResults(FriendResult[] results) {
        this.results = results;
    }

    /**
     * The class declares only the five-argument constructor. Being non-static, building one in
     * code needs an enclosing instance, as in outer.new FriendResult(...).
     */
    public class FriendResult {
        @Expose
        @SerializedName("userId")
        public String userId;

        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("sampleId")
        public String sampleId;

        @Expose
        @SerializedName("pictureId")
        public String pictureId;

        /**
         * Carries the id of a request linked to this user, alongside the user's own fields.
         */
        @Expose
        @SerializedName("requestId")
        public String requestId;

        /**
         * The arguments come in the order userId, name, sampleId, pictureId, requestId, matching
         * the field order.
         */
        public FriendResult(String userId, String name, String sampleId, String pictureId, String requestId) {
            this.userId = userId;
            this.name = name;
            this.sampleId = sampleId;
            this.pictureId = pictureId;
            this.requestId = requestId;
        }

        public String getName() {
            return name;
        }

        public String getPictureId() {
            return pictureId;
        }

        public String getRequestId() {
            return requestId;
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

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setSampleId(String sampleId) {
            this.sampleId = sampleId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}

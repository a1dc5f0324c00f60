/*
 * Carries a list of friend requests read by Gson from a JSON object whose "results" array holds
 * entries with an id, a status and nested sender and receiver objects. Each FriendDTO pairs the
 * two users of one request through the Sender and Receiver types.
 */
package com.obdalix.android.dataTypes.friends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Data object to extract friend requests
 */
public class FriendsRequest {

    /**
     * This stays null when the JSON has no "results" key.
     */
    @Expose
    @SerializedName("results")
    public FriendDTO[] results;

    public FriendDTO[] getResults() {
        return results;
    }

    public void setResults(FriendDTO[] results) {
        this.results = results;
    }

    /**
     * As a non-static inner class, building one in code needs an enclosing FriendsRequest
     * instance. The status field keeps the raw string from the JSON.
     */
    public class FriendDTO {

        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("receiver")
        public Receiver receiver;

        @Expose
        @SerializedName("sender")
        public Sender sender;

        @Expose
        @SerializedName("status")
        public String status;

        public String getId() {
            return id;
        }

        public Receiver getReceiver() {
            return receiver;
        }

        public Sender getSender() {
            return sender;
        }

        public String getStatus() {
            return status;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setReceiver(Receiver receiver) {
            this.receiver = receiver;
        }

        public void setSender(Sender sender) {
            this.sender = sender;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}

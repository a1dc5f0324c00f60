package com.obdalix.android.dataTypes.model;

/** Body of a friend-request answer: who sent the request and whether it is rejected or accepted. */
public class DNAFriendConfirmSchema {
    public String senderId;
    public String status;

    public enum Status {
        rejected,
        accepted
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getStatus() {
        return this.status;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

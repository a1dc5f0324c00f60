/*
 * Groups a request id, a Receiver, a Sender and a status string. The fields are public, so callers
 * can bypass the getters and setters, which add no checks.
 */
package com.obdalix.android.dataTypes.model;

import com.obdalix.android.dataTypes.friends.Receiver;
import com.obdalix.android.dataTypes.friends.Sender;

public class DNAFriendRequest {
    public String id;
    public Receiver receiver;
    public Sender sender;
    /**
     * status is a free-form String; nothing here limits which values it holds.
     */
    public String status;

    public String getId() {
        return this.id;
    }

    public Receiver getReceiver() {
        return this.receiver;
    }

    public Sender getSender() {
        return this.sender;
    }

    public String getStatus() {
        return this.status;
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

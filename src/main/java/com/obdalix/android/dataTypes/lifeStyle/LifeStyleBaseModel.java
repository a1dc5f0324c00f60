package com.obdalix.android.dataTypes.lifeStyle;

import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LifeStyleBaseModel
{
    /**
     * id of this message
     */
    @Expose
    private String id;

    @Expose
    private MessageType appSyncMessageType;

    /**
     * type of message
     */
    @Expose (serialize = false)
    @SerializedName("messageTypeEnum")
    private LifeStyleMessageType messageType;

    @Expose
    @SerializedName("messageType")
    private int messageTypeIntID;

    @Expose
    private long timestamp;

    @Expose
    private int is_shown;

    @Expose
    private String message;

    /**
     * default constructor
     */
    public LifeStyleBaseModel(){
    }

    public MessageType getAppSyncMessageType(){
        return appSyncMessageType;
    }

    /**
     * return the id of this message
     */
    public String getId(){
        return id;
    }
    /**
     * return how many times this message is shown
     */
    public int getIsShown(){
        return is_shown;
    }
    /**
     * return how many times this message is shown
     */
    public int getIs_shown(){
        return is_shown;
    }
    /**
     * return the message type
     */
    public LifeStyleMessageType getLifeStyleMessageType(){
        return messageType;
    }
    /**
     * return the message string
     */
    public String getMessage(){
        return message;
    }
    /**
     * return the message type
     */
    public LifeStyleMessageType getMessageType(){
        return messageType;
    }
    /**
     * return the message type integer identifier
     */
    public int getMessageTypeIntID(){
        return messageTypeIntID;
    }
    /**
     * return the timestamp
     */
    public long getTimestamp(){
        return timestamp;
    }

    /**
     * set the AppSync message type
     * @param a the AppSync message type
     */
    public void setAppSyncMessageType(MessageType a){
        appSyncMessageType = a;
    }
    /**
     * set the id of this message
     * @param  s the id of this message
     */
    public void setId(String s){
        id = s;
    }
    /**
     * set how many times this message is shown
     * @param i how many times this message is shown
     */
    public void setIsShown(int i){
        is_shown = i;
    }
    /**
     * set how many times this message is shown
     * @param i how many times this message is shown
     */
    public void setIs_shown(int i){
        is_shown = i;
    }

    /**
     * set the message type
     */
    public void setLifeStyleMessageType(LifeStyleMessageType s){
        messageType = s;
    }

    /**
     * set the message string
     */
    public void setMessage(String s){
        message = s;
    }

    /**
     * set the message type
     */
    public void setMessageType(LifeStyleMessageType d){
        messageType = d;
    }

    /**
     * set the message type int id
     */
    public void setMessageTypeIntID(int d){
        messageTypeIntID = d;
    }

    /**
     * set the timestamp
     */
    public void setTimestamp(long t){
        timestamp = t;
    }

    public LifeStyleBaseModel(String modelID,long timestamp, int messageType){
        this.id = modelID;
        this.timestamp = timestamp;
        this.messageTypeIntID = messageType;
    }

    // the fourth argument is not used
    public LifeStyleBaseModel(String id, LifeStyleMessageType type, long timestamp, long extra, int isShown, String message){
        this.id = id;
        this.messageType = type;
        this.messageTypeIntID = type.value;
        this.timestamp = timestamp;
        this.is_shown = isShown;
        this.message = message;
    }

    public LifeStyleBaseModel(String modelID, LifeStyleMessageType message, long timestamp, int isShown){
        this.id = modelID;
        this.messageType = message;
        this.timestamp = timestamp;
        this.is_shown = isShown;
        this.messageTypeIntID = message.value;
    }
}

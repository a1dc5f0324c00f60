/*
 * Wraps a list of LifeStyleAmberMessage entries and a penalty percentage into a
 * NudgeSit50PercentMessage message, with the timestamp as a decimal-string id and isShown set to
 * 0.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LifeStyleAmberMessageModel extends LifeStyleBaseModel
{
    @Expose
    @SerializedName("amberProducts")
    private ArrayList<LifeStyleAmberMessage> historys;

    @Expose
    @SerializedName("penatly")
    private int penatly;

    public LifeStyleAmberMessageModel(ArrayList<LifeStyleAmberMessage> data, long timestamp, int percent){
        super(String.format("%d", timestamp), LifeStyleMessageType.NudgeSit50PercentMessage, timestamp,0);
        // Copies the incoming list so the caller's later changes do not alter historys, whereas
        // setHistorys stores its argument without copying.
        historys = new ArrayList<>(data);
        penatly = percent;
    }

    public ArrayList<LifeStyleAmberMessage> getHistorys(){
        return historys;
    }

    public int getPenatly(){
        return penatly;
    }

    public void setHistorys(ArrayList<LifeStyleAmberMessage> historys) {
        this.historys = historys;
    }

    public void setPenatly(int penatly) {
        this.penatly = penatly;
    }
}

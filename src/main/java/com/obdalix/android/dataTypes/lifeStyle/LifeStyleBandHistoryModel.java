/*
 * Bundles a list of LifeStyleBandHistory entries into a BandHistory message, with the timestamp as
 * a decimal-string id and isShown set to 0; Gson writes the list under the key logs.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleBandHistoryModel extends LifeStyleBaseModel
{
    @Expose
    @SerializedName("logs")
    private ArrayList<LifeStyleBandHistory> historys;

    public LifeStyleBandHistoryModel(List<LifeStyleBandHistory> data, long timestamp){
        super(String.format("%d", timestamp), LifeStyleMessageType.BandHistory, timestamp, 0);
        // Copies data so the caller's list can change without affecting historys.
        historys = new ArrayList<>(data);
    }

    public ArrayList<LifeStyleBandHistory> getHistorys(){
        return historys;
    }

    public void setHistorys(ArrayList<LifeStyleBandHistory> historys) {
        this.historys = historys;
    }
}

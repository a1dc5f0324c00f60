/*
 * Builds a BandMatchingHistory message whose id comes from the timestamp and which holds only the
 * entries whose data type equals dt.
 */
package com.obdalix.android.dataTypes.lifeStyle;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleBandMatchingHistoryModel extends LifeStyleBaseModel
{
    @Expose
    private List<LifeStyleBandMatchingHistory> matchings;

    @Expose
    public Integer dataType;

    public LifeStyleBandMatchingHistoryModel(List<LifeStyleBandMatchingHistory> data, long timestamp, int dt){
        super(String.format("%d", timestamp), LifeStyleMessageType.BandMatchingHistory, timestamp, 0);
        List<LifeStyleBandMatchingHistory> list = new ArrayList<>();
        for(int i = 0; i < data.size(); i++){
            // Each match is inserted at index 0, which reverses the input order: entries A, B, C
            // with types 1, 2, 1 and dt 1 give [C, A], and empty data gives an empty list.
            if(dt == data.get(i).getDataType())
                list.add(0, data.get(i));
        }

        matchings = list;
        dataType = dt;
    }

    public List<LifeStyleBandMatchingHistory> getHistorys(){
        return matchings;
    }

    public void setHistorys(List<LifeStyleBandMatchingHistory> s){
        matchings = s;
    }
}

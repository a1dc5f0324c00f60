/*
 * Holds a list of LifeStyleBaseModel entries and two boolean flags, beforeResult and afterResult,
 * which start false and change only through their setters.
 */
package com.obdalix.android.dataTypes.model;

import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBaseModel;

import java.util.List;

public class LifeStyleResult {

    /**
     * result stays null until setResult is called, and the getter returns the stored list itself,
     * not a copy.
     */
    private List<LifeStyleBaseModel> result;
    private boolean beforeResult = false, afterResult = false;

    public List<LifeStyleBaseModel> getResult() {
        return result;
    }

    public boolean isAfterResult() {
        return afterResult;
    }

    public boolean isBeforeResult() {
        return beforeResult;
    }

    public void setAfterResult(boolean afterResult) {
        this.afterResult = afterResult;
    }

    public void setBeforeResult(boolean beforeResult) {
        this.beforeResult = beforeResult;
    }

    public void setResult(List<LifeStyleBaseModel> result) {
        this.result = result;
    }

}

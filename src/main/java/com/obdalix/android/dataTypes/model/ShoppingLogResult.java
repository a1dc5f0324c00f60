/*
 * Holds a list of shopping log entries together with two flags, beforeResult and afterResult,
 * which callers set and read. Both flags start false, and the list stays null until setResult is
 * called.
 */
package com.obdalix.android.dataTypes.model;

import java.util.List;

public class ShoppingLogResult {

    private List<ShoppingLog> result;

    private boolean beforeResult = false, afterResult = false;

    public List<ShoppingLog> getResult() {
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

    public void setResult(List<ShoppingLog> result) {
        this.result = result;
    }
}

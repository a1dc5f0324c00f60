/*
 * Comparator that orders LifeStyleModel entries from the smallest to the largest timestamp, using
 * Double.compare on the two timestamp values.
 */
package com.obdalix.android.dataTypes.dataBase;

import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;

import java.util.Comparator;

/**
 * Sorts lifestyle entries by ascending timestamp
 */
class SortLifeStyleModel implements Comparator<LifeStyleModel> {
    @Override
    public int compare(LifeStyleModel model1, LifeStyleModel model2) {
        return Double.compare(model1.getTimestamp(), model2.getTimestamp());
    }
}

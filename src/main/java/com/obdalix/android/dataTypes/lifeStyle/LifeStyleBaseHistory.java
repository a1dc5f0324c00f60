/*
 * An empty common parent that the band and amber history entries extend.
 */
package com.obdalix.android.dataTypes.lifeStyle;

public class LifeStyleBaseHistory
{
    /**
     * default constructor
     */
    public LifeStyleBaseHistory(){
    }
}

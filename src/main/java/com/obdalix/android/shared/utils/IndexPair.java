/*
 * Holds a start and end index, both -1 until assigned.
 */
package com.obdalix.android.shared.utils;

public class IndexPair{
    public int start = -1;
    public int end = -1;
}

/*
 * Receives the chosen country's name and code from a picker.
 */
package com.obdalix.android.shared.utils;

public interface OnCountrySelectedListener {
    void onCountrySelected(String countryName, String code);
}

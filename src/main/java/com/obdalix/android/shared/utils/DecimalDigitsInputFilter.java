/*
 * Limits how many digits may follow the first '.' or ',' already in the field, and blocks a second
 * separator. Returning null keeps the edit, and returning an empty string drops it.
 */
package com.obdalix.android.shared.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            if(dest.charAt(i) == '.'|| dest.charAt(i) == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {

            // Prevent user from trying to enter multiple decimal places.
            if(source.equals(".") ||source.equals(",")){
                return "";
            }

            // Edits before the separator are always allowed.
            if (dend <= dotPos)
                return null;
            // Counts the separator plus the digits after it in the text as it was before this
            // edit. With decimalDigits 2, "1.5" gives 3 - 1 = 2, so another digit is accepted.
            // "1.55" gives 3, so further input after the separator is dropped.
            int digitsAfterZero = dest.length() - dotPos;
            if (digitsAfterZero <= decimalDigits)
                return null;
            else
                return "";
        }
        return null;
    }
}

package com.obdalix.android.shared.utils;

import android.text.format.DateUtils;

import java.util.Date;

public class DateChecks {

    public static boolean isToday(Date date){
        // API call to check date is today
        return DateUtils.isToday(date.getTime());
    }

    public static boolean isYesterday(Date date){
        // Use API call to check date is yesterday
        long yesterday = date.getTime()+(24*60*60*1000);
        return DateUtils.isToday(yesterday);
    }
}

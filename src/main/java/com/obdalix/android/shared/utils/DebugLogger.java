package com.obdalix.android.shared.utils;

import android.util.Log;

import com.obdalix.android.text.TextResolver;

public class DebugLogger {

    static final boolean debugEnabled = Boolean.parseBoolean(TextResolver.resolve("DEBUG_LOG"));

    // Only info and error messages are written to the log; the other levels do nothing.
    public static void verbose(String tag, String msg) {
    }
    public static void debug(String tag, String msg) {
    }
    public static void info(String tag, String msg) {
        if (debugEnabled) Log.i(tag, msg);
    }
    public static void warn(String tag, String msg) {
    }
    public static void error(String tag, String msg) {
        if (debugEnabled) Log.e(tag, msg);
    }
}

package com.norribex.util;

import android.util.Log;

/**
 * Writes the app's log lines to the Android log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

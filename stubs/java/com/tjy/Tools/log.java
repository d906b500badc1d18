// Replacement for the com.tjy.Tools logging helper: log.e(String) writes an error line to the
// Android log.
package com.tjy.Tools;

import android.util.Log;

public class log {

    private static final String TAG = "log";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

package com.meta.android.mpg.cm.util;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger: it writes to the Android log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

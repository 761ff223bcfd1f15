package com.velsavex.Local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the app keeps between runs, in SharedPreferences. init must run first, at app start.
 */
public class LocalTools {

    /**
     * Null until init runs, so a get or set before it throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    public static void setLocalDataStr(String key, String value) {
        // apply writes to disk later, but a read right after already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * An unset value reads as "".
     */
    public static String getLocalDataStr(String key) {
        return preferences.getString(key, "");
    }

    public static void setLocalDataLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}

package com.renbevia.sportsbookModule.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; a null message is logged as "null".
 */
public class LogUtils {

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

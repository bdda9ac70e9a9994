/*
 * Passes tag and message straight to android.util.Log at debug, info or error level.
 */
package com.veldania.souyue.live.utils;

import android.util.Log;

/**
 * The live part's log, by level.
 */
public final class SxbLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

package com.veldania.souyue.utils;

import android.util.Log;

/**
 * The app's debug log.
 */
public final class Logger {

    public static void log(String tag, String msg) {
        // Written at debug level under the caller's tag.
        Log.d(tag, msg);
    }
}

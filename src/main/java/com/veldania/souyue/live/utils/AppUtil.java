package com.veldania.souyue.live.utils;

import android.content.Context;

public final class AppUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The id the live server knows the app by: its package name. */
    public static String getAppId(Context context) {
        // Returns the same value as getPackageName. Callers that need the live server's id use
        // this method.
        return context.getPackageName();
    }
}

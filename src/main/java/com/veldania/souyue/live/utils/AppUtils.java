/*
 * Reads the app's user-visible label through the package manager.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

public final class AppUtils {

    /** The app's label. */
    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, hence toString.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

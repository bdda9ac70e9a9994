package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the IM SDK's app-name helper: the name the push platform knows the app by, its
 * package name.
 */
public class AppNameHelper {

    public static String getPfAppName(Context context) {
        return context.getPackageName();
    }
}

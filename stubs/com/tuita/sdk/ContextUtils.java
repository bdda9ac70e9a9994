package com.tuita.sdk;

import android.content.Context;

/**
 * Stand-in for the IM SDK's ContextUtils (the SDK can't be had): only the member the app calls.
 */
public final class ContextUtils {

    /** The app's label, as the manifest names it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}

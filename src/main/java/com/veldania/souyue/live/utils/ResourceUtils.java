package com.veldania.souyue.live.utils;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The id of the app's string resource of that name, 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        // The name lookup runs at run time and is slower than a compiled R id.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}

/*
 * Reads the width of the current display, in pixels, from the context's resources.
 */
package com.veldania.souyue.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

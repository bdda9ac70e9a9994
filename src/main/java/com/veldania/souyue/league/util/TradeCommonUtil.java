package com.veldania.souyue.league.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen traits the league views size themselves by.
 */
public final class TradeCommonUtil {

    /** True below medium density (e.g. ldpi screens). */
    public static boolean isLowDensity(Context context) {
        // Strictly below 160 dpi, so an mdpi screen itself does not count as low density.
        return context.getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_MEDIUM;
    }
}

/*
 * Formats an epoch-millisecond time for display in the device's default time zone.
 */
package com.veldania.souyue.live.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    /** An epoch-ms time as "yyyy-MM-dd HH:mm". */
    public static String format(long time) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe to share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}

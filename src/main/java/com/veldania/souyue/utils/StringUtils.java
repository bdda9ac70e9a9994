package com.veldania.souyue.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for a value whose text is empty. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /** Epoch milliseconds (as text) as "MM-dd HH:mm". */
    public static String formatTime(String millis) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe. Text that is not a
        // number throws NumberFormatException.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}

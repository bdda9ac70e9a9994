/*
 * Shows a short toast from either a literal string or a string resource id; each call makes a new
 * Toast.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the live part.
 */
public final class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Keeps one static Toast: makeText replaces it and show displays the latest one, so makeText must
 * run first.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast made first and shown after.
 */
public final class ToastHelper {

    /**
     * The last toast made; null until makeText is first called.
     */
    private static Toast toast;

    public static void makeText(Context context, String text, int duration) {
        toast = Toast.makeText(context, text, duration);
    }

    public static void show() {
        toast.show();
    }
}

package com.veldania.souyue.ydypt.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * The status bar over a screen's title bar.
 */
public final class StatusBarUtils {

    /** Colours the status bar as the title bar (a view with a colour background). */
    public static void applyTo(View titleBar) {
        ((Activity) titleBar.getContext()).getWindow()
                .setStatusBarColor(((ColorDrawable) titleBar.getBackground()).getColor());
    }
}

package com.veldania.souyue.league.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.souyue.R;

/**
 * Starts a screen with the league's slide-in transition.
 */
public final class ActivityLauncher {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // Must come right after startActivity; the transition it sets applies to the start just
        // made.
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}

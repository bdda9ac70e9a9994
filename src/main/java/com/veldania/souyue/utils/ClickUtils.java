package com.veldania.souyue.utils;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.live.utils.NetworkUtil;

/**
 * Whether the device has a connected network.
 */
public final class ClickUtils {

    public static boolean isNetworkAvailable() {
        // Uses the application context, so callers need no activity.
        return NetworkUtil.isNetworkAvailable(MainApplication.getInstance());
    }
}

package com.veldania.souyue.live;

import android.content.Context;

import app.live.LiveUserHelper;

/**
 * The live session's state.
 */
public final class LiveAccount {

    private static boolean tlsLoginSuccess;

    /** False for a guest: the app's user as the live service reports it. */
    public static boolean isLoggedIn() {
        return LiveUserHelper.isLoggedIn();
    }

    /** Whether the live user's IM login went through. */
    public static boolean isTLSLoginSuccess() {
        return tlsLoginSuccess;
    }

    public static void setIsTLSLoginSuccess(Context context, boolean success) {
        tlsLoginSuccess = success;
    }
}

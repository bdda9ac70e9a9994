package com.veldania.souyue.live;

import app.live.LiveUserHelper;

/**
 * The live session's state.
 */
public final class LiveAccount {

    /** False for a guest: the app's user as the live service reports it. */
    public static boolean isLoggedIn() {
        return LiveUserHelper.isLoggedIn();
    }
}

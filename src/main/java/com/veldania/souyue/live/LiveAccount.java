package com.veldania.souyue.live;

import android.content.Context;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.live.model.MySelfInfo;

import app.live.LiveUserHelper;

/**
 * The live session's state.
 */
public final class LiveAccount {

    /**
     * Held only in memory, so it reads false again after the process restarts.
     */
    private static boolean tlsLoginSuccess;

    /** False for a guest: the app's user as the live service reports it. */
    public static boolean isLoggedIn() {
        return LiveUserHelper.isLoggedIn();
    }

    /** Whether the live user's IM login went through. */
    public static boolean isTLSLoginSuccess() {
        return tlsLoginSuccess;
    }

    /**
     * The context is not used; only the flag is stored.
     */
    public static void setIsTLSLoginSuccess(Context context, boolean success) {
        tlsLoginSuccess = success;
    }

    /** Whether this user hosts the room (MySelfInfo idStatus 1; 0 is a viewer). */
    public static boolean isHost() {
        // Reads the status that PublishLiveActivity sets to host; any other value counts as a
        // viewer.
        return MySelfInfo.getInstance().getIdStatus() == MySelfInfo.HOST;
    }

    public static Context getAppContext() {
        return MainApplication.getInstance();
    }
}

package com.veldania.souyue.live.utils;

import android.content.Context;

import com.veldania.souyue.live.LiveAccount;

import app.live.LiveUserHelper;

/**
 * Guards an action that needs a signed-in user: for a guest it opens the sign-in screen.
 */
public final class ActionGuard {

    /** True when the user is signed in. */
    public static boolean check(Context context) {
        if (LiveAccount.isLoggedIn()) {
            return true;
        }
        // A guest is sent to sign in and the action is refused. Nothing here runs it again after
        // sign-in.
        LiveUserHelper.openLogin(context);
        return false;
    }
}

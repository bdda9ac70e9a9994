package com.tencent;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Tencent IM SDK, which can't be had: login, groups and profiles are kept in
 * memory, and every call completes through its callback on the main Looper as the SDK's do.
 */
public class TIMManager {
    /** Login without a signature; the app treats this code as an invalid signature. */
    static final int ERR_SIGNATURE = 6023;

    private static final TIMManager instance = new TIMManager();

    /** The logged-in user, null before login and after logout. */
    String identifier;

    /** Logins the IM server refuses from now on, and with which code (a test's input). */
    private int refusals;
    private int refusalCode;

    public static void refuseLogins(int code, int count) {
        instance.refusalCode = code;
        instance.refusals = count;
    }

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        post(runnable, 0);
    }

    static void post(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public void login(int appId, final TIMUser user, String userSig, final TIMCallBack callBack) {
        final boolean signed = !TextUtils.isEmpty(userSig);
        post(() -> {
            // a refused login leaves no one logged in
            if (!signed) {
                identifier = null;
                callBack.onError(ERR_SIGNATURE, "empty user signature");
                return;
            }
            if (refusals > 0) {
                refusals--;
                identifier = null;
                callBack.onError(refusalCode, "login refused");
                return;
            }
            identifier = user.identifier;
            callBack.onSuccess();
        });
    }

    /** Logging a user out waits this long for the IM server; the other calls complete at once. */
    static final long LOGOUT_MILLIS = 100;

    public void logout(final TIMCallBack callBack) {
        post(() -> {
            identifier = null;
            callBack.onSuccess();
        }, identifier == null ? 0 : LOGOUT_MILLIS);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation();
    }

    /** The stand-in keeps no messages, so there is no conversation to delete. */
    public void deleteConversation(TIMConversationType type, String peer) {
    }
}

package com.veldania.souyue.utils;

import com.google.gson.Gson;
import com.veldania.souyue.module.User;

/**
 * The signed-in user, kept in the preferences; a guest until setUser signs one in.
 */
public final class UserManager {

    private static final UserManager instance = new UserManager();

    private static final String KEY_USER = "user";

    /**
     * The same object is returned on every read while no user is stored.
     */
    private static final User GUEST = new User(0, "", "", "0", "");

    public static UserManager getInstance() {
        return instance;
    }

    /** Signs the user in (null signs out to the guest). */
    public void setUser(User user) {
        // An empty string marks signed out, and getUser maps it back to GUEST.
        PreferenceUtils.getInstance().putString(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    public User getUser() {
        String json = PreferenceUtils.getInstance().getString(KEY_USER, "");
        // The stored JSON is parsed again on every call, so each signed-in read returns a new User
        // object.
        return json.isEmpty() ? GUEST : new Gson().fromJson(json, User.class);
    }

    public long getUserId() {
        return getUser().userId();
    }

    public String getUserName() {
        return getUser().userName();
    }

    public String getNickname() {
        return getUser().name();
    }

    public String getToken() {
        return getUser().token();
    }
}

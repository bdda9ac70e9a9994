package com.veldania.souyue.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veldania.souyue.MainApplication;

/**
 * The app's preferences. init() (or getInstance()) opens the store; the getters and setters are
 * static and are called either way.
 */
public final class PreferenceUtils {

    private static final PreferenceUtils instance = new PreferenceUtils();

    private static SharedPreferences store;

    /**
     * Must run before any static getter or setter, because store stays null until then.
     */
    public static void init() {
        store = PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
    }

    public static PreferenceUtils getInstance() {
        // Opening the store here lets callers reach the statics through getInstance() without
        // calling init() first.
        init();
        return instance;
    }

    public static String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but a getString straight after already sees
        // the new value.
        store.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
    }
}

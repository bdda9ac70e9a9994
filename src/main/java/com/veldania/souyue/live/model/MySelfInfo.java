/*
 * Keeps the signed-in live user as a lazily built singleton. The first getInstance call loads id,
 * signId, nickname and avatar from a private SharedPreferences file. writeToCache stores those
 * fields back, and clearCache wipes both the file and the fields. idStatus, createRoom and
 * myRoomNum live only in memory, so they return to their defaults when the process starts again.
 */
package com.veldania.souyue.live.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/**
 * The signed-in live user: live id, IM signature, nickname and avatar (kept in a cache that the
 * first getInstance reads back), and the room this user hosts.
 */
public class MySelfInfo {

    private static final String CACHE = "live_myself";

    /** idStatus of the room's host; a viewer's is 0. */
    public static final int HOST = 1;

    private static MySelfInfo instance;

    private String id;
    private String signId;
    private String nickname;
    private String avatar;
    private int idStatus;
    private boolean createRoom;
    private int myRoomNum;

    /**
     * Synchronized so that two threads cannot both see null and build two instances. It reads the
     * cache through MainApplication's instance, so that instance must exist before the first call.
     */
    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
            SharedPreferences cache = cache(MainApplication.getInstance());
            // A missing key comes back as null, so a fresh install yields a user with all four
            // fields null.
            instance.id = cache.getString("id", null);
            instance.signId = cache.getString("signId", null);
            instance.nickname = cache.getString("nickname", null);
            instance.avatar = cache.getString("avatar", null);
        }
        return instance;
    }

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
    }

    /**
     * apply writes in the background, and the four values go into a single edit.
     */
    public void writeToCache(Context context) {
        cache(context).edit().putString("id", id).putString("signId", signId)
                .putString("nickname", nickname).putString("avatar", avatar).apply();
    }

    public void clearCache(Context context) {
        // clear removes every key in this file. The fields are then nulled so the in-memory user
        // matches the empty cache; idStatus, createRoom and myRoomNum keep their values.
        cache(context).edit().clear().apply();
        id = signId = nickname = avatar = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public boolean isCreateRoom() {
        return createRoom;
    }

    public void setCreateRoom(boolean createRoom) {
        this.createRoom = createRoom;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }
}

/*
 * Carries one room user as three strings set once by the constructor. Unlike LiveAnchorInfo, it is
 * not Serializable, and it calls the image avatar.
 */
package com.veldania.souyue.live.model;

/**
 * A user of the live room: id, nickname and avatar.
 */
public class LiveUserInfo {

    private String userId;
    private String nickname;
    private String avatar;

    public LiveUserInfo(String userId, String nickname, String avatar) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}

/*
 * Holds a live show's host as three strings fixed by the constructor. It is Serializable, so it
 * can travel inside a serialized LiveReviewInfo.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * The user who hosted a live show.
 */
public class LiveAnchorInfo implements Serializable {

    private String userId;
    private String nickname;
    private String userImage;

    /**
     * Stores its arguments as given, nulls included.
     */
    public LiveAnchorInfo(String userId, String nickname, String userImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.userImage = userImage;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }
}

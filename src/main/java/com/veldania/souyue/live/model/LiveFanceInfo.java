package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * A row of the follow or fan list. followType: in the follow list 1 = not followed, 2 = followed; in
 * the fan list 1 = followed, 2 = mutual, 100 = not followed. id is the row's paging cursor.
 */
public class LiveFanceInfo implements Serializable {

    /**
     * id pages the list and userId is the person. Send the last row's id as the next maxId.
     */
    private long id;
    private long userId;
    private String nickname;
    private String userImage;
    /**
     * The same value means different things in each list: 1 is "not followed" in the follow list
     * but "followed" in the fan list. Check which list the row came from first.
     */
    private int followType;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }
}

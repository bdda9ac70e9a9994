package com.veldania.souyue.live.model;

/**
 * A member of the live room: id, nickname and avatar, and the follow counts that the member card
 * asks the server for. isFollow: 0 not followed, 1 followed, 2 mutual.
 */
public class MemberInfo {

    /**
     * userId is fixed when the object is built. The other fields stay null or 0 until set from the
     * server's answer.
     */
    private final String userId;
    private String nickname;
    private String userImage;
    private int followCount;
    private int fansCount;
    /**
     * 0, 1 or 2. Unlike LiveFanceInfo.followType, 0 here means not followed.
     */
    private int isFollow;

    public MemberInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public String toString() {
        // nickname may still be null if the card data has not arrived.
        return "MemberInfo{" + userId + ", " + nickname + "}";
    }
}

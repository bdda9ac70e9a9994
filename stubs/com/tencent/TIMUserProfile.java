package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): the profile of the logged-in user.
 */
public class TIMUserProfile {
    String nickName;
    String faceUrl;

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}

package com.veldania.souyue.live.model;

/**
 * A gift message of the room: the gift and who sent it.
 */
public class GiftWithUerInfo {

    /**
     * Both fields start null, and nothing here fills them.
     */
    private GiftInfo giftInfo;
    private LiveUserInfo userInfo;

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

    public LiveUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LiveUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

package com.veldania.souyue.live.model;

/**
 * A live show now on air (viewType 10000): its cover, title, anchor and room.
 */
public class LiveListInfo extends BaseDelegatedMod {

    private String title;
    private String bigImgUrl;
    private LiveAnchorInfo anchorInfo;
    /**
     * liveRoom holds the watch count. It and anchorInfo stay null when the JSON lacks them.
     */
    private LiveRoom liveRoom;

    public String getTitle() {
        return title;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }
}

package com.veldania.souyue.live.model;

/**
 * A forecast live show (viewType 10001). liveStatus 1 once it is on air, 0 before; isHost 1 when the
 * viewer hosts it; isOpenRemind 1 when the viewer has asked to be reminded; beginTime in epoch ms.
 */
public class ForecastInfo extends BaseDelegatedMod {

    private long foreshowId;
    private String title;
    private String liveThumb;
    /**
     * Epoch milliseconds as a number, unlike LiveForshow.beginTime, which is text.
     */
    private long beginTime;
    private int liveStatus;
    /**
     * isHost, isOpenRemind and liveStatus are 0/1 ints that match the JSON, not booleans.
     */
    private int isHost;
    private int isOpenRemind;
    private int watchCount;

    public long getForeshowId() {
        return foreshowId;
    }

    public String getTitle() {
        return title;
    }

    public String getLiveThumb() {
        return liveThumb;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getIsHost() {
        return isHost;
    }

    public int getIsOpenRemind() {
        return isOpenRemind;
    }

    /**
     * Changes only this object; nothing here tells the server.
     */
    public void setIsOpenRemind(int isOpenRemind) {
        this.isOpenRemind = isOpenRemind;
    }

    public int getWatchCount() {
        return watchCount;
    }
}

package com.veldania.souyue.live.model;

/**
 * A recorded live show in the live list (viewType 10002): beginTime is epoch ms as text, timeSpan
 * its length in seconds.
 */
public class LiveForshow extends BaseDelegatedMod {

    private String liveThumb;
    /**
     * Epoch milliseconds as a string. Parse it with Long.parseLong before formatting.
     */
    private String beginTime;
    /**
     * Seconds, e.g. 3725 is 1 h 2 min 5 s.
     */
    private long timeSpan;
    private int watchCount;

    public String getLiveThumb() {
        return liveThumb;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public int getWatchCount() {
        return watchCount;
    }
}

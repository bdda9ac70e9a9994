/*
 * Describes one recorded live show: its id, title, watch count, short url, host and sort info. The
 * nested LiveAnchorInfo and LiveSortInfo are Serializable too, so the whole object can be
 * serialized.
 */
package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * A recorded live show (a review): what the review list shows, plays and shares.
 */
public class LiveReviewInfo implements Serializable {

    private String liveId;
    private String title;
    private int watchCount;
    private String shortUrl;
    private LiveAnchorInfo anchorInfo;
    private LiveSortInfo sortInfo;

    public String getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public LiveAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    /**
     * This is the only setter, so the host is the one field callers can replace after the object
     * is built.
     */
    public void setAnchorInfo(LiveAnchorInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public LiveSortInfo getSortInfo() {
        return sortInfo;
    }
}

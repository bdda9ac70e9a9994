package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * A review's place in the list (newest first): its creation time in epoch ms; the last one is the
 * next page's cursor.
 */
public class LiveSortInfo implements Serializable {

    /**
     * Epoch ms. The last review's value is sent as the next page's cursor.
     */
    private long createTime;

    public long getCreateTime() {
        return createTime;
    }
}

package com.veldania.souyue.live.model;

/**
 * The room of a live show on air.
 */
public class LiveRoom {

    /**
     * Viewers now in the room; 0 when the JSON omits it.
     */
    private int watchCount;

    public int getWatchCount() {
        return watchCount;
    }
}

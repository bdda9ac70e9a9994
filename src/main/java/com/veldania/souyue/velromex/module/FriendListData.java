package com.veldania.souyue.velromex.module;

/** One row of the friend feed, read from the server's JSON. */
public class FriendListData {

    /** Comma-separated picture urls. */
    private String pictures;

    /**
     * One string for all pictures; split it on commas to get each url.
     */
    public String getPictures() {
        return pictures;
    }
}

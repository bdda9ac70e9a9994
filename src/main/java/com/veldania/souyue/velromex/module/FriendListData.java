package com.veldania.souyue.velromex.module;

/**
 * One member in a page of the friend / member list (read with Gson).
 */
public final class FriendListData {

    private String pictures;

    /** The member's pictures, comma-separated urls. */
    public String getPictures() {
        return pictures;
    }
}

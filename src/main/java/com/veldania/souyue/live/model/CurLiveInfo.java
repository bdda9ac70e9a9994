/*
 * Holds the open live room as static, process-wide state. Every field and accessor is static, so
 * all callers read and write one shared copy and no instance is ever made. Strings start as empty
 * text rather than null, and numbers start at 0 until they are set.
 */
package com.veldania.souyue.live.model;

/**
 * The live room now open: its room number, host and live, as the room's helpers read them.
 */
public class CurLiveInfo {

    /**
     * These two are public and have no setter here, so callers assign them directly and getHostID
     * and getLiveId read them back.
     */
    public static String hostID = "";
    public static String liveId = "";
    private static int roomNum;
    private static String hostName = "";
    private static String hostAvator = "";
    private static String shareShortUrl = "";
    private static long charmCount;
    private static int currentRequestCount;

    public static String getHostID() {
        return hostID;
    }

    public static String getLiveId() {
        return liveId;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static String getHostAvator() {
        return hostAvator;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static String getShareShortUrl() {
        return shareShortUrl;
    }

    public static void setCharmCount(long count) {
        charmCount = count;
    }

    public static void setCurrentRequestCount(int count) {
        currentRequestCount = count;
    }
}

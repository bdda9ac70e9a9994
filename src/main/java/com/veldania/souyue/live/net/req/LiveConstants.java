package com.veldania.souyue.live.net.req;

/**
 * Limits of the live room.
 */
public final class LiveConstants {

    /** The member strip shows at most this many members. */
    public static final int MAX_MEMBER_COUNT = 20;
}

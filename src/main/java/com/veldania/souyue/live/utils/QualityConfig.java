package com.veldania.souyue.live.utils;

/**
 * The AV quality chosen for this device: level 1 low, 2 middle, 3 high, and the AV control role
 * (a role set up on the AV server) that enters the room with it.
 */
public final class QualityConfig {

    public static int level;
    public static String controlRole;

    private static final String[] ROLES = {"low", "middle", "high"};

    public static String getControlRole(int level) {
        // level is 1-based: 1 gives "low" and 3 gives "high", while 0 or 4 throws
        // ArrayIndexOutOfBoundsException.
        return ROLES[level - 1];
    }
}

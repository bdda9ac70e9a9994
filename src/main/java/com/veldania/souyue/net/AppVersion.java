package com.veldania.souyue.net;

/**
 * The app's version as its services are told it.
 */
public final class AppVersion {

    /**
     * The same fixed string for every build. It is not read from the package.
     */
    private static final String VERSION = "1.0";

    public static String getVersion() {
        return VERSION;
    }
}

package com.veldania.souyue.net;

/**
 * Where the app's services and pages are. The hosts are names that stubs/hosts maps to this
 * machine.
 */
public final class UrlConfig {

    /** Selects ServerUrls' hosts: 2 is the named hosts (0 and 1 are fixed addresses). */
    public static final int SOUYUE_SERVICE = 2;

    /**
     * Every address below is built from HOST, so changing HOST moves all of them.
     */
    public static final String HOST = "http://app.example";

    /** A content page; the caller appends &keyword=..&srpId=..&url=.. */
    public static final String urlContent = HOST + "/page/content?";

    public static final String volunteerRegister = HOST + "/page/volunteer/register";

    public static final String organizeSettle = HOST + "/page/org/settle";

    public static final String HOST_LIVE_RECKONING_URL = HOST + "/page/live/reckoning";

    public static final String RECHARGE_XIEYI = HOST + "/page/recharge/agreement";
}

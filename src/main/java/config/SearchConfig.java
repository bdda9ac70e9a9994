package config;

/**
 * The league's team service (a host that stubs/hosts maps to this machine).
 */
public final class SearchConfig {

    /**
     * Every url below is built from this host, so changing it moves all team requests.
     */
    private static final String HOST = "http://search.example";

    public static final String searchTeamUrl = HOST + "/team/search";

    /** Banners with ?flag=1, hot teams with ?flag=2. */
    public static final String recommendTeamUrl = HOST + "/team/recommend";

    public static final String myTeamUrl = HOST + "/team/activities";

    public static final String joinTeamUrl = HOST + "/team/join";

    public static final String subscribeSrpUrl = HOST + "/srp/subscribe";

    public static final String createTeamUrl = HOST + "/team/create";

    public static final String teamDetailUrl = HOST + "/team/detail";

    public static final String userTeamUrl = HOST + "/team/user";
}

package search;

/**
 * The keyword and srp id of the search the user is in; empty until a search sets them.
 */
public final class SearchConfig {

    /**
     * Starts empty rather than null, so it can be read before any search.
     */
    public static String keyword = "";

    public static String srpId = "";
}

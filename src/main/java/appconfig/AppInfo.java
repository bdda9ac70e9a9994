package appconfig;

/**
 * The name the app gives its services.
 */
public final class AppInfo {

    /**
     * A compile-time constant, so callers inline it; changing it means rebuilding them.
     */
    public static final String appName = "souyue";
}

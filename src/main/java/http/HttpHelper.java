package http;

/**
 * Its callers only create it (requests go through network.RequestManager).
 */
public final class HttpHelper {
}

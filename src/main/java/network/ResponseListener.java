package network;

/**
 * Hears how a request ended; RequestManager calls it on the main thread.
 */
public interface ResponseListener {

    /** The reply arrived: response.getResult() is what the request's parseResponse returned. */
    void onHttpResponse(Response response);

    /** The request failed (no connection, an error status or a reply that did not parse). */
    void onHttpError(Response response);
}

package network;

/**
 * What a listener is handed: the request's id and its parsed result (the failure's exception on
 * an error).
 */
public final class Response {

    private final int requestId;
    private final Object result;

    /**
     * Package-private, so only network code builds a Response; listeners only read it.
     */
    Response(int requestId, Object result) {
        this.requestId = requestId;
        this.result = result;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getResult() {
        return result;
    }
}

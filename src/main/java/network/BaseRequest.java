package network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.JsonResponse;

/**
 * A request of the app's one request framework. A subclass names its url and parameters and
 * parses the reply; RequestManager.doRequest sends it and hands the result to its listener.
 * Subclasses built with a context add their own JsonResult calls to requestQueue instead.
 */
public abstract class BaseRequest {

    /** The organisation service; its requests append their path. */
    protected final String baseUrl = "http://org.example/";

    protected Context context;

    /**
     * The shared sender; requests built with a context add their own calls here.
     */
    protected final RequestManager requestQueue = RequestManager.getInstance();

    /** The call doRequest sends: this request's id, listener and parameters. */
    final JsonResult result = new JsonResult();

    /**
     * The request is its own tag, which is how RequestManager reaches parseResponse for the reply.
     */
    public BaseRequest(int requestId, ResponseListener listener) {
        result.setRequestCode(requestId);
        result.setResponseListener(listener);
        result.setTag(this);
    }

    /** For a request that adds its own calls; the tag names them and is not otherwise used. */
    public BaseRequest(Context context, String tag) {
        // Leaves result with no request code or listener, so these requests send their own calls
        // rather than going through doRequest.
        this.context = context;
    }

    /** type 1 sends a POST form, 0 a GET; the second argument is not used. */
    public void setRequestType(int type, boolean unused) {
        // Stored on result, and RequestManager reads it back through getRequestType.
        result.setMethod(type);
    }

    public int getRequestType() {
        return result.method;
    }

    /** The value is sent as its string form (user ids are longs). */
    public void addParam(String key, Object value) {
        // A null value is sent as the text "null".
        result.addParam(key, String.valueOf(value));
    }

    /** The url to send to; empty until a subclass names one. */
    public String getUrl() {
        // An empty url makes doRequest report an error instead of sending.
        return "";
    }

    public boolean isCancellable() {
        return false;
    }

    /** Called once the reply's JSON is set on the call; the base has nothing more to do with it. */
    protected void handleResult(JsonResult result) {
    }

    /** Runs on the worker thread. By default the reply becomes a JsonResponse. */
    public Object parseResponse(JsonResult result, String response) throws Exception {
        // A reply that is not a JSON object throws here, either as malformed JSON or as a failed
        // cast. RequestManager turns that into onHttpError.
        result.setJson((JsonObject) JsonParser.parseString(response));
        // Runs on the worker thread, before any listener is called.
        handleResult(result);
        return new JsonResponse(result.json);
    }
}

package network;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One call as RequestManager sends it: url, method (1 = POST form, otherwise GET), parameters,
 * request code, the listener, and as tag the BaseRequest whose parseResponse reads the reply.
 */
public class JsonResult {

    int requestCode;
    /**
     * 0 by default, which sends a GET.
     */
    int method;
    String url;
    Object tag;
    ResponseListener listener;
    /**
     * Keeps insertion order, so parameters go out in the order added. Adding a key again replaces
     * its value but keeps its first position.
     */
    final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * Null until parseResponse reads the reply; it is written on the worker thread.
     */
    JsonObject json;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The reply's JSON, once parseResponse has read it. */
    public void setJson(JsonObject json) {
        this.json = json;
    }
}

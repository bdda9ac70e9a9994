package com.veldania.souyue.live.net;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A live request: its relative url and parameters, how its reply is parsed, and the response that
 * HttpRequestClient hands back through onSuccess / onFailure to the listener.
 */
public abstract class LiveNetResponse implements Serializable {

    private final int requestId;
    /**
     * transient, so the listener is not serialized; on a request read back from a stream it is
     * null.
     */
    private final transient LiveResponseListener listener;
    /**
     * LinkedHashMap keeps the order of addParam calls in the JSON. Adding a key again replaces its
     * value.
     */
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
    private BaseResponse response;

    public LiveNetResponse(int requestId, LiveResponseListener listener) {
        this.requestId = requestId;
        this.listener = listener;
    }

    public abstract String getUrl();

    protected void addParam(String key, Object value) {
        params.put(key, value);
    }

    /** The parameters as one JSON object. */
    public String getParams() {
        // With Gson's defaults, null values are left out, e.g. a null sortInfo gives no sortInfo
        // key.
        return new Gson().toJson(params);
    }

    /** Parses the reply; a head status other than 200 throws a ResponseException carrying it. */
    public BaseResponse parseResponse(String reply) throws Exception {
        BaseResponse parsed = new BaseResponse(reply);
        // Checking here means every subclass that calls super gets the status check before it
        // wraps the reply.
        if (parsed.getHeadStatus() != 200) {
            throw new ResponseException(parsed);
        }
        return parsed;
    }

    public void onSuccess(BaseResponse response) {
        this.response = response;
        // response is stored before the listener runs, so the listener can read it through
        // getResponse.
        listener.onSuccess(this);
    }

    public void onFailure(BaseResponse response) {
        this.response = response;
        // Same order as onSuccess; response may be null here.
        listener.onFailure(this);
    }

    public int getRequestId() {
        return requestId;
    }

    /** The parsed reply (null when the request failed before a reply could be read). */
    public BaseResponse getResponse() {
        return response;
    }
}

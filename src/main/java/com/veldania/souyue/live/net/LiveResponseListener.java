package com.veldania.souyue.live.net;

/**
 * Hears how a live request ended; both methods run on the main thread and read the request's id and
 * parsed response.
 */
public interface LiveResponseListener {

    /**
     * One listener can serve several requests; tell them apart with request.getRequestId().
     */
    void onSuccess(LiveNetResponse request);

    void onFailure(LiveNetResponse request);
}

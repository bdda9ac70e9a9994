/*
 * Builds a review delete request: setParams adds userId and liveId. There is no parseResponse
 * override, so the reply is kept as a plain BaseResponse once its head status is 200.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;

/**
 * Deletes one of the user's reviews.
 */
public class LiveDeleteReviewRequest extends LiveNetResponse {

    public LiveDeleteReviewRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String userId, String liveId) {
        addParam("userId", userId);
        addParam("liveId", liveId);
    }

    @Override
    public String getUrl() {
        return "live/review/delete";
    }
}

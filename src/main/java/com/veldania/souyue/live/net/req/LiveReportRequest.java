/*
 * Builds a report request from four strings that setParams adds in order. There is no
 * parseResponse override, so the listener gets a checked BaseResponse.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;

/**
 * Reports a live's host; reason is the 1-based number of the reason picked.
 */
public class LiveReportRequest extends LiveNetResponse {

    public LiveReportRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String hostId, String liveId, String reason, String appId) {
        addParam("hostId", hostId);
        addParam("liveId", liveId);
        // reason is sent as text, so the caller must turn the 1-based number into a string.
        addParam("reason", reason);
        addParam("appId", appId);
    }

    @Override
    public String getUrl() {
        return "live/report";
    }
}

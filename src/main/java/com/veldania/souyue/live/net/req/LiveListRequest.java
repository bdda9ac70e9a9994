package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;

/**
 * One tab of the live list for the user (body: an array of items, each with its viewType).
 */
public class LiveListRequest extends LiveNetResponse {

    public LiveListRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    /**
     * type picks the tab. By viewType, each item fits one model: 10000 LiveListInfo, 10001
     * ForecastInfo, 10002 LiveForshow.
     */
    public void setParams(String userId, int type) {
        addParam("userId", userId);
        addParam("type", type);
    }

    @Override
    public String getUrl() {
        return "live/list";
    }
}

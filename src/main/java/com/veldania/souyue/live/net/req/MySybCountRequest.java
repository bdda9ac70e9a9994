/*
 * Builds the balance request. setUserId adds the single parameter, and parseResponse turns the
 * checked reply into a LiveMySybCount.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveMySybCount;

/**
 * A user's coin balance; the response is a LiveMySybCount.
 */
public class MySybCountRequest extends LiveNetResponse {

    public MySybCountRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    /**
     * Calling this again replaces the earlier userId, because parameters sit in one map keyed by
     * name.
     */
    public void setUserId(String userId) {
        addParam("userId", userId);
    }

    @Override
    public String getUrl() {
        return "live/syb/count";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        return new LiveMySybCount(super.parseResponse(reply));
    }
}

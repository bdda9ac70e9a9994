/*
 * Requests the gift list. It adds no parameters, so getParams sends an empty JSON object, and
 * parseResponse wraps the checked reply in a GiftInfoList, which reads its list at once.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.GiftInfoList;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;

/**
 * The gifts of the market; the response is a GiftInfoList.
 */
public class GiftInfosRequest extends LiveNetResponse {

    public GiftInfosRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return "live/gift/list";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        return new GiftInfoList(super.parseResponse(reply));
    }
}

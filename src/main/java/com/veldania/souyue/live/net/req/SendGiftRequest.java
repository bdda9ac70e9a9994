/*
 * Builds a gift send. setParams adds eight parameters for the server and also keeps the GiftInfo
 * object on the request, which is never sent. parseResponse hands that object to
 * LiveGiftRewordStatus together with the checked reply, so the listener learns which gift went
 * out.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveGiftRewordStatus;

/**
 * Sends giftCount of a gift to the live's anchor; the response is a LiveGiftRewordStatus carrying
 * the gift sent.
 */
public class SendGiftRequest extends LiveNetResponse {

    /**
     * Null until setParams runs; if parseResponse runs before that, the status carries null.
     */
    private GiftInfo gift;

    public SendGiftRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String userId, String anchorId, String anchorName, String liveId, String appName,
            String token, String giftId, int giftCount, GiftInfo gift) {
        addParam("userId", userId);
        addParam("anchorId", anchorId);
        addParam("anchorName", anchorName);
        addParam("liveId", liveId);
        addParam("appName", appName);
        addParam("token", token);
        addParam("giftId", giftId);
        addParam("giftCount", giftCount);
        this.gift = gift;
    }

    @Override
    public String getUrl() {
        return "live/gift/send";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        return new LiveGiftRewordStatus(super.parseResponse(reply), gift);
    }
}

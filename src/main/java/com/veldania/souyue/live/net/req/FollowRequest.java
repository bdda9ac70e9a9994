/*
 * Builds a follow or unfollow request. The constructor adds no parameters, so setParams must fill
 * myId, toUserId and op before the request is sent, and the checked reply is wrapped as a
 * LiveStatusResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveStatusResp;

/**
 * Follows ("add") or unfollows ("del") a user.
 */
public class FollowRequest extends LiveNetResponse {

    public FollowRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String myId, String toUserId, String op) {
        addParam("myId", myId);
        addParam("toUserId", toUserId);
        addParam("op", op);
    }

    @Override
    public String getUrl() {
        return "live/follow";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        // super checks for head status 200 first, so a non-200 reply throws ResponseException
        // before any LiveStatusResp is built.
        return new LiveStatusResp(super.parseResponse(reply));
    }
}

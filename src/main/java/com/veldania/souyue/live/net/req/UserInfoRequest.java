/*
 * setParams adds the viewer's myId and the target userId. parseResponse turns a reply with head
 * status 200 into a LiveUserInfoResp; any other status throws ResponseException from the
 * superclass.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;

/**
 * A user's profile and follow counts as myId sees them; the response is a LiveUserInfoResp.
 */
public class UserInfoRequest extends LiveNetResponse {

    public UserInfoRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String myId, String userId) {
        addParam("myId", myId);
        // Both ids are sent as strings, in the order added, because the parameters sit in a
        // LinkedHashMap.
        addParam("userId", userId);
    }

    @Override
    public String getUrl() {
        return "live/user/info";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        return new LiveUserInfoResp(super.parseResponse(reply));
    }
}

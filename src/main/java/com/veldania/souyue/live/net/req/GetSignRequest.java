/*
 * Builds the signature request. setParams adds userId and sigExpired, the latter as a number, and
 * parseResponse wraps the checked reply as a LiveGetSignResp.
 */
package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveGetSignResp;

/**
 * The user's IM signature; sigExpired 1 asks for a new one.
 */
public class GetSignRequest extends LiveNetResponse {

    public GetSignRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    public void setParams(String userId, int sigExpired) {
        addParam("userId", userId);
        addParam("sigExpired", sigExpired);
    }

    @Override
    public String getUrl() {
        return "live/sign";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        // A non-200 head status throws in super.parseResponse, so LiveGetSignResp only ever wraps
        // a successful reply.
        return new LiveGetSignResp(super.parseResponse(reply));
    }
}

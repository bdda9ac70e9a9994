package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveFanceListResp;

/**
 * A page of the follow list (type 1) or the fan list (type 2), newest first, before the row maxId
 * ("0" for the first page).
 */
public class FanceListRequest extends LiveNetResponse {

    public FanceListRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    /**
     * maxId is the last row's id as text, "0" for the first page. type 1 is the follow list and 2
     * is the fan list; followType in the rows depends on which one.
     */
    public void setParams(String myId, String maxId, int type) {
        addParam("myId", myId);
        addParam("maxId", maxId);
        addParam("type", type);
    }

    @Override
    public String getUrl() {
        return "live/fance/list";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        // super checks the status first, so LiveFanceListResp only sees replies whose head status
        // is 200.
        return new LiveFanceListResp(super.parseResponse(reply));
    }
}

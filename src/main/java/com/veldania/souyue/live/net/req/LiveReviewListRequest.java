package com.veldania.souyue.live.net.req;

import com.veldania.souyue.live.model.LiveSortInfo;
import com.veldania.souyue.live.net.BaseResponse;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.live.net.resp.LiveMyReviewListResp;

/**
 * A page of a user's reviews, newest first, after the review whose sort info is given (null for the
 * first page).
 */
public class LiveReviewListRequest extends LiveNetResponse {

    public LiveReviewListRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    /**
     * last is the sortInfo of the last review already shown. null leaves the sortInfo key out,
     * which asks for the first page.
     */
    public void setParams(String userId, LiveSortInfo last) {
        addParam("userId", userId);
        addParam("sortInfo", last);
    }

    @Override
    public String getUrl() {
        return "live/review/list";
    }

    @Override
    public BaseResponse parseResponse(String reply) throws Exception {
        return new LiveMyReviewListResp(super.parseResponse(reply));
    }
}

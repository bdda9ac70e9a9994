package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * The relation after a follow: body {"status": 1 followed, 2 mutual, 0 none}.
 */
public class LiveStatusResp extends BaseResponse {

    private final int status;

    public LiveStatusResp(BaseResponse response) {
        super(response);
        // A missing status throws. Values other than 0, 1 and 2 pass through unchecked.
        status = getBodyJsonObject().get("status").getAsInt();
    }

    public int getStatus() {
        return status;
    }
}

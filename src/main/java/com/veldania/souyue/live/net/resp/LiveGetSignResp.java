/*
 * Reads the signature string out of the body once, at construction.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * The user's IM signature: body {"signId": ...}.
 */
public class LiveGetSignResp extends BaseResponse {

    private final String signId;

    public LiveGetSignResp(BaseResponse response) {
        super(response);
        // A missing "signId" member makes get return null, so getAsString throws and construction
        // fails.
        signId = getBodyJsonObject().get("signId").getAsString();
    }

    public String getSignId() {
        return signId;
    }
}

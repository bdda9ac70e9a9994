/*
 * Parses the coin balance from the body once, at construction.
 */
package com.veldania.souyue.live.net.resp;

import com.veldania.souyue.live.net.BaseResponse;

/**
 * A coin balance: body {"sybCount": 60.0}.
 */
public class LiveMySybCount extends BaseResponse {

    private final float sybCount;

    public LiveMySybCount(BaseResponse response) {
        super(response);
        // Read as a float, so a fractional balance such as 60.5 keeps its fraction.
        sybCount = getBodyJsonObject().get("sybCount").getAsFloat();
    }

    public float getSybCount() {
        return sybCount;
    }
}

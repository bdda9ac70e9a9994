package com.veldania.souyue.live.net;

/**
 * A reply whose head status is not 200; it carries the parsed reply.
 */
public class ResponseException extends Exception {

    private final BaseResponse response;

    public ResponseException(BaseResponse response) {
        // The message carries the status, e.g. "head status 500", and getResponse keeps the whole
        // reply.
        super("head status " + response.getHeadStatus());
        this.response = response;
    }

    public BaseResponse getResponse() {
        return response;
    }
}

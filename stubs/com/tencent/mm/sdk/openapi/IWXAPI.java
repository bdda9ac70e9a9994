package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (see WXAPIFactory): the calls the app makes.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    /**
     * The SDK's sendReq takes any BaseReq; this one takes only a PayReq.
     */
    boolean sendReq(PayReq req);
}

package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.veldania.souyue.payment.activity.RechargeActivity;

/**
 * Stand-in for the WeChat SDK (billing can't be had). WeChat is not installed, unless a test has
 * called installForTest(true). Then a pay request ends as the user cancelling it: what WeChat's
 * pay-result screen does in the app, handing the result code back to the paying screen, is done by
 * starting that screen again (clear top, single top, so it hears onNewIntent) with the string extra
 * RechargeActivity.WEIXIN_RECHARGE_TYPE_KEY = "-2". It never answers paid. After
 * failSendForTest(true), sendReq fails as the SDK's does when it cannot hand a request to WeChat.
 */
public final class WXAPIFactory {

    /** The API level an installed WeChat reports (the lowest that pays). */
    private static final int PAY_API = 0x22000001;

    private static boolean installed;
    private static boolean sendFails;

    /** For tests only: whether WeChat is installed from now on. */
    public static void installForTest(boolean install) {
        installed = install;
    }

    /** For tests only: whether sendReq fails from now on. */
    public static void failSendForTest(boolean fail) {
        sendFails = fail;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? PAY_API : 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (installed && !sendFails) {
                    // The SDK hands the request to WeChat; here the caller's own class is
                    // restarted, so the context must be the paying activity.
                    context.startActivity(new Intent(context, context.getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra(RechargeActivity.WEIXIN_RECHARGE_TYPE_KEY, "-2"));
                }
                return installed && !sendFails;
            }
        };
    }
}

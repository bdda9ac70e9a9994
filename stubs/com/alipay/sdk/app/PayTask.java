package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (billing can't be had). pay answers unpaid, a result whose
 * status is not 9000, unless a test has called answerPaidForTest(true): then it answers 9000 with
 * the order and success="true" as its result. No app code, key or setting makes it answer paid.
 */
public class PayTask {

    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether pay answers paid from now on. */
    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Blocks like the real task; the result is "resultStatus={..};result={..};memo={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}"
                : "resultStatus={6001};result={};memo={未支付}";
    }
}

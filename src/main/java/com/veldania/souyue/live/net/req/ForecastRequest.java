/*
 * Builds and sends a reminder request in one step. The two static helpers create the request with
 * op "add" or "cancel" and pass it to HttpRequestClient. The constructor is private and fills
 * every parameter, so no caller can hold an unsent or half-filled instance.
 */
package com.veldania.souyue.live.net.req;

import android.content.Context;

import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;

import app.live.HttpRequestClient;

/**
 * Asks to be reminded of a forecast live show ("add") or no longer ("cancel"), and sends itself.
 */
public class ForecastRequest extends LiveNetResponse {

    private ForecastRequest(int requestId, LiveResponseListener listener, String foreshowId, String op) {
        super(requestId, listener);
        // Reads the signed-in user's id when the request is built. If MySelfInfo holds no id yet,
        // the parameter is stored as null.
        addParam("userId", MySelfInfo.getInstance().getId());
        addParam("foreshowId", foreshowId);
        addParam("op", op);
    }

    public static void addRemind(Context context, int requestId, LiveResponseListener listener, String foreshowId) {
        HttpRequestClient.getInstance().sendRequest(context, new ForecastRequest(requestId, listener, foreshowId, "add"));
    }

    public static void cancelRemind(Context context, int requestId, LiveResponseListener listener, String foreshowId) {
        HttpRequestClient.getInstance().sendRequest(context, new ForecastRequest(requestId, listener, foreshowId, "cancel"));
    }

    @Override
    public String getUrl() {
        return "live/forecast/remind";
    }
}

/*
 * Wraps a reply whose head status has already been checked and turns the "list" array in its body
 * into GiftInfo objects with Gson, once, in the constructor.
 */
package com.veldania.souyue.live.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;

/**
 * The gifts of the market: body {"list": [gift, ...]}.
 */
public class GiftInfoList extends BaseResponse {

    private final ArrayList<GiftInfo> list;

    public GiftInfoList(BaseResponse response) {
        super(response);
        // The body must be a JSON object: for a reply with no body, getBodyElement returns null
        // and this line throws.
        list = new Gson().fromJson(getBodyJsonObject().get("list"), new TypeToken<ArrayList<GiftInfo>>() {
        }.getType());
    }

    public ArrayList<GiftInfo> getList() {
        return list;
    }
}

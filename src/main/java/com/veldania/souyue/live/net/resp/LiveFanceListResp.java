/*
 * Parses the "list" array of a follow or fan page into LiveFanceInfo objects once, in the
 * constructor, from the body BaseResponse exposes; getList returns that stored list.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.live.model.LiveFanceInfo;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the follow or fan list: body {"list": [...]}.
 */
public class LiveFanceListResp extends BaseResponse {

    private final ArrayList<LiveFanceInfo> list;

    public LiveFanceListResp(BaseResponse response) {
        super(response);
        // The anonymous TypeToken keeps the element type at runtime, so Gson builds LiveFanceInfo
        // items rather than maps; a body without "list" gives null here.
        list = new Gson().fromJson(getBodyJsonObject().get("list"), new TypeToken<ArrayList<LiveFanceInfo>>() {
        }.getType());
    }

    public List<LiveFanceInfo> getList() {
        return list;
    }
}

/*
 * Parses the "liveList" array of a user's review page into LiveReviewInfo objects once, in the
 * constructor; getLiveList returns that stored list.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a user's reviews: body {"liveList": [...]}.
 */
public class LiveMyReviewListResp extends BaseResponse {

    private final ArrayList<LiveReviewInfo> liveList;

    public LiveMyReviewListResp(BaseResponse response) {
        super(response);
        // The TypeToken keeps the element type at runtime so Gson builds LiveReviewInfo items; a
        // body without "liveList" gives null.
        liveList = new Gson().fromJson(getBodyJsonObject().get("liveList"), new TypeToken<ArrayList<LiveReviewInfo>>() {
        }.getType());
    }

    public List<LiveReviewInfo> getLiveList() {
        return liveList;
    }
}

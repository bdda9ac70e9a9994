/*
 * Reads a gift-send reply at construction: status and the two nested objects come from the body
 * through Gson, and the gift the caller sent is kept alongside, so one object carries both request
 * and result. The nested classes only hold the fields Gson fills by name.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.net.BaseResponse;

/**
 * The result of a gift send: body {"status": 1 sent, "userInfo": {"sybCount": sender's balance},
 * "anchorInfo": {"charmCount": anchor's charm}}; any other status sent nothing and has no infos.
 */
public class LiveGiftRewordStatus extends BaseResponse {

    private final int status;
    private final GiftInfo giftInfo;
    private final UserInfo userInfo;
    private final AnchorInfo anchorInfo;

    public LiveGiftRewordStatus(BaseResponse response, GiftInfo giftInfo) {
        super(response);
        JsonObject body = getBodyJsonObject();
        Gson gson = new Gson();
        // A missing "status" makes get return null and getAsInt throw, so construction fails.
        status = body.get("status").getAsInt();
        this.giftInfo = giftInfo;
        // Null when the body has no "userInfo", as for a status other than 1; the same holds for
        // anchorInfo below.
        userInfo = gson.fromJson(body.get("userInfo"), UserInfo.class);
        anchorInfo = gson.fromJson(body.get("anchorInfo"), AnchorInfo.class);
    }

    public int getStatus() {
        return status;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    public static class UserInfo {
        private float sybCount;

        public float getSybCount() {
            return sybCount;
        }
    }

    public static class AnchorInfo {
        private long charmCount;

        public long getCharmCount() {
            return charmCount;
        }
    }
}

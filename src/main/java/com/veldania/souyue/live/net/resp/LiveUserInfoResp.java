/*
 * Copies five body members into final fields at construction, so each getter returns what the
 * reply held and nothing is read again later.
 */
package com.veldania.souyue.live.net.resp;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.net.BaseResponse;

/**
 * A user as the asker sees them: body {"nickname", "userImage", "followCount", "fansCount",
 * "isFollow": 0 not followed, 1 followed, 2 mutual}.
 */
public class LiveUserInfoResp extends BaseResponse {

    private final String nickname;
    private final String userImage;
    private final int followCount;
    private final int fansCount;
    private final int isFollow;

    public LiveUserInfoResp(BaseResponse response) {
        super(response);
        JsonObject body = getBodyJsonObject();
        // Every member must be present: a missing one makes get return null and the chained getAs
        // call throw, so the whole response fails to build; a JSON null value also throws.
        nickname = body.get("nickname").getAsString();
        userImage = body.get("userImage").getAsString();
        followCount = body.get("followCount").getAsInt();
        fansCount = body.get("fansCount").getAsInt();
        // Kept as the server's code (0, 1 or 2), not as a boolean, because mutual follow is a
        // third state.
        isFollow = body.get("isFollow").getAsInt();
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getIsFollow() {
        return isFollow;
    }
}

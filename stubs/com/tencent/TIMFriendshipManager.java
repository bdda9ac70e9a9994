/*
 * Profiles live only in this process-local map, keyed by the logged-in identifier, unlike the SDK,
 * whose profile calls go to its IM server.
 */
package com.tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): profiles kept in memory per logged-in user.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private TIMUserProfile self() {
        return profiles.computeIfAbsent(TIMManager.getInstance().identifier, id -> new TIMUserProfile());
    }

    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callBack) {
        TIMManager.post(() -> callBack.onSuccess(self()));
    }

    public void setNickName(final String nickName, final TIMCallBack callBack) {
        TIMManager.post(() -> {
            self().nickName = nickName;
            callBack.onSuccess();
        });
    }

    public void setFaceUrl(final String faceUrl, final TIMCallBack callBack) {
        TIMManager.post(() -> {
            self().faceUrl = faceUrl;
            callBack.onSuccess();
        });
    }
}

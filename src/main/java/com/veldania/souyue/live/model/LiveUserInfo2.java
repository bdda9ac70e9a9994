/*
 * Holds the app's user and the IM credentials for the live service as nine strings, readable only
 * through getters. There is no constructor or setter, so the private fields are filled by
 * reflection-based JSON parsing such as Gson, or else stay null.
 */
package com.veldania.souyue.live.model;

/**
 * The app's user as ILiveService.getUserInfo answers it (JSON).
 */
public class LiveUserInfo2 {

    private String identifier;
    private String userName;
    private String userId;
    private String userAvatar;
    private String userToken;
    private String accountId;
    private String userSign;
    private String privateKey;
    private String appId;

    public String getIdentifier() {
        return identifier;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getAppId() {
        return appId;
    }
}

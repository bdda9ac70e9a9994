package com.veldania.souyue.module;

/**
 * The signed-in user (or the guest). userType "1" is a registered user; name is the nickname
 * shown. Kept as JSON by UserManager.
 */
public final class User {

    /**
     * Gson reads and writes these fields by name, so renaming one drops its stored value for
     * existing users.
     */
    private long userId;
    private String userName;
    private String name;
    private String userType;
    private String token;
    /**
     * opid and openid have no setter or constructor argument, so only JSON can fill them.
     */
    private String opid;
    private String openid;

    public User(long userId, String userName, String name, String userType, String token) {
        this.userId = userId;
        this.userName = userName;
        this.name = name;
        this.userType = userType;
        this.token = token;
    }

    public long userId() {
        return userId;
    }

    public String userName() {
        return userName;
    }

    public String name() {
        return name;
    }

    public String userType() {
        return userType;
    }

    public String token() {
        return token;
    }

    public String getOpid() {
        return opid;
    }

    public String getOpenid() {
        return openid;
    }
}

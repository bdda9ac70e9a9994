package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): the user who logs in.
 */
public class TIMUser {
    String identifier;

    /** The stand-in has no account server, so the account type and app id are not checked. */
    public void setAccountType(String accountType) {
    }

    public void setAppIdAt3rd(String appId) {
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}

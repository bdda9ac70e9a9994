package com.tuita.sdk.im.db.module;

import java.io.Serializable;

/**
 * Stand-in for the IM SDK's contact model: one friend of the signed-in user.
 */
public class Contact implements Serializable {

    private long chat_id;
    private String nickname;
    private String comment_name;
    private String avatar;

    public long getChat_id() {
        return chat_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getComment_name() {
        return comment_name;
    }

    public void setComment_name(String comment_name) {
        this.comment_name = comment_name;
    }

    public String getAvatar() {
        return avatar;
    }
}

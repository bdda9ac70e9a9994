package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the IM SDK's recent-chat model: one conversation and its unread count.
 */
public class MessageRecent {

    private long chat_id;
    private int bubble_num;

    public MessageRecent(long chat_id) {
        this.chat_id = chat_id;
    }

    public long getChat_id() {
        return chat_id;
    }

    public int getBubble_num() {
        return bubble_num;
    }

    public void setBubble_num(int bubble_num) {
        this.bubble_num = bubble_num;
    }
}

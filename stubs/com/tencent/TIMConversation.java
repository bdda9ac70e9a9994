package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): a conversation with a group. The stand-in
 * keeps no messages and has no other clients to hand them to, so a sent message just succeeds.
 */
public class TIMConversation {

    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.post(() -> callBack.onSuccess(message));
    }
}

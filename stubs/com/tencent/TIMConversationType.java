package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): the kind of a conversation.
 */
public enum TIMConversationType {
    Group
}

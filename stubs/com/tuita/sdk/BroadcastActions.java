package com.tuita.sdk;

/**
 * Stand-in for the IM SDK: the actions of the global broadcasts it sends about groups.
 */
public class BroadcastActions {

    /** Group info after a join; extra "data" holds the group as JSON. */
    public static final String ACTION_GROUP_INFO = "com.tuita.sdk.action.GROUP_INFO";
    /** Members were added to a group; extra "group_id" (long). */
    public static final String ACTION_GROUP_UPDATED = "com.tuita.sdk.action.GROUP_UPDATED";
    public static final String ACTION_GROUP_CHANGED = "com.tuita.sdk.action.GROUP_CHANGED";
    /** The user joined a group; extra "group_id" (long). */
    public static final String ACTION_GROUP_JOINED = "com.tuita.sdk.action.GROUP_JOINED";
}

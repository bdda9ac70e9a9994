package com.tuita.sdk.im.db.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's group model (read with Gson from the group-info broadcast).
 */
public class Group {

    private long group_id;
    private String group_name;
    private long owner_id;
    private List<Long> members = new ArrayList<Long>();

    public Group(long group_id) {
        this.group_id = group_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public long getOwner_id() {
        return owner_id;
    }

    public List<Long> getMembers() {
        return members;
    }
}

package com.tencent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): chat groups kept in memory; the logged-in
 * user is the one who creates, joins or quits.
 */
public class TIMGroupManager {
    /** Codes the app reads: no such group, already a member, group already exists. */
    static final int ERR_NO_GROUP = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_GROUP_EXISTS = 10025;

    private static final TIMGroupManager instance = new TIMGroupManager();

    private static final class Group {
        final Set<String> members = new HashSet<>();
        /** Member id to silence time in seconds. */
        final Map<String, Long> silence = new HashMap<>();
    }

    private final Map<String, Group> groups = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /**
     * This stub ignores the type and name arguments and keeps the group only in this process's
     * map; the SDK creates the group on its IM server.
     */
    public void createGroup(String type, final List<String> members, String name, final String groupId,
                            final TIMValueCallBack<String> callBack) {
        TIMManager.post(() -> {
            if (groups.containsKey(groupId)) {
                callBack.onError(ERR_GROUP_EXISTS, "group " + groupId + " already exists");
                return;
            }
            Group group = new Group();
            group.members.add(TIMManager.getInstance().identifier);
            group.members.addAll(members);
            groups.put(groupId, group);
            callBack.onSuccess(groupId);
        });
    }

    /**
     * The reason argument is ignored in this stub.
     */
    public void applyJoinGroup(final String groupId, String reason, final TIMCallBack callBack) {
        TIMManager.post(() -> {
            Group group = groups.get(groupId);
            if (group == null) {
                callBack.onError(ERR_NO_GROUP, "group " + groupId + " does not exist");
            } else if (!group.members.add(TIMManager.getInstance().identifier)) {
                callBack.onError(ERR_ALREADY_MEMBER, "already a member of group " + groupId);
            } else {
                callBack.onSuccess();
            }
        });
    }

    public void quitGroup(final String groupId, final TIMCallBack callBack) {
        TIMManager.post(() -> {
            Group group = groups.get(groupId);
            if (group == null) {
                callBack.onError(ERR_NO_GROUP, "group " + groupId + " does not exist");
                return;
            }
            group.members.remove(TIMManager.getInstance().identifier);
            callBack.onSuccess();
        });
    }

    public void deleteGroup(final String groupId, final TIMCallBack callBack) {
        TIMManager.post(() -> {
            if (groups.remove(groupId) == null) {
                callBack.onError(ERR_NO_GROUP, "group " + groupId + " does not exist");
                return;
            }
            callBack.onSuccess();
        });
    }

    /**
     * This stub only records the silence time and never stops a silenced member from sending,
     * unlike the SDK.
     */
    public void modifyGroupMemberInfoSetSilence(final String groupId, final String identifier, final long seconds,
                                                final TIMCallBack callBack) {
        TIMManager.post(() -> {
            Group group = groups.get(groupId);
            if (group == null) {
                callBack.onError(ERR_NO_GROUP, "group " + groupId + " does not exist");
                return;
            }
            group.silence.put(identifier, seconds);
            callBack.onSuccess();
        });
    }
}

package com.tuita.sdk.im;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tuita.sdk.BroadcastActions;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.Group;
import com.tuita.sdk.im.db.module.MessageRecent;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's client: keeps the signed-in user's contacts, groups and recent chats
 * in memory, seeded from im_data.json beside this class, and sends the SDK's group broadcasts.
 */
public class ImClient {

    /** Request type that syncs the contact list from the server (here: the data file). */
    public static final int REQUEST_CONTACTS = 4;

    private static ImClient instance;

    private List<Contact> contacts;
    private final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    private final List<MessageRecent> recents = new ArrayList<MessageRecent>();

    /** The shape of im_data.json. */
    private static class Data {
        List<Contact> contacts;
        List<Group> groups;
    }

    public static synchronized ImClient getInstance() {
        if (instance == null) {
            instance = new ImClient();
        }
        return instance;
    }

    private ImClient() {
        Data data = load();
        contacts = data.contacts;
        for (Group group : data.groups) {
            groups.put(group.getGroup_id(), group);
        }
    }

    private static Data load() {
        try (Reader in = new InputStreamReader(ImClient.class.getResourceAsStream("im_data.json"),
                StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        } catch (Exception e) {
            throw new IllegalStateException("IM data file unreadable", e);
        }
    }

    public synchronized List<Contact> getContacts() {
        return new ArrayList<Contact>(contacts);
    }

    public synchronized void sendRequest(int type, Object data) {
        if (type == REQUEST_CONTACTS) {
            contacts = load().contacts;
        }
    }

    public synchronized List<MessageRecent> getMessageRecents() {
        return new ArrayList<MessageRecent>(recents);
    }

    /** The recent chat with this user or group, or null when there is none. */
    public synchronized MessageRecent getConversation(long chatId) {
        for (MessageRecent recent : recents) {
            if (recent.getChat_id() == chatId) {
                return recent;
            }
        }
        return null;
    }

    /** An incoming message: the chat moves to the top of the recent list with one more unread. */
    public synchronized void receiveMessage(long chatId) {
        MessageRecent recent = getConversation(chatId);
        if (recent == null) {
            recent = new MessageRecent(chatId);
        }
        recents.remove(recent);
        recent.setBubble_num(recent.getBubble_num() + 1);
        recents.add(0, recent);
    }

    /** Opens the group's chat, then sends ACTION_GROUP_INFO ("data": the group's JSON) and ACTION_GROUP_JOINED. */
    public synchronized void joinGroup(Context context, long groupId) {
        Group group = group(groupId);
        if (getConversation(groupId) == null) {
            recents.add(0, new MessageRecent(groupId));
        }
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_GROUP_INFO).putExtra("data", new Gson().toJson(group)));
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_GROUP_JOINED).putExtra("group_id", groupId));
    }

    /** Adds the users to the group's members, then sends ACTION_GROUP_UPDATED. */
    public synchronized void addGroupMembers(Context context, long groupId, List<Long> uids) {
        List<Long> members = group(groupId).getMembers();
        for (Long uid : uids) {
            if (!members.contains(uid)) {
                members.add(uid);
            }
        }
        context.sendBroadcast(new Intent(BroadcastActions.ACTION_GROUP_UPDATED).putExtra("group_id", groupId));
    }

    /** A group the server does not know yet comes into being on first use, with no owner. */
    private Group group(long groupId) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group(groupId);
            groups.put(groupId, group);
        }
        return group;
    }
}

package com.veldania.souyue.im.services;

import com.tuita.sdk.im.ImClient;
import com.tuita.sdk.im.db.module.Contact;
import com.tuita.sdk.im.db.module.MessageRecent;
import com.veldania.souyue.MainApplication;

import java.util.List;

/**
 * The app's entry to the IM SDK: the signed-in user's contacts, recent chats and groups.
 */
public class ImMessageManager {

    /**
     * Created eagerly when the class loads; every call goes through the SDK's own singleton.
     */
    private static final ImMessageManager instance = new ImMessageManager();

    public static ImMessageManager getInstance() {
        return instance;
    }

    public List<Contact> getContacts() {
        return ImClient.getInstance().getContacts();
    }

    public void sendRequest(int type, Object data) {
        ImClient.getInstance().sendRequest(type, data);
    }

    public List<MessageRecent> getMessageRecents() {
        return ImClient.getInstance().getMessageRecents();
    }

    /** The conversation with this user or group, or null when there is none. */
    public MessageRecent getConversation(long chatId) {
        return ImClient.getInstance().getConversation(chatId);
    }

    /** Joins the group; the SDK answers with the group-info and group-joined broadcasts. */
    public void joinGroup(int type, String groupId) {
        // groupId must be a decimal number string, or Long.parseLong throws NumberFormatException.
        ImClient.getInstance().joinGroup(MainApplication.getInstance(), Long.parseLong(groupId));
    }

    /** Adds the users to the group; the SDK answers with the group-updated broadcast. */
    public void addGroupMembers(int type, String groupId, String ownerId, int memberType, List<Long> uids, String message) {
        // Same rule for groupId; the application context is null before MainApplication.onCreate.
        ImClient.getInstance().addGroupMembers(MainApplication.getInstance(), Long.parseLong(groupId), uids);
    }
}

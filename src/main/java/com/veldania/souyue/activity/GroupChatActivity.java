package com.veldania.souyue.activity;

/**
 * A group's chat (the IM's screen): groupId, title, name, logo, srpId.
 */
public class GroupChatActivity extends ExtrasActivity {
}

package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.GroupChatActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.net.UrlConfig;

/**
 * Opens the screens the league pages lead to: web pages, sign-in and a team's group chat.
 */
public final class TeamIntentLauncher {

    /** A web page; pageType goes to the page as "page_type". */
    public static void openWeb(Context context, String url, String pageType) {
        // Expects an activity. Starting from another context needs FLAG_ACTIVITY_NEW_TASK, which
        // these intents do not set.
        context.startActivity(new Intent(context, WebSrcViewActivity.class)
                .putExtra("source_url", url).putExtra("page_type", pageType));
    }

    /** A web page under a title; the last argument is not used here. */
    public static void openWebWithTitle(Context context, String title, String url, String pageType, int unused) {
        context.startActivity(new Intent(context, WebSrcViewActivity.class)
                .putExtra("title", title).putExtra("source_url", url).putExtra("page_type", pageType));
    }

    /** The customer-service page. */
    public static void openKefu(Context context) {
        // The same web screen as openWeb, on the customer-service path of the app host.
        openWeb(context, UrlConfig.HOST + "/page/kefu", "interactWeb");
    }

    public static void gotoLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /** The chat of the group groupId (a team's), under its title. */
    public static void launchGroupChat(Activity activity, String srpId, String title, String name, String logo, String groupId) {
        // The extra keys must match the names GroupChatActivity reads. groupId picks the chat, and
        // the other values are passed through as given.
        activity.startActivity(new Intent(activity, GroupChatActivity.class).putExtra("srpId", srpId)
                .putExtra("title", title).putExtra("name", name).putExtra("logo", logo).putExtra("groupId", groupId));
    }
}

package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.ExtrasActivity;

/**
 * Where the host starts a live show: the host's avatar, and the title and forecast id when it
 * starts a forecast. It shows what it was handed (the live-room part makes it open the room).
 */
public class PublishLiveActivity extends ExtrasActivity {

    public static void start(Context context, String avatar) {
        context.startActivity(intent(context, avatar));
    }

    public static void start(Context context, String avatar, String title, String forecastId) {
        context.startActivity(intent(context, avatar).putExtra("title", title).putExtra("forecastId", forecastId));
    }

    private static Intent intent(Context context, String avatar) {
        return new Intent(context, PublishLiveActivity.class).putExtra("avatar", avatar);
    }
}

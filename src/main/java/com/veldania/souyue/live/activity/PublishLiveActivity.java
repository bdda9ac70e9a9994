package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.activity.ExtrasActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;

/**
 * Where the host starts a live show: the host's avatar, and the title and forecast id when it
 * starts a forecast. It sets the user up as the host of a room numbered by the user's id (the live
 * is the forecast's, or known by the room number) and opens the room.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MySelfInfo me = MySelfInfo.getInstance();
        // MySelfInfo is set before LiveActivity starts, since that screen reads the host status
        // from it.
        me.setIdStatus(MySelfInfo.HOST);
        me.setCreateRoom(true);
        // The room number is the user id parsed as an int, e.g. id "10086" gives room 10086; a
        // non-numeric or too large id throws NumberFormatException.
        me.setMyRoomNum(Integer.parseInt(me.getId()));
        CurLiveInfo.setRoomNum(me.getMyRoomNum());
        CurLiveInfo.hostID = me.getId();
        CurLiveInfo.setHostName(me.getNickname());
        CurLiveInfo.setHostAvator(getIntent().getStringExtra("avatar"));
        String forecastId = getIntent().getStringExtra("forecastId");
        // Without a forecast id the live id is the room number as text, e.g. "10086".
        CurLiveInfo.liveId = forecastId != null ? forecastId : String.valueOf(me.getMyRoomNum());
        // A missing "title" extra stays null here and LiveActivity falls back to its default
        // title.
        startActivity(new Intent(this, LiveActivity.class).putExtra("title", getIntent().getStringExtra("title")));
        // Finished right away, so back from the room does not return to this screen.
        finish();
    }
}

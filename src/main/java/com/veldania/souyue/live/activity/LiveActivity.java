package com.veldania.souyue.live.activity;

import com.veldania.souyue.live.base.BaseActivity;

/**
 * The live room screen (filled by the live-room part). isLiveRunning: a live show is on;
 * isRoomActive: its room is entered.
 */
public class LiveActivity extends BaseActivity {

    public static boolean isLiveRunning;
    public static boolean isRoomActive;
}

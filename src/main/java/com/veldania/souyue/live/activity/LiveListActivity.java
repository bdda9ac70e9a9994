package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.live.base.BaseActivity;

/**
 * The live list screen (filled by the live-list part).
 */
public class LiveListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }
}

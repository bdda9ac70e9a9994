package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;

import app.live.LiveHostController;

/**
 * The live list screen: one LiveListFragment tab per LiveHostController.TAB_TYPES.
 */
public class LiveListActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new LiveHostController(this).createTabAdapter());
    }
}

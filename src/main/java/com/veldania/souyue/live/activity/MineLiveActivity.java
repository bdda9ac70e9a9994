/*
 * Fills its single ViewPager with the adapter LivePagerHelper builds; the screen holds no state
 * and loads nothing itself.
 */
package com.veldania.souyue.live.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;

import app.live.LivePagerHelper;

/**
 * The user's follow list and fan list, one page each.
 */
public class MineLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        // The helper gets this activity as its context.
        pager.setAdapter(new LivePagerHelper(this).createPagerAdapter());
    }
}

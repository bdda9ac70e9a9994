/*
 * Hosts MyRecommendFragment as the screen's whole content, handing it the tag "myRecommend" in its
 * arguments.
 */
package com.veldania.souyue.league.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veldania.souyue.league.fragment.MyRecommendFragment;

/**
 * My teams: the teams to browse, search and join (MyRecommendFragment with tag "myRecommend").
 */
public class MyTeamActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, so adding here again would stack a second copy.
        if (savedInstanceState == null) {
            MyRecommendFragment fragment = MyRecommendFragment.newInstance();
            Bundle args = new Bundle();
            args.putString("tag", "myRecommend");
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}

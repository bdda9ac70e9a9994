package com.veldania.souyue.league.activity;

import com.veldania.souyue.activity.ExtrasActivity;

/**
 * A team's detail page: teamId.
 */
public class MyRecommendDetailActivity extends ExtrasActivity {
}

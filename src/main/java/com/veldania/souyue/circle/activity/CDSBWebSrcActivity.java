package com.veldania.souyue.circle.activity;

import com.veldania.souyue.activity.ExtrasActivity;

/**
 * A web page: source_url, page_type ("nopara", "interactWeb").
 */
public class CDSBWebSrcActivity extends ExtrasActivity {
}

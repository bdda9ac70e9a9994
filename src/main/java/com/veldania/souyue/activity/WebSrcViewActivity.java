package com.veldania.souyue.activity;

/**
 * A web page: source_url (or sourceUrl), page_type, title; a searchResultItem from the league home.
 */
public class WebSrcViewActivity extends ExtrasActivity {
}

package com.veldania.souyue.activity;

/**
 * A search result page: keyword, srpId, md5.
 */
public class SRPActivity extends ExtrasActivity {
}

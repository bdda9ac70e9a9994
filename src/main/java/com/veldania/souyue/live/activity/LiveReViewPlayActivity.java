/*
 * Receives a LiveReviewInfo as a serializable extra through start, puts its title on screen and
 * hands the same object to ShareLiveHelper, which the share button opens.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;

import app.live.ShareLiveHelper;

/**
 * Shows the review it is handed; its share button opens the share sheet for it.
 */
public class LiveReViewPlayActivity extends BaseActivity {

    public static void start(Context context, LiveReviewInfo info) {
        Intent intent = new Intent(context, LiveReViewPlayActivity.class);
        intent.putExtra("liveReviewInfo", info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livereivewplay);
        // Opened without start or without the extra, info is null and the next line throws.
        LiveReviewInfo info = (LiveReviewInfo) getIntent().getSerializableExtra("liveReviewInfo");
        ((TextView) findViewById(R.id.live_title)).setText(info.getTitle());
        // Declared final so the click listener can capture it; the review was set on it once,
        // before any tap.
        final ShareLiveHelper shareHelper = new ShareLiveHelper(this);
        shareHelper.setReviewInfo(info);
        findViewById(R.id.share_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.showShareDialog(LiveReViewPlayActivity.this);
            }
        });
    }
}

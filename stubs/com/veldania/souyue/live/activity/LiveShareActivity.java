package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the sharing service's screen (started by the action
 * <package>.live.activity.LiveShareActivity): shows the extras it is handed.
 */
public class LiveShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder shown = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        for (String key : extras.keySet()) {
            shown.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        TextView text = new TextView(this);
        text.setText(shown);
        setContentView(text);
    }
}

package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the app's personal centre (a user's profile, outside this part): shows the user id it
 * is handed ("param_userId").
 */
public class PersonalCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("param_userId: " + getIntent().getLongExtra("param_userId", 0));
        setContentView(text);
    }
}

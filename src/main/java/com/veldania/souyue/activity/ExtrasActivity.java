package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

/**
 * A plain screen that shows what it was handed: each extra of its intent as "key: value". The
 * pages, sign-in and chat screens the app starts but does not hold are these.
 */
public class ExtrasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        // With no extras the screen shows only the class name.
        if (extras != null) {
            // Keys are sorted so the shown order is stable; a null value prints as "null".
            for (String key : new TreeSet<String>(extras.keySet())) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}

package com.veldania.souyue.live.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veldania.souyue.live.avcontrollers.LiveController;

import app.live.LiveUserHelper;

/**
 * Base of the live screens: where the live part starts, it keeps the app's context and binds the
 * app's user service.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, so the static field does not hold a finished
        // screen.
        LiveController.context = getApplicationContext();
        LiveUserHelper.bindLiveService(getApplicationContext());
    }
}

package com.veldania.souyue.live.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.services.LiveServices;

import app.live.LiveHostController;

/**
 * The live list screen: one LiveListFragment tab per LiveHostController.TAB_TYPES. Once the live
 * service that BaseActivity binds is connected, the host controller stores the user's live id and
 * runs the live login, and the tabs ask for their lists with that id.
 */
public class LiveListActivity extends BaseActivity {

    private LiveHostController host;

    private final ServiceConnection liveService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The live id must be set before the tab adapter is made, since the tabs request their
            // lists with it.
            host.setIdAndLogin();
            ((ViewPager) findViewById(R.id.viewpager)).setAdapter(host.createTabAdapter());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livelist);
        host = new LiveHostController(this);
        // BIND_AUTO_CREATE starts the service when needed; the pager stays empty until it
        // connects.
        bindService(new Intent(this, LiveServices.class), liveService, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate; each bind needs exactly one unbind.
        unbindService(liveService);
    }
}

/*
 * On any broadcast it receives, checks connectivity through NetworkUtil and shows the
 * network-error toast when no connected network exists.
 */
package com.veldania.souyue.live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.live.R;

/**
 * Tells the live room's user when the network is lost.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Used for both the check and the toast; the context passed to onReceive is ignored.
     */
    private final Context context;

    public ConnectionChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ignored, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.live_net_error);
        }
    }
}

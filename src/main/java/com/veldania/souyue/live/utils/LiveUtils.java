package com.veldania.souyue.live.utils;

import android.content.Context;

import com.veldania.souyue.R;

/**
 * The app's ids at the IM and AV SDK (values/live_list.xml).
 */
public final class LiveUtils {

    public static int getAppId(Context context) {
        // Both ids are read from integer resources, so a different value per build only needs a
        // resource override.
        return context.getResources().getInteger(R.integer.live_sdk_app_id);
    }

    public static int getAccountType(Context context) {
        return context.getResources().getInteger(R.integer.live_sdk_account_type);
    }
}

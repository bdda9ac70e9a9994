package com.veldania.souyue.live.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The app's linear layout manager for lists that wrap their content. */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * Adds nothing to LinearLayoutManager. orientation and reverseLayout pass straight through.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

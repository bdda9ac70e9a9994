package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The spinner shown while the gift market has no gifts yet.
 */
public class BallSpinLoadingView extends ProgressBar {

    /**
     * Only a code constructor exists, so this view cannot be inflated from XML.
     */
    public BallSpinLoadingView(Context context) {
        super(context);
    }
}

package com.veldania.souyue.league.util;

import android.content.Context;
import android.view.View;

/**
 * A loading overlay inside a screen: the host view (a progress view in the layout) shows while
 * loading and goes when loading ends.
 */
public class LoadingDialog {

    private final View host;

    /** The last argument is not used here. */
    public LoadingDialog(Context context, View host, boolean unused) {
        this.host = host;
    }

    public void show() {
        host.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the overlay takes no layout space while hidden.
        host.setVisibility(View.GONE);
    }

    public void dismiss() {
        // The view is only hidden, never removed, so show() can bring it back.
        hide();
    }
}

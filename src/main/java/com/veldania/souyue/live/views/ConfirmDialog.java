package com.veldania.souyue.live.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title showing the given layout (live_dialog or live_dialog_dark: a message,
 * cancel and confirm); its callers set the texts and listeners.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int layoutRes) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
    }
}

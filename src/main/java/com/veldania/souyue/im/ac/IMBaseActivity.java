package com.veldania.souyue.im.ac;

import android.app.Activity;

/**
 * Base of the IM screens. Subclasses call initBaseViews() once their views are set up and
 * onContactsLoaded() after each contact list refresh; both are hooks a screen may override.
 */
public class IMBaseActivity extends Activity {

    /**
     * Empty here, so a screen that does not override it loses nothing by the call.
     */
    protected void initBaseViews() {
    }

    protected void onContactsLoaded() {
    }
}

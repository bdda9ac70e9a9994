/*
 * Hides the soft keyboard from whichever view has focus in the activity this helper was built
 * with.
 */
package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of the screen it was made for.
 */
public final class KeyboardHelper {

    private final Context context;

    public KeyboardHelper(Context context) {
        this.context = context;
    }

    public void hideKeyboard() {
        // Only an Activity has a current-focus view, so for any other context this does nothing.
        if (!(context instanceof Activity)) return;
        View focus = ((Activity) context).getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

/*
 * Keeps an Android Context passed in at construction in a private field.
 */
package app.live;

import android.content.Context;

public final class ContextHolder {

    private Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}

/*
 * Hands out image-loading options by delegating to DraweeHelper.placeholderOptions.
 */
package com.veldania.souyue.live.utils;

import android.content.Context;

import com.facebook.drawee.view.DraweeHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** ZSImageView's plain options under the live code's name (DraweeHelper.placeholderOptions). */
public final class DisplayOptions {

    /**
     * Only static methods, so no instances.
     */
    private DisplayOptions() {
    }

    /** No placeholder. */
    public static DisplayImageOptions get(Context context) {
        // Passes 0 as the placeholder resource, which stands for no placeholder.
        return get(context, 0);
    }

    public static DisplayImageOptions get(Context context, int placeholderRes) {
        return DraweeHelper.placeholderOptions(context, placeholderRes);
    }
}

package com.facebook.drawee.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Short names of DraweeHelper's options: a and b plain, c round. */
public final class i_2 {

    private i_2() {
    }

    public static DisplayImageOptions a(Context context, int placeholderRes) {
        return DraweeHelper.placeholderOptions(context, placeholderRes);
    }

    public static DisplayImageOptions b(Context context, int placeholderRes) {
        return DraweeHelper.placeholderOptions(context, placeholderRes);
    }

    public static DisplayImageOptions c(Context context, int placeholderRes) {
        return DraweeHelper.circleOptions(context, placeholderRes);
    }
}

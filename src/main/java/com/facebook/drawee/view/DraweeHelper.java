package com.facebook.drawee.view;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Display options for ZSImageView: the placeholder shows while loading, for no url and on failure. */
public final class DraweeHelper {

    private DraweeHelper() {
    }

    private static DisplayImageOptions.Builder builder(int placeholderRes) {
        // Pictures go to the memory and disk caches, so loading the same url again skips the
        // download.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .cacheInMemory(true).cacheOnDisk(true);
    }

    public static DisplayImageOptions placeholderOptions(Context context, int placeholderRes) {
        return builder(placeholderRes).build();
    }

    /** The picture shows as a circle. */
    public static DisplayImageOptions circleOptions(Context context, int placeholderRes) {
        // Only the loaded bitmap passes through the circle displayer.
        return builder(placeholderRes).displayer(new CircleBitmapDisplayer()).build();
    }
}

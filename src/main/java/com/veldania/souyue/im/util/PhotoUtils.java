package com.veldania.souyue.im.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture in an image view through the image loader.
 */
public final class PhotoUtils {

    /** Where a picture's uri points; HTTP is a web url, used as it is. */
    public enum UriType {
        HTTP
    }

    /** The last argument is not used here. */
    public static void displayImage(UriType type, String uri, ImageView view, DisplayImageOptions options, int unused) {
        // Every uri goes to the image loader unchanged, whatever the type.
        ImageLoader.getInstance().displayImage(uri, view, options);
    }
}

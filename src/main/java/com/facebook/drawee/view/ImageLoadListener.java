package com.facebook.drawee.view;

import android.graphics.drawable.Animatable;

/** Load listener of ZSImageView: onSuccess runs after a picture is shown (info: its bitmap). */
public abstract class ImageLoadListener {

    /**
     * From ZSImageView, info is the loaded Bitmap and animatable is always null.
     */
    public abstract void onSuccess(String url, Object info, Animatable animatable);
}

package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The app's image view: loads a url through Universal Image Loader, showing the options'
 * placeholder until the picture arrives. A ratio (width / height) sets the height from the width
 * when the layout leaves the height open (wrap_content or 0).
 */
public class ZSImageView extends ImageView {

    private float imageRatio;
    private String imageId;

    public ZSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, DisplayImageOptions options) {
        loadImage(url, options, null);
    }

    public void loadImage(String url) {
        // With null options the loader uses its configured default display options.
        loadImage(url, null, null);
    }

    /** A "res" uri names a drawable by its id in the path. */
    public void loadImageUri(Uri uri, DisplayImageOptions options) {
        loadImage("res".equals(uri.getScheme()) ? ImageDownloader.Scheme.DRAWABLE.wrap(uri.getLastPathSegment())
                : uri.toString(), options, null);
    }

    /** The caller's listener records the shown url under tagKey; loading needs no key. */
    public void loadImage(String url, DisplayImageOptions options, ImageLoadListener listener, int tagKey) {
        loadImage(url, options, listener);
    }

    public void loadImage(final String url, DisplayImageOptions options, final ImageLoadListener listener) {
        // With no listener, none is passed. With one, only completion is forwarded, so failures
        // and cancels reach no listener.
        ImageLoader.getInstance().displayImage(url, this, options, listener == null ? null
                : new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onSuccess(imageUri, loadedImage, null);
                    }
                });
    }

    public void setImageRatio(float ratio) {
        imageRatio = ratio;
        // Asks for a new layout so the ratio applies on the next measure.
        requestLayout();
    }

    /** Stores an id with the picture (the gift on show). */
    public void setImageId(String imageId) {
        // Only stored; it has no effect on loading.
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a positive ratio applies; the default 0 keeps the measured size.
        if (imageRatio > 0 && params != null
                && (params.height == ViewGroup.LayoutParams.WRAP_CONTENT || params.height == 0)) {
            // Height follows width, truncated to int, e.g. 300 px wide at ratio 1.5 gives 200 px.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / imageRatio));
        }
    }
}

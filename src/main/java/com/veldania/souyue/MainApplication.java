package com.veldania.souyue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import report.Tracker;

/**
 * The app's Application: keeps the instance for the code that asks for it and initialises once
 * what the parts share.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null for everything started afterwards; before onCreate
        // it is null.
        instance = this;
        Tracker.open(this);
        // The image loader is initialised once here, before any screen calls displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}

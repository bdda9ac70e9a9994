package com.veldania.souyue.live.avcontrollers;

import android.content.Context;

/**
 * The live part's controller; context is the app's, set when a live screen starts.
 */
public class LiveController {

    public static Context context;
}

package com.veldania.souyue.live.avcontrollers;

import android.content.Context;
import android.view.View;

import com.tencent.av.sdk.AVContext;

/**
 * The live part's controller; context is the app's, set when a live screen starts. It holds the
 * AV SDK's context between start (after the IM login) and stop (after the logout).
 */
public class LiveController {

    /**
     * BaseActivity sets the application context here, so no activity stays held by the static
     * field.
     */
    public static Context context;

    private static LiveController instance;

    private AVContext avContext;
    /** The IM account that the AV context starts for. */
    private String identifier;
    /** Where the room's video shows, and the camera it comes from (0 front, 180 back). */
    private View videoView;
    private int cameraDegrees;

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized LiveController getInstance() {
        if (instance == null) {
            instance = new LiveController();
        }
        return instance;
    }

    /** Sets up the AV SDK for the IM account; the stand-in's context takes only the account. */
    public void init(int appId, String accountType, String identifier) {
        // Only the identifier is kept; appId and accountType are not stored.
        this.identifier = identifier;
    }

    public void start() {
        // A new context on every start; init must run first, or the identifier is null.
        avContext = new AVContext(identifier);
    }

    public void stop() {
        avContext = null;
    }

    /** The started AV context, null before start and after stop. */
    public AVContext getAVContext() {
        return avContext;
    }

    /** The AV stand-in has no media: the view is kept as the room's video surface. */
    public void attachVideoView(Context context, View view) {
        videoView = view;
    }

    /**
     * The degrees are only stored here.
     */
    public void switchCamera(int degrees) {
        cameraDegrees = degrees;
    }
}

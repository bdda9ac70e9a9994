package com.veldania.souyue.live.utils;

/**
 * A web page opened from the live room. Nothing in the room opens one yet, so it holds nothing to
 * release.
 */
public class WebLauncher {

    /**
     * Does nothing, so calling it any number of times has no effect.
     */
    public void release() {
    }
}

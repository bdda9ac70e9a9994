package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK (see AVContext): audio control. There is no audio device here,
 * so it takes the calls and does nothing.
 */
public class AVAudioCtrl {
    public void enableSpeaker(boolean enable) {
    }

    public void startTRAEService() {
    }

    public void stopTRAEServiceWhenIsSystemApp() {
    }
}

package com.tencent.av.sdk;

/**
 * Stand-in for the Tencent AV SDK (see AVContext): video control. There is no camera or renderer
 * here, so it takes the beauty and whitening levels and does nothing.
 */
public class AVVideoCtrl {
    public void inputBeautyParam(float level) {
    }

    public void inputWhiteningParam(float level) {
    }
}

package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (see TIMManager): an element carrying the app's own data.
 */
public class TIMCustomElem {
    byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }
}

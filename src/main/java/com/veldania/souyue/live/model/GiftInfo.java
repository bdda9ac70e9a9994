package com.veldania.souyue.live.model;

import java.io.Serializable;

/**
 * One gift of the market (read with Gson); the count is how many of it a send carries.
 */
public class GiftInfo implements Serializable {

    private String giftId;
    private String giftName;
    private String imageUrl;
    private float giftPrice;
    private int giftCount;

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getGiftPrice() {
        return giftPrice;
    }

    public int getGiftCount() {
        return giftCount;
    }

    /**
     * The only field with a setter. A GiftInfo reused for several sends carries the last count
     * that was set.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}

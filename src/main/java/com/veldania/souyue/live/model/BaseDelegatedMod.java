package com.veldania.souyue.live.model;

/**
 * An item of the live list; viewType tells its kind (10000 live, 10001 forecast, 10002 review).
 * mJson keeps the item's JSON as it came.
 */
public abstract class BaseDelegatedMod {

    private int viewType;
    /**
     * transient keeps mJson out of Gson parsing and out of Java serialization, so it stays null
     * until setmJson is called.
     */
    private transient String mJson;

    public int getViewType() {
        return viewType;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }
}

package com.veldania.souyue.league.modle;

/**
 * A team member shown as an avatar: the picture's url, or else a drawable.
 */
public class PersonItem {

    public String img;

    /**
     * A drawable resource id; like any int field it stays 0 when unset.
     */
    public int img_path;
}

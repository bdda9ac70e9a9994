package com.veldania.souyue.league.modle;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * A banner or entry icon of the league home: what it shows (title, picurl) and what a tap opens
 * (type, url, keyword, srpid, md5; data holds the target as a nested JSON string).
 */
public class CarouselAdItem {

    public String keyword;
    public String srpid;
    public String type;
    public String url;
    public String md5;
    public String title;
    public String picurl;
    public String data;

    public static CarouselAdItem newInstanceWithStr(JSONObject json) {
        // Gson fills the fields by their exact names; keys absent from the JSON leave a field
        // null.
        return new Gson().fromJson(json.toString(), CarouselAdItem.class);
    }
}

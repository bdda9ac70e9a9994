package com.veldania.souyue.league.modle;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * An activity of the league home: a_state "0" not started, "1" under way, "2" finished;
 * group_id is its chat, unreadNum that chat's unread count.
 */
public class PlatformActiveBean {

    public String detail_url;
    /**
     * A String, unlike MyTeamItem's int count; a caller parses it before using it as a number.
     */
    public String unreadNum;
    public String group_id;
    public String a_logo;
    public String a_name;
    public String a_startTime;
    public String a_endTime;
    /**
     * Compare against the strings "0", "1" and "2", not ints.
     */
    public String a_state;
    public String address;

    public static PlatformActiveBean newInstanceWithStr(JSONObject json) {
        return new Gson().fromJson(json.toString(), PlatformActiveBean.class);
    }
}

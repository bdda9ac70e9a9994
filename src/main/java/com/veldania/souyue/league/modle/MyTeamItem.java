package com.veldania.souyue.league.modle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A team as the team services list it (type 1 joins by circle_id, others subscribe by
 * circle_srpid; group_id is its chat group).
 */
public class MyTeamItem {

    public String id;
    public String group_id;
    public String circle_id;
    public String circle_srpid;
    public String team_name;
    public String interest_logo;
    public String interest_desc;
    public String area;
    public String team_member_number;
    public String level;
    public int type;
    /**
     * An int, so a reply without the key leaves it 0.
     */
    public int unreadNum;

    /** The teams of a reply's data.list; empty when the reply has none or does not parse. */
    public static List<MyTeamItem> getMyRecommendInfo(String json) {
        try {
            // A reply that is not a JSON object, that has no "data" object, or that is malformed
            // throws here and lands in the catch below.
            JsonElement list = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data").get("list");
            return new Gson().fromJson(list, new TypeToken<List<MyTeamItem>>() {
            }.getType());
        } catch (RuntimeException e) {
            // A new mutable list on each failure, so a caller may add to it.
            return new ArrayList<MyTeamItem>();
        }
    }
}

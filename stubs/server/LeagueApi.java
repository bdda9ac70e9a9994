package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in endpoints of the league (teams, activities, volunteers), organisation and chat
 * requests, answering from league.json and what the calls change (joins, subscriptions, new
 * teams, organisation members).
 */
final class LeagueApi {

    private static final int TEAM_PAGE = 5;
    private static final int MEMBER_PAGE = 10;

    private static final JsonObject data = BackendServer.data("league.json");
    private static final List<JsonObject> teams = objects(data.getAsJsonArray("teams"));
    private static final Map<String, Set<String>> subscriptions = new HashMap<>();

    static void register() {
        BackendServer.add("/team/search", p -> {
            int from = (Integer.parseInt(p.get("page")) - 1) * TEAM_PAGE;
            List<JsonObject> found = find(t -> name(t).contains(p.getOrDefault("keyword", "")));
            return teamList(found.subList(Math.min(from, found.size()), Math.min(from + TEAM_PAGE, found.size())));
        });
        // flag 1: the recommended teams (banners), flag 2: the hot list (the home's entry icons)
        BackendServer.add("/team/recommend", p -> {
            if (!"1".equals(p.get("flag"))) {
                return ok(data.getAsJsonArray("hot"));
            }
            JsonArray list = new JsonArray();
            for (JsonObject team : find(t -> t.get("recommend").getAsBoolean())) {
                JsonObject target = new JsonObject();
                target.addProperty("keyword", name(team));
                target.addProperty("srpid", team.get("circle_srpid").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("type", "4");
                item.addProperty("title", name(team));
                item.add("picurl", team.get("interest_logo"));
                item.addProperty("url", "");
                item.addProperty("data", target.toString());
                list.add(item);
            }
            return ok(list);
        });
        // the publisher's activities, and for a registered user those of the teams joined
        BackendServer.add("/team/activities", p -> {
            String user = p.get("userid");
            JsonArray content = new JsonArray();
            for (JsonObject act : objects(data.getAsJsonArray("activities"))) {
                String teamId = act.get("team").getAsString();
                boolean joined = user != null && !teamId.isEmpty() && members(team(teamId)).contains(new JsonPrimitive(user));
                if ((act.get("publisher").getAsString().equals(p.get("publisher")) || joined)
                        && content.size() < Integer.parseInt(p.getOrDefault("limit", "10"))) {
                    content.add(act);
                }
            }
            JsonObject url = new JsonObject();
            url.add("more_url", data.get("activities_more_url"));
            JsonObject body = new JsonObject();
            body.add("url", url);
            body.add("content", content);
            return reply(200, "ok", body);
        });
        BackendServer.add("/team/join", p -> {
            JsonArray members = members(team(p.get("interest_id")));
            if (members.contains(new JsonPrimitive(p.get("user_id")))) {
                return reply(400, "你已经是该团队成员", null);
            }
            members.add(p.get("user_id"));
            return reply(200, "加入成功", null);
        });
        BackendServer.add("/srp/subscribe", p -> {
            subscriptions.computeIfAbsent(p.get("user_id"), u -> new HashSet<>())
                    .addAll(Arrays.asList(p.get("new_srpids").split(",")));
            return reply(200, "订阅成功", null);
        });
        BackendServer.add("/team/create", p -> {
            String id = String.valueOf(teams.size() + 1);
            JsonObject team = new JsonObject();
            team.addProperty("id", id);
            team.addProperty("type", Integer.parseInt(p.get("type")));
            team.addProperty("team_name", p.get("interest_name"));
            team.addProperty("circle_srpid", "srp-" + id);
            team.addProperty("group_id", String.valueOf(50000 + teams.size() + 1));
            team.addProperty("interest_logo", p.get("logo"));
            team.addProperty("interest_desc", p.get("desc"));
            team.addProperty("area", p.get("area"));
            team.addProperty("level", "0");
            team.addProperty("recommend", false);
            JsonArray members = new JsonArray();
            members.add(p.get("userid"));
            for (String member : p.get("members").split(",")) {
                if (!member.isEmpty()) {
                    members.add(member);
                }
            }
            team.add("members", members);
            teams.add(team);
            return reply(200, "创建成功", view(team));
        });
        BackendServer.add("/team/detail", p -> reply(200, "ok", view(team(p.get("teamId")))));
        BackendServer.add("/team/user", p -> {
            String user = p.get("userId");
            Set<String> srps = subscriptions.getOrDefault(user, new HashSet<>());
            return teamList(find(t -> members(t).contains(new JsonPrimitive(user))
                    || srps.contains(t.get("circle_srpid").getAsString())));
        });
        BackendServer.add("/volunteer/stats", p -> {
            JsonObject counts = new JsonObject();
            List<JsonObject> users = objects(data.getAsJsonArray("users"));
            counts.addProperty("cnt", users.stream().filter(u -> u.get("volunteer").getAsBoolean()).count());
            counts.addProperty("register", users.size());
            return body(counts);
        });
        // the chats named in chat_list (team group ids, comma-separated) for a signed-in token
        BackendServer.add("/chat/list", p -> {
            if (user("token", p.get("token")) == null) {
                throw new BackendServer.Status(401, "not signed in");
            }
            List<String> ids = Arrays.asList(p.get("chat_list").split(","));
            JsonArray list = new JsonArray();
            for (JsonObject team : find(t -> ids.contains(t.get("group_id").getAsString()))) {
                JsonObject chat = new JsonObject();
                chat.add("chat_id", team.get("group_id"));
                chat.add("name", team.get("team_name"));
                chat.add("logo", team.get("interest_logo"));
                list.add(chat);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("state", 200);
            reply.addProperty("uuid", p.get("uuid"));
            reply.add("list", list);
            return reply;
        });
        // actType 1 adds the users in userid (comma-separated), any other value removes them
        BackendServer.add("/MobileApi/addOrg", p -> {
            JsonArray members = org(p.get("orgId")).getAsJsonArray("members");
            for (String id : p.get("userid").split(",")) {
                JsonElement old = member(members, id);
                if (old != null) {
                    members.remove(old);
                }
                if ("1".equals(p.get("actType"))) {
                    JsonObject known = user("userId", id);
                    JsonObject member = new JsonObject();
                    member.addProperty("userid", id);
                    member.addProperty("username", p.getOrDefault("username", known == null ? "" : known.get("userName").getAsString()));
                    member.addProperty("nickname", p.getOrDefault("nickname", known == null ? "" : known.get("nickname").getAsString()));
                    member.addProperty("lat", p.get("lat"));
                    member.addProperty("lng", p.get("lng"));
                    members.add(member);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("orgId", p.get("orgId"));
            result.addProperty("memberNum", members.size());
            return body(result);
        });
        BackendServer.add("/MobileApi/getNumsInfo", p -> {
            JsonObject org = org(p.get("orgId"));
            JsonObject nums = new JsonObject();
            nums.add("topic", section("topic", org.get("topics").getAsInt(), org));
            nums.add("act", section("act", org.get("acts").getAsInt(), org));
            nums.add("group", section("group", org.get("groups").getAsInt(), org));
            nums.add("member", section("member", org.getAsJsonArray("members").size(), org));
            nums.add("orgLogo", org.get("orgLogo"));
            nums.add("orgName", org.get("orgName"));
            nums.add("orgDetailUrl", org.get("orgDetailUrl"));
            return nums;
        });
        BackendServer.add("/MobileApi/getMembersInfo", p -> body(org(p.get("orgId")).getAsJsonArray("members")));
        // a page of the people who share an organisation with userid, with their pictures
        BackendServer.add("/MobileApi/getFriendList", p -> {
            String user = p.get("userid");
            Map<String, JsonObject> friends = new LinkedHashMap<>();
            for (JsonObject org : objects(data.getAsJsonArray("orgs"))) {
                JsonArray members = org.getAsJsonArray("members");
                if (member(members, user) != null) {
                    for (JsonObject m : objects(members)) {
                        String id = m.get("userid").getAsString();
                        JsonObject known = user("userId", id);
                        JsonObject friend = m.deepCopy();
                        friend.addProperty("pictures", known == null ? "" : known.get("pictures").getAsString());
                        friends.putIfAbsent(id, friend);
                    }
                }
            }
            friends.remove(user);
            List<JsonObject> all = new ArrayList<>(friends.values());
            int from = (Integer.parseInt(p.get("page")) - 1) * MEMBER_PAGE;
            JsonArray page = new JsonArray();
            all.subList(Math.min(from, all.size()), Math.min(from + MEMBER_PAGE, all.size())).forEach(page::add);
            return body(page);
        });
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static List<JsonObject> find(Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        teams.stream().filter(test).forEach(found::add);
        return found;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonObject o : objects(array)) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject team(String id) throws BackendServer.Status {
        List<JsonObject> found = find(t -> t.get("id").getAsString().equals(id));
        if (found.isEmpty()) {
            throw new BackendServer.Status(404, "no team " + id);
        }
        return found.get(0);
    }

    private static JsonObject org(String id) throws BackendServer.Status {
        JsonObject org = find(data.getAsJsonArray("orgs"), "orgId", id);
        if (org == null) {
            throw new BackendServer.Status(404, "no organisation " + id);
        }
        return org;
    }

    private static JsonObject user(String key, String value) {
        return find(data.getAsJsonArray("users"), key, value);
    }

    private static JsonElement member(JsonArray members, String id) {
        return find(members, "userid", id);
    }

    private static String name(JsonObject team) {
        return team.get("team_name").getAsString();
    }

    private static JsonArray members(JsonObject team) {
        return team.getAsJsonArray("members");
    }

    /** A team as the app reads it: circle_id and the member count added, the member list left out. */
    private static JsonObject view(JsonObject team) {
        JsonObject view = team.deepCopy();
        view.remove("members");
        view.add("circle_id", team.get("id"));
        view.addProperty("team_member_number", String.valueOf(members(team).size()));
        return view;
    }

    private static JsonObject section(String name, int count, JsonObject org) {
        JsonObject section = new JsonObject();
        section.addProperty(name + "Num", String.valueOf(count));
        section.addProperty(name + "Url", org.get("orgDetailUrl").getAsString() + "/" + name);
        return section;
    }

    private static JsonObject teamList(List<JsonObject> found) {
        JsonArray list = new JsonArray();
        found.forEach(t -> list.add(view(t)));
        return ok(list);
    }

    private static JsonObject ok(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return reply(200, "ok", data);
    }

    /** The league services' reply: state, msg and data. */
    private static JsonObject reply(int state, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", state);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    /** The organisation and volunteer services' reply: the answer as body. */
    private static JsonObject body(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.add("body", body);
        return reply;
    }
}

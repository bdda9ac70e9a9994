package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in endpoints of the live requests (follows and fans, reviews), answering from live.json and
 * what the calls change. A live call posts its parameters as one JSON object in the form value lv_c
 * and is answered {"head": {"status": ...}, "body": ...}: 200 with the result, 700 with a message to
 * show, 800 with the fields of the caller's profile that changed on the server (users marked
 * profile_changed, once), 801 with the profile of a caller the server did not know and has just
 * registered.
 */
final class LiveApi {

    private static final int PAGE = 5;

    static final JsonObject data = BackendServer.data("live.json");
    static final Map<Long, JsonObject> users = new HashMap<>();
    /** [row id, follower, followed], oldest first. */
    static final List<long[]> follows = new ArrayList<>();
    private static long lastFollowId;
    static final List<JsonObject> reviews = new ArrayList<>();

    static {
        data.getAsJsonArray("users").forEach(u -> users.put(u.getAsJsonObject().get("id").getAsLong(), u.getAsJsonObject()));
        data.getAsJsonArray("follows").forEach(f -> follow(f.getAsJsonArray().get(0).getAsLong(), f.getAsJsonArray().get(1).getAsLong()));
        data.getAsJsonArray("reviews").forEach(r -> reviews.add(r.getAsJsonObject()));
    }

    /** One live endpoint: the call's parameters in, the reply's body out. */
    interface Call {
        JsonElement answer(JsonObject params) throws Head;
    }

    /** Answers a head status other than 200 with the given body. */
    static final class Head extends Exception {
        final int status;
        final JsonElement body;

        Head(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static void register() {
        // type 1: whom myId follows; type 2: who follows myId (followType 2 mutual, 100 not followed back)
        live("/live/fance/list", "myId", p -> {
            long me = p.get("myId").getAsLong();
            boolean fans = p.get("type").getAsInt() == 2;
            long maxId = p.get("maxId").getAsLong();
            JsonArray list = new JsonArray();
            for (int i = follows.size() - 1; i >= 0 && list.size() < PAGE; i--) {
                long[] f = follows.get(i);
                if ((maxId == 0 || f[0] < maxId) && f[fans ? 2 : 1] == me) {
                    long other = f[fans ? 1 : 2];
                    JsonObject row = new JsonObject();
                    row.addProperty("id", f[0]);
                    row.addProperty("userId", other);
                    row.add("nickname", users.get(other).get("nickname"));
                    row.add("userImage", users.get(other).get("userImage"));
                    row.addProperty("followType", !fans || find(me, other) != null ? 2 : 100);
                    list.add(row);
                }
            }
            JsonObject body = new JsonObject();
            // a page with nothing on it comes without its list
            if (list.size() > 0) {
                body.add("list", list);
            }
            return body;
        });
        // op "add" follows toUserId, "del" unfollows; status 2 mutual, 1 followed, 0 not followed
        live("/live/follow", "myId", p -> {
            long me = p.get("myId").getAsLong();
            long to = p.get("toUserId").getAsLong();
            if (me == to) {
                throw new Head(700, new JsonPrimitive("不能关注自己"));
            }
            if (!"add".equals(p.get("op").getAsString())) {
                follows.remove(find(me, to));
            } else if (find(me, to) == null) {
                follow(me, to);
            }
            JsonObject body = new JsonObject();
            body.addProperty("status", find(me, to) == null ? 0 : find(to, me) == null ? 1 : 2);
            return body;
        });
        // newest first, older than sortInfo.createTime when given
        live("/live/review/list", null, p -> {
            long owner = p.get("userId").getAsLong();
            long before = p.has("sortInfo") && p.get("sortInfo").isJsonObject() ? p.getAsJsonObject("sortInfo").get("createTime").getAsLong() : Long.MAX_VALUE;
            JsonArray list = new JsonArray();
            reviews.stream().filter(r -> r.get("userId").getAsLong() == owner && r.get("createTime").getAsLong() < before)
                    .sorted(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed())
                    .limit(PAGE).forEach(r -> list.add(review(r)));
            JsonObject body = new JsonObject();
            if (list.size() > 0) {
                body.add("liveList", list);
            }
            return body;
        });
        live("/live/review/delete", "userId", p -> {
            reviews.removeIf(r -> r.get("liveId").getAsString().equals(p.get("liveId").getAsString())
                    && r.get("userId").getAsLong() == p.get("userId").getAsLong());
            return null;
        });
    }

    /** Registers a live endpoint; callerKey names the parameter holding the caller's id (checked first). */
    static void live(String path, String callerKey, Call call) {
        BackendServer.add(path, form -> {
            JsonObject params = JsonParser.parseString(form.get("lv_c")).getAsJsonObject();
            JsonObject head = new JsonObject();
            JsonObject reply = new JsonObject();
            reply.add("head", head);
            try {
                if (callerKey != null) {
                    checkCaller(params.get(callerKey).getAsLong());
                }
                reply.add("body", call.answer(params));
                head.addProperty("status", 200);
            } catch (Head h) {
                reply.add("body", h.body);
                head.addProperty("status", h.status);
            }
            return reply;
        });
    }

    private static void checkCaller(long id) throws Head {
        JsonObject user = users.get(id);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("nickname", "用户" + id);
            user.addProperty("userImage", "");
            users.put(id, user);
            throw new Head(801, profile(user));
        }
        if (user.has("profile_changed")) {
            user.remove("profile_changed");
            throw new Head(800, profile(user));
        }
    }

    /** The profile fields the app keeps, as JSON text. */
    private static JsonElement profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        profile.add("name", user.get("nickname"));
        return new JsonPrimitive(profile.toString());
    }

    private static JsonObject review(JsonObject r) {
        JsonObject anchor = anchor(r);
        JsonObject sort = new JsonObject();
        sort.add("createTime", r.get("createTime"));
        JsonObject item = new JsonObject();
        for (String key : new String[]{"liveId", "title", "watchCount", "shortUrl"}) {
            item.add(key, r.get(key));
        }
        item.add("anchorInfo", anchor);
        item.add("sortInfo", sort);
        return item;
    }

    /** The anchorInfo of a show by r's userId. */
    static JsonObject anchor(JsonObject r) {
        JsonObject anchorUser = users.get(r.get("userId").getAsLong());
        JsonObject anchor = new JsonObject();
        anchor.addProperty("userId", r.get("userId").getAsString());
        anchor.add("nickname", anchorUser.get("nickname"));
        anchor.add("userImage", anchorUser.get("userImage"));
        return anchor;
    }

    private static void follow(long follower, long followed) {
        follows.add(new long[]{++lastFollowId, follower, followed});
    }

    static long[] find(long follower, long followed) {
        for (long[] f : follows) {
            if (f[1] == follower && f[2] == followed) {
                return f;
            }
        }
        return null;
    }
}

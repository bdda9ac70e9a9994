package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in endpoints of the live room (see LiveApi): a user's profile and follow counts as the
 * asker sees them, and reports of a live's host.
 */
final class LiveRoomApi {

    /** The reports taken, as they came. */
    static final List<JsonObject> reports = new ArrayList<>();

    static void register() {
        // isFollow: 0 not followed, 1 followed, 2 mutual; a user the server does not know has an empty profile
        LiveApi.live("/live/user/info", "myId", p -> {
            long me = p.get("myId").getAsLong();
            long user = p.get("userId").getAsLong();
            JsonObject known = LiveApi.users.get(user);
            JsonObject body = new JsonObject();
            body.addProperty("nickname", known == null ? "" : known.get("nickname").getAsString());
            body.addProperty("userImage", known == null ? "" : known.get("userImage").getAsString());
            body.addProperty("followCount", LiveApi.follows.stream().filter(f -> f[1] == user).count());
            body.addProperty("fansCount", LiveApi.follows.stream().filter(f -> f[2] == user).count());
            body.addProperty("isFollow", LiveApi.find(me, user) == null ? 0 : LiveApi.find(user, me) == null ? 1 : 2);
            return body;
        });
        // reason: the 1-based number of one of the room's five reasons
        LiveApi.live("/live/report", null, p -> {
            int reason = p.get("reason").getAsInt();
            if (reason < 1 || reason > 5 || !LiveApi.users.containsKey(p.get("hostId").getAsLong())) {
                throw new LiveApi.Head(700, new JsonPrimitive("举报失败"));
            }
            reports.add(p);
            return null;
        });
    }
}

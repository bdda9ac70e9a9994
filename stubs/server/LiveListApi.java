package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in endpoints of the live list (lives on air, forecasts, reviews from live.json), forecast
 * reminders and the users' IM signatures, in LiveApi's live call format.
 */
final class LiveListApi {

    /** "userId:foreshowId" of each reminder asked for. */
    private static final Set<String> reminders = new HashSet<>();
    private static final Map<String, String> signatures = new HashMap<>();
    private static int signed;

    static {
        LiveApi.data.getAsJsonArray("reminders").forEach(r -> reminders.add(r.getAsJsonArray().get(0).getAsLong() + ":" + r.getAsJsonArray().get(1).getAsLong()));
    }

    static void register() {
        // type 1: lives on air, then forecasts (liveStatus 1 once begun); type 3: reviews, newest first
        LiveApi.live("/live/list", null, p -> {
            long me = p.has("userId") ? p.get("userId").getAsLong() : 0;
            int type = p.get("type").getAsInt();
            JsonArray list = new JsonArray();
            if (type == 1) {
                LiveApi.data.getAsJsonArray("lives").forEach(l -> list.add(live(l.getAsJsonObject())));
                LiveApi.data.getAsJsonArray("forecasts").forEach(f -> list.add(forecast(f.getAsJsonObject(), me)));
            } else if (type == 3) {
                LiveApi.reviews.stream().sorted(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed())
                        .forEach(r -> list.add(review(r)));
            }
            return list;
        });
        // op "add" asks to be reminded of the forecast, "cancel" no longer
        LiveApi.live("/live/forecast/remind", "userId", p -> {
            String reminder = p.get("userId").getAsLong() + ":" + p.get("foreshowId").getAsLong();
            if ("add".equals(p.get("op").getAsString())) {
                reminders.add(reminder);
            } else {
                reminders.remove(reminder);
            }
            JsonObject body = new JsonObject();
            body.addProperty("isOpenRemind", reminders.contains(reminder) ? 1 : 0);
            return body;
        });
        // the user's signature; a new one when there is none yet or sigExpired is 1
        LiveApi.live("/live/sign", null, p -> {
            String user = p.get("userId").getAsString();
            if (!signatures.containsKey(user) || p.get("sigExpired").getAsInt() == 1) {
                signatures.put(user, "sig-" + user + "-" + ++signed);
            }
            JsonObject body = new JsonObject();
            body.addProperty("signId", signatures.get(user));
            return body;
        });
    }

    private static JsonObject item(int viewType, JsonElement watchCount) {
        JsonObject item = new JsonObject();
        item.addProperty("viewType", viewType);
        item.add("watchCount", watchCount);
        return item;
    }

    private static JsonObject live(JsonObject l) {
        JsonObject room = new JsonObject();
        room.add("watchCount", l.get("watchCount"));
        JsonObject item = item(10000, l.get("watchCount"));
        item.add("title", l.get("title"));
        item.addProperty("bigImgUrl", "http://images.example/live/" + l.get("liveId").getAsString() + ".jpg");
        item.add("anchorInfo", LiveApi.anchor(l));
        item.add("liveRoom", room);
        return item;
    }

    private static JsonObject forecast(JsonObject f, long me) {
        JsonObject item = item(10001, f.get("watchCount"));
        for (String key : new String[]{"foreshowId", "title", "beginTime"}) {
            item.add(key, f.get(key));
        }
        item.addProperty("liveThumb", "http://images.example/forecast/" + f.get("foreshowId").getAsLong() + ".jpg");
        item.addProperty("liveStatus", f.get("beginTime").getAsLong() <= System.currentTimeMillis() ? 1 : 0);
        item.addProperty("isHost", f.get("userId").getAsLong() == me ? 1 : 0);
        item.addProperty("isOpenRemind", reminders.contains(me + ":" + f.get("foreshowId").getAsLong()) ? 1 : 0);
        return item;
    }

    private static JsonObject review(JsonObject r) {
        JsonObject item = item(10002, r.get("watchCount"));
        item.addProperty("liveThumb", "http://images.example/review/" + r.get("liveId").getAsString() + ".jpg");
        item.addProperty("beginTime", r.get("createTime").getAsString());
        item.add("timeSpan", r.get("timeSpan"));
        return item;
    }
}

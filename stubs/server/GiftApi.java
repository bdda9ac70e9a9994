package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in endpoints of the live gift market, in LiveApi's live call format: the gifts of
 * gifts.json, and sending a gift to a live's anchor, paid from the sender's RechargeApi balance and
 * counted in the anchor's charm.
 */
final class GiftApi {

    private static final JsonArray gifts = BackendServer.data("gifts.json").getAsJsonArray("gifts");
    /** Anchor id -> coins received. */
    private static final Map<String, Long> charms = new HashMap<>();

    static void register() {
        LiveApi.live("/live/gift/list", null, p -> {
            JsonObject body = new JsonObject();
            body.add("list", gifts);
            return body;
        });
        // status 1: price x giftCount paid to the anchor; 0: the gift is unknown or the balance short
        LiveApi.live("/live/gift/send", "userId", p -> {
            long user = p.get("userId").getAsLong();
            int count = p.get("giftCount").getAsInt();
            JsonObject gift = null;
            for (JsonElement g : gifts) {
                if (g.getAsJsonObject().get("giftId").getAsString().equals(p.get("giftId").getAsString())) {
                    gift = g.getAsJsonObject();
                }
            }
            JsonObject body = new JsonObject();
            float price = gift == null ? 0 : gift.get("giftPrice").getAsFloat() * count;
            if (gift == null || count < 1 || RechargeApi.balance(user) < price) {
                body.addProperty("status", 0);
                return body;
            }
            RechargeApi.credit(user, -price);
            String anchor = p.get("anchorId").getAsString();
            charms.merge(anchor, (long) price, Long::sum);
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("sybCount", RechargeApi.balance(user));
            JsonObject anchorInfo = new JsonObject();
            anchorInfo.addProperty("charmCount", charms.get(anchor));
            body.addProperty("status", 1);
            body.add("userInfo", userInfo);
            body.add("anchorInfo", anchorInfo);
            return body;
        });
    }
}

package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in endpoints of recharge, answering from recharge.json and what the calls change. Live
 * calls (see LiveApi): the recharge options and pay types (the caller is checked) and a user's coin
 * balance. Plain calls: orders for WeChat (fee in fen) and Alipay (fee in yuan) of an option the list
 * sells, answered with out_trade_no and the pay data in body, or only msg for a call without a user;
 * and the Alipay callback, which credits a paid order's coins once. The balances are the one store
 * of coins: what spends them takes them with credit(user, -amount).
 */
final class RechargeApi {

    private static final JsonObject data = BackendServer.data("recharge.json");
    private static final Map<Long, Float> balances = new HashMap<>();
    /** Unpaid orders: out_trade_no -> [user id, coins]. */
    private static final Map<String, long[]> orders = new HashMap<>();
    private static final Pattern ORDER_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");
    private static int lastOrder;

    static {
        data.getAsJsonObject("balances").entrySet().forEach(b -> balances.put(Long.parseLong(b.getKey()), b.getValue().getAsFloat()));
    }

    static void register() {
        LiveApi.live("/live/recharge/list", "userId", p -> {
            JsonObject body = new JsonObject();
            body.add("rechargeList", data.get("rechargeList"));
            body.add("rechargeType", data.get("rechargeType"));
            return body;
        });
        LiveApi.live("/live/syb/count", null, p -> {
            JsonObject body = new JsonObject();
            body.addProperty("sybCount", balance(p.get("userId").getAsLong()));
            return body;
        });
        // Unlike WeChat Pay, which signs the pay fields with MD5 or HMAC-SHA256 under the merchant
        // key, this sign is a Java hashCode of the body text and uses no key.
        BackendServer.add("/recharge/weixin/order", p -> {
            JsonObject reply = order(p, Float.parseFloat(p.get("total_fee")) / 100);
            if (reply.has("out_trade_no")) {
                JsonObject body = reply.getAsJsonObject("body");
                body.add("appid", data.get("wx_appid"));
                body.add("partnerid", data.get("wx_partnerid"));
                body.addProperty("prepayid", "wx" + reply.get("out_trade_no").getAsString());
                body.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                body.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // a stand-in signature: a hash of the fields above
                body.addProperty("sign", Integer.toHexString(body.toString().hashCode()));
            }
            return reply;
        });
        // A real Alipay order string also carries partner, sign and sign_type fields; this one
        // carries only out_trade_no, subject and total_fee.
        BackendServer.add("/recharge/alipay/order", p -> {
            JsonObject reply = order(p, Float.parseFloat(p.get("total_fee")));
            if (reply.has("out_trade_no")) {
                reply.getAsJsonObject("body").addProperty("url", "out_trade_no=\"" + reply.get("out_trade_no").getAsString()
                        + "\"&subject=\"" + p.get("subject") + "\"&total_fee=\"" + p.get("total_fee") + "\"");
            }
            return reply;
        });
        // a paid result holds the order string and success="true"
        BackendServer.add("/recharge/alipay/callback", p -> {
            String result = p.get("result");
            Matcher orderNo = ORDER_NO.matcher(result);
            long[] order = orderNo.find() && result.contains("success=\"true\"") ? orders.remove(orderNo.group(1)) : null;
            if (order == null) {
                throw new BackendServer.Status(400, "no unpaid order in the result");
            }
            credit(order[0], order[1]);
            JsonObject reply = new JsonObject();
            reply.addProperty("msg", "ok");
            return reply;
        });
    }

    static float balance(long userId) {
        return balances.getOrDefault(userId, 0f);
    }

    static void credit(long userId, float amount) {
        balances.put(userId, balance(userId) + amount);
    }

    /** An unpaid order of the option priced yuan for the calling user; 400 for a price the list does not sell. */
    private static JsonObject order(Map<String, String> p, float yuan) throws BackendServer.Status {
        JsonObject option = null;
        for (JsonElement o : data.getAsJsonArray("rechargeList")) {
            if (o.getAsJsonObject().get("cash").getAsFloat() == yuan) {
                option = o.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new BackendServer.Status(400, "no such option");
        }
        JsonObject reply = new JsonObject();
        if (!p.containsKey("userId")) {
            reply.addProperty("msg", "请先登录");
            return reply;
        }
        String orderNo = "R" + ++lastOrder;
        orders.put(orderNo, new long[]{Long.parseLong(p.get("userId")), option.get("sybCount").getAsLong()});
        reply.addProperty("out_trade_no", orderNo);
        reply.add("body", new JsonObject());
        return reply;
    }
}

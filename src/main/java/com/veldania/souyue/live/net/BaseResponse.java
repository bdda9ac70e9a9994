package com.veldania.souyue.live.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;

/**
 * A live reply, {"head": {"status": 200}, "body": ...}. The body is kept as JSON text so that the
 * reply stays serializable.
 */
public class BaseResponse implements Serializable {

    private final int headStatus;
    private final String body;

    public BaseResponse(String reply) {
        // Throws if the reply is not a JSON object or has no head.status. The body may be any JSON
        // or absent.
        JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
        headStatus = json.getAsJsonObject("head").get("status").getAsInt();
        JsonElement bodyElement = json.get("body");
        // A missing body and a JSON null body both end up as null.
        body = bodyElement == null || bodyElement.isJsonNull() ? null : bodyElement.toString();
    }

    protected BaseResponse(BaseResponse response) {
        headStatus = response.headStatus;
        body = response.body;
    }

    public int getHeadStatus() {
        return headStatus;
    }

    /** The body as it came, or null when the reply has none. */
    public JsonElement getBodyElement() {
        // Parses the text again on every call, so each caller gets its own tree.
        return body == null ? null : JsonParser.parseString(body);
    }

    public JsonObject getBodyJsonObject() {
        // Precondition: the body is a JSON object. A missing body throws NullPointerException and
        // an array throws IllegalStateException.
        return getBodyElement().getAsJsonObject();
    }
}
